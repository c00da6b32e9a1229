/*
 * Connects a GroupViewHolder's fields to the views in its row and disconnects them again. The
 * constructor finds each view by id in source and stores it in the matching field. unbind sets
 * those fields and the kept target to null, so a second unbind call throws IllegalStateException.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import ixnozo.org.evaluationsystem.R;

public class GroupChooseStudentAdapter$GroupViewHolder_ViewBinding<T extends GroupChooseStudentAdapter.GroupViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GroupChooseStudentAdapter$GroupViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent from
    // source or the view is not of the given class.
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_groupName, "field 'tvGroupName'", TextView.class);
    target.tvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tvMember'", TextView.class);
    target.llGroupInfo = Utils.findRequiredViewAsType(source, R.id.ll_groupInfo, "field 'llGroupInfo'", LinearLayout.class);
    target.ivGroupAvatar = Utils.findRequiredViewAsType(source, R.id.iv_groupAvatar, "field 'ivGroupAvatar'", CircleImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGroupName = null;
    target.tvMember = null;
    target.llGroupInfo = null;
    target.ivGroupAvatar = null;
    target.rootLayout = null;

    this.target = null;
  }
}
