/*
 * A bottom-anchored popup with three cyclic wheels lets the user pick a year, month and day,
 * starting at today's date. The constructor inflates the layout, sizes the popup to the window
 * width and calls init. init wires the buttons and then the wheels, and it fills the today indexes
 * before the wheels are given their selections. The year, month and day arrays from ConstantUtils
 * back the adapters and are also read by formatDate, so a wheel position is used directly as an
 * index into its array. Save passes the formatted date to the callback under the key "time" and
 * then dismisses the popup, restoring the window's full opacity.
 */
package ixnozo.org.evaluationsystem.app.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.utils.CallBack;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;

public class PublicTimerSelectorView extends PopupWindow {

	private WheelView mYear = null;
	private WheelView mMonth = null;
	private WheelView mDay = null;

	private Activity activity;
	private Context mContext;
	private View contentView;
	private TextView tvCancel, tvSave;
	private NumberAdapter yearAdapter, monthAdapter, dateAdapter;
	/**
	 * These are positions in ConstantUtils' year, month and day arrays that match today. Each
	 * stays 0 when today's value is not found in its array.
	 */
	private int yearIndex, monthIndex, dayIndex;
	private boolean ifNeedMinute;
	private CallBack<String, String> timeCallBack;

	/**
	 * An Activity is required because backgroundAlpha changes that activity's window attributes.
	 */
	public PublicTimerSelectorView(Activity context, boolean ifNeedMinute) {
		this.activity = context;
		this.ifNeedMinute = ifNeedMinute;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.time_choice, null);
		setContentView(contentView);
		setWidth(DeviceUtils.getWindowWidth(context));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and touchable outside lets a tap outside the popup or the back key
		// dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		// An outside touch or back dismisses without dismissView, so the dimming is undone here.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		update();
		init();
	}

	public void showPopupWindow(View parent) {
		// Dims the host activity's window while shown; any dismiss sets it back to 1.
		backgroundAlpha(0.6f);
		this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void dismissView() {
		backgroundAlpha(1f);
		dismiss();
	}

	/**
	 * 设置背景透明度
	 *
	 * @param bgAlpha 透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// This alpha applies to the whole activity window. A value of 0.6 dims it behind the popup
		// and 1 restores it.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		activity.getWindow().setAttributes(lp);
	}


	private void init() {
		tvCancel = contentView.findViewById(R.id.tv_cancel);
		tvSave = contentView.findViewById(R.id.tv_save);
		initTimerPicker();
		tvSave.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// setTimeCallBack must be called before the user can press Save, as the
						// callback is not checked for null here.
						timeCallBack.execute("time", formatDate());
						dismissView();
					}
				});
		tvCancel.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissView();
					}
				});
	}

	/**
	 * init TimerPicker View
	 */
	private void initTimerPicker() {
		mYear = contentView.findViewById(R.id.wheel_year);
		mMonth = contentView.findViewById(R.id.wheel_month);
		mDay = contentView.findViewById(R.id.wheel_day);
		String[] year = ConstantUtils.yearArray;
		String[] month = ConstantUtils.monthArray;
		String[] dates = ConstantUtils.dateArray;

		// This call must run before the setSelection calls at the end of this method, or every
		// wheel would open at position 0.
		getCurrentTime();
		yearAdapter = new NumberAdapter(year);
		monthAdapter = new NumberAdapter(month);
		dateAdapter = new NumberAdapter(dates);

		mYear.setScrollCycle(true);
		mMonth.setScrollCycle(true);
		mDay.setScrollCycle(true);

		mYear.setOnItemSelectedListener(mListener);
		mMonth.setOnItemSelectedListener(mListener);
		mDay.setOnItemSelectedListener(mListener);

		mYear.setUnselectedAlpha(0.5f);
		mMonth.setUnselectedAlpha(0.5f);
		mDay.setUnselectedAlpha(0.5f);

		mYear.setAdapter(yearAdapter);
		mMonth.setAdapter(monthAdapter);
		mDay.setAdapter(dateAdapter);

		mYear.setSelection(yearIndex, true);
		mMonth.setSelection(monthIndex, true);
		mDay.setSelection(dayIndex, true);
	}

	/**
	 * 获取处理当前时间
	 */
	private void getCurrentTime() {
		Date date = new Date();
		// This pattern zero-pads month and day, so March becomes "03". A wheel starts on today's
		// value only if its array holds strings written the same way.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(date);
		// The three split parts are year, month and day in that order, and the flag argument tells
		// initCurrent which index to fill.
		initCurrent(currentDate.split("-")[0], ConstantUtils.yearArray, 0);
		initCurrent(currentDate.split("-")[1], ConstantUtils.monthArray, 1);
		initCurrent(currentDate.split("-")[2], ConstantUtils.dateArray, 2);
	}

	/**
	 * 获取选中index
	 *
	 * @param current
	 * @param timerArray
	 */
	public void initCurrent(String current, String[] timerArray, int flag) {
		// The scan has no break, so when an array holds duplicates the last match wins. When
		// nothing matches, the index keeps its earlier value.
		for (int i = 0; i < timerArray.length; i++) {
			if (current.equals(timerArray[i])) {
				if (flag == 0) {
					this.yearIndex = i;
				} else if (flag == 1) {
					this.monthIndex = i;
				} else if (flag == 2) {
					this.dayIndex = i;
				}
			}
		}
	}

	private String formatDate() {
		// These positions are valid indexes into the ConstantUtils arrays only because each
		// adapter was built from the same array.
		int yearPosition = mYear.getSelectedItemPosition();
		int monthPosition = mMonth.getSelectedItemPosition();
		int datePosition = mDay.getSelectedItemPosition();

		// Each part is inserted as the array's string, unchanged, so any zero padding carries
		// through to the result.
		return String.format("%s年%s月%s日", ConstantUtils.yearArray[yearPosition],
				ConstantUtils.monthArray[monthPosition],
				ConstantUtils.dateArray[datePosition]);
	}

	public void setTimeCallBack(CallBack<String, String> timeCallBack) {
		this.timeCallBack = timeCallBack;
	}

	private class NumberAdapter extends BaseAdapter {
		String[] mData = null;

		int mHeight = 40;

		public NumberAdapter(String[] data) {
			// The 40 dp row height is converted to pixels once per adapter and reused for every
			// row it creates.
			mHeight = DeviceUtils.dp2px(activity, mHeight);
			mData = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			WheelTextView tv = null;
			// Only new views get the row height, size 16 and gray color. A recycled view keeps
			// whatever styling it last had, including the larger selected size, and gets only new
			// text.
			if (convertView == null) {
				convertView = new WheelTextView(activity);

				convertView.setLayoutParams(new TosGallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
				tv = (WheelTextView) convertView;
				tv.setTextSize(16);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(activity.getResources().getColor(R.color.text_gray));
			} else {
				tv = (WheelTextView) convertView;
			}
			tv.setText(mData[position]);
			return convertView;
		}

		@Override
		public int getCount() {
			return mData.length;
		}

		@Override
		public Object getItem(int position) {
			return mData[position];
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so ids cannot tell rows apart.
			return 0;
		}

	}

	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
			// The selected row is shown at size 20 in a near-black color.
			WheelTextView tv =
					(WheelTextView) view;
			tv.setTextSize(20);
			tv.setTextColor(activity.getResources().getColor(R.color.text_near_black));

			// The view's tag must hold an integer string giving its index among the parent's
			// children. Integer.parseInt throws on anything else.
			int pos = Integer.parseInt(view.getTag().toString());
			// These bounds checks keep getChildAt within the visible children. The neighbor rows
			// get size 20 but keep their color.
			if (pos < parent.getChildCount() - 1) {
				tv = (WheelTextView) parent.getChildAt(pos + 1);
				tv.setTextSize(20);
			}

			if (pos > 0) {
				tv = (WheelTextView) parent.getChildAt(pos - 1);
				tv.setTextSize(20);
			}

			formatDate();
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
		}
	};
}
