/*
 * Connects the eight view fields of a MyClassAdapter row holder to the views with matching ids in
 * the inflated row, and releases them on unbind. The constructor and unbind list the same fields,
 * so a view added to or removed from the holder has to be changed in both.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import ixnozo.org.evaluationsystem.R;

public class MyClassAdapter$ClassViewHolder_ViewBinding<T extends MyClassAdapter.ClassViewHolder>
	implements Unbinder {
  protected T target;

  @UiThread
  public MyClassAdapter$ClassViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws through Butter Knife if the id is missing from source or the view is not
    // of the requested class, such as CircleImageView here.
    target.ivClassAvatar =
        Utils.findRequiredViewAsType(source, R.id.iv_classAvatar, "field 'ivClassAvatar'", CircleImageView.class);
    target.tvClassName =
        Utils.findRequiredViewAsType(source, R.id.tv_className, "field 'tvClassName'", TextView.class);
    target.llClassLayout =
        Utils.findRequiredViewAsType(source, R.id.ll_classLayout, "field 'llClassLayout'", LinearLayout.class);
    target.tvMemberNum =
        Utils.findRequiredViewAsType(source, R.id.tv_MemberNum, "field 'tvMemberNum'", TextView.class);
    target.tvSubjectScore =
        Utils.findRequiredViewAsType(source, R.id.tv_subjectScore, "field 'tvSubjectScore'", TextView.class);
    target.tvMoralScore =
        Utils.findRequiredViewAsType(source, R.id.tv_moralScore, "field 'tvMoralScore'", TextView.class);
    target.llSubjectLayout =
        Utils.findRequiredViewAsType(source, R.id.ll_subjectLayout, "field 'llSubjectLayout'", LinearLayout.class);
    target.llMoralLayout =
        Utils.findRequiredViewAsType(source, R.id.ll_moralLayout, "field 'llMoralLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the last step clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivClassAvatar = null;
    target.tvClassName = null;
    target.llClassLayout = null;
    target.tvMemberNum = null;
    target.tvSubjectScore = null;
    target.tvMoralScore = null;
    target.llSubjectLayout = null;
    target.llMoralLayout = null;

    // Releasing the holder reference lets unbind detect a repeated call.
    this.target = null;
  }
}
