package ixnozo.org.evaluationsystem.app.ui.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.FilterSortAdapter;

public class FilterSortFragment extends ListFragment {

    private FilterSortAdapter mAdapter;
    private List<String> mList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sliding_menu, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mList.add("按评价绩点升序");
        mList.add("按评价绩点降序");
        mList.add("按年级班级排序");

        mAdapter = new FilterSortAdapter(getContext(), mList);
        setListAdapter(mAdapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        mAdapter.updateItem(position);
        //菜单内容更改发送广播
        Intent intent = new Intent("action.receiver.evaluate.student.updated");
        intent.putExtra("filter_position", position);
        getActivity().sendBroadcast(intent);
    }

}
