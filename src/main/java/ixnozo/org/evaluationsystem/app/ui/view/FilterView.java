package ixnozo.org.evaluationsystem.app.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.FilterAdapter;
import ixnozo.org.evaluationsystem.app.utils.CallBack;

/**
 * Drop-down list of filter strings under a filter bar. A tap on a row calls the callback with
 * (type, row index) and closes the popup. type is only handed back, so one callback can serve
 * several bars (EvaluateRecordFragment: 0 time, 1 subject; the other screens pass 2).
 * The host window is dimmed while the popup shows.
 */
public class FilterView extends PopupWindow {
    private Activity mActivity;
    private int mType;
    private CallBack<Integer, Integer> mItemClickCallBack;

    public FilterView(Activity activity, List<String> items, int type) {
        mActivity = activity;
        mType = type;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_filter, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView listView = (ListView) contentView.findViewById(R.id.lv_popupFilter);
        listView.setAdapter(new FilterAdapter(activity, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemClickCallBack != null) {
                    mItemClickCallBack.execute(mType, position);
                }
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    public void setItemClickCallBack(CallBack<Integer, Integer> callBack) {
        mItemClickCallBack = callBack;
    }

    public void showPopupWindow(View anchor) {
        backgroundAlpha(0.6f);
        showAsDropDown(anchor);
    }

    private void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }
}
