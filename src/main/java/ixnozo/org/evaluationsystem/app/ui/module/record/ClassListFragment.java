/*
 * Shows the class list in a side menu and broadcasts which class was picked. onActivityCreated
 * binds a ClassAdapter to mClassList. getMyClass must be called after that: it fetches the classes
 * off the main thread and fills the same list, putting a "全部" entry with id -1 in front. A tap
 * marks the row in the adapter, stores the position in ConstantUtils.CLASS_INDEX and sends
 * "action.receiver.class.updated" with that row's class id.
 */
package ixnozo.org.evaluationsystem.app.ui.module.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.ClassAdapter;
import ixnozo.org.evaluationsystem.app.bean.ClassBean;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;

/**
 * @desc: 左边滑动菜单
 */
public class ClassListFragment extends ListFragment {

    /**
     * The adapter is given this list and onListItemClick reads it by position, so row positions
     * and list indexes must stay aligned.
     */
    private List<ClassBean.ResponseBean.ClassMemberBean> mClassList = new ArrayList<>();
    private ClassAdapter mClassAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sliding_menu, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before getMyClass delivers a result, because handleResult calls update on this
        // adapter.
        mClassAdapter = new ClassAdapter(getActivity(), mClassList, 0);
        setListAdapter(mClassAdapter);

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        mClassAdapter.updateClick(position);
        ConstantUtils.CLASS_INDEX = position;
        Intent intent = new Intent("action.receiver.class.updated");
        // Once data has loaded, position 0 sends class id -1, which is the "全部" entry.
        intent.putExtra("class_id", mClassList.get(position).getClassId());
        getActivity().sendBroadcast(intent);
    }


    public void getMyClass() {
        //无网络
        if (!DeviceUtils.isNetWorkConnected(getContext())) {
            // With no network the request is skipped and the list stays as it was.
            return;
        }
        ApiBase.getService()
                .getMyClassList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ClassBean>() {
                    @Override
                    public void handleResult(ClassBean classBean) {
                        // A null response leaves the list unchanged. Otherwise the "全部" item with
                        // id -1 goes first and the server's classes follow, so three classes give
                        // four rows.
                        if (classBean.getResponse() != null) {
                            ClassBean.ResponseBean.ClassMemberBean bean = new ClassBean.ResponseBean.ClassMemberBean();
                            bean.setClassName("全部");
                            bean.setClassId(-1);
                            mClassList.add(bean);
                            mClassList.addAll(classBean.getResponse().getClass_member());
                            mClassAdapter.update(mClassList);
                        }
                    }
                });
    }

}
