/*
 * Custom title bar: a RelativeLayout that inflates R.layout.title_view into itself and keeps
 * references to a left button, a centered title, right image and text buttons, a close area and
 * two search bars. Callers configure it through setters that switch child visibility. The title
 * text gives way to the top search bar, and the first right image and the right text take turns in
 * the right slot. The child fields are filled only in setupView, so every getter and setter needs
 * the view to have been built by the two-argument constructor first.
 */
package ixnozo.org.evaluationsystem.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;

public class TitleView extends RelativeLayout {
    /**
     * Filled by setupView from the inflated layout; they stay null when either of the other two
     * constructors is used.
     */
    private LinearLayout llLeftLayout, llRightLayout,mLlSearch,mLlBottomSearch;
    private ImageView ivLeftImage;
    private ImageView ivRightImage;
    private ImageView ivRightImage2;
    /**
     * Public so callers can read or watch the search input directly; the top search box has no
     * getter, so this field is its only way out.
     */
    public EditText mEtSearch,mEtBottomSearch;
    private TextView tvTitleText;
    private TextView tvRightText;
    private TextView tvRightText2;
	private TextView mTvClose;
	private RelativeLayout mRlClose;

    /**
     * LayoutInflater calls this constructor for XML tags, and it is the only constructor that runs
     * setupView.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TitleView(Context context) {
        super(context);
    }

    private void setupView(Context context) {
        // Inflated with no parent and attachToRoot false, so the layout's own root layout
        // attributes are dropped; addView below attaches the tree with full width and content
        // height instead.
        View view = LayoutInflater.from(context).inflate(
                R.layout.title_view, null, false);
		//搜索布局
		mLlSearch = view.findViewById(R.id.ll_search);
		mEtSearch = view.findViewById(R.id.et_search);
        ivLeftImage = (ImageView) view.findViewById(R.id.iv_leftImage);
        ivRightImage = (ImageView) view.findViewById(R.id.iv_rightImage);
        ivRightImage2 = (ImageView) view.findViewById(R.id.iv_rightImage2);
        tvRightText = (TextView) view.findViewById(R.id.tv_rightText);
        tvRightText2 = (TextView) view.findViewById(R.id.tv_rightText2);
        tvTitleText = (TextView) view.findViewById(R.id.tv_titleText);
        llLeftLayout = (LinearLayout) view.findViewById(R.id.ll_leftLayout);
        llRightLayout = (LinearLayout) view.findViewById(R.id.ll_rightLayout);
		mRlClose = view.findViewById(R.id.rl_close);
		mTvClose = view.findViewById(R.id.tv_close);
		mLlBottomSearch = view.findViewById(R.id.ll_bottomSearch);
		mEtBottomSearch = view.findViewById(R.id.et_bottomSearch);
        addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 获取左侧按钮
     */
    public ImageView getLeftBtn(){
        return ivLeftImage;
    }

    /**
     * 获取右侧按钮
     */
    public ImageView getRightBtn(){
        return ivRightImage;
    }

    /**
     * 获取右侧按钮2
     */
    public ImageView getRightBtn2(){
        return ivRightImage2;
    }

    /**
     * 获取右侧文字按钮
     */
    public TextView getRightTextBtn(){
        return tvRightText;
    }

    /**
     * 获取右侧文字按钮2
     */
    public TextView getRightText2Btn(){
        return tvRightText2;
    }


    /**
     * 获取标题栏
     */
    public TextView getTitleText(){
        return tvTitleText;
    }

    /**
     * 设置左侧点击事件
     * @param listener 　点击事件接口listener
     */
    public void setLeftLayoutOnClicker(OnClickListener listener){
        // The listener goes on the whole left LinearLayout, so a tap anywhere in it fires, not
        // only a tap on the image inside.
        llLeftLayout.setOnClickListener(listener);
    }

    /**
     * 设置右侧点击事件
     * @param listener 　点击事件接口listener
     */
    public void setRightLayoutOnClicker(OnClickListener listener){
        llRightLayout.setOnClickListener(listener);
    }

    /**
     * 设置右侧按钮的点击事件
     * @param listener 　点击事件接口listener
     */
    public void setRightImageOnClicker(OnClickListener listener){
        ivRightImage.setOnClickListener(listener);
    }

    /**
     * 设置右侧按钮2的点击事件
     * @param listener 　点击事件接口listener
     */
    public void setRightImage2OnClicker(OnClickListener listener){
        ivRightImage2.setOnClickListener(listener);
    }
    /**
     * 设置右侧文字按钮的点击事件
     * @param listener 　点击事件接口listener
     */
    public void setRightTextOnClicker(OnClickListener listener){
        tvRightText.setOnClickListener(listener);
    }

    /**
     * 设置右侧文字按钮2的点击事件
     * @param listener 　点击事件接口listener
     */
    public void setRightText2OnClicker(OnClickListener listener){
        tvRightText2.setOnClickListener(listener);
    }

    /**
     * 设置关闭按钮点击事件
     * @param listener listener
     */
	public void setCloseLayoutOnClicker(OnClickListener listener){
		mRlClose.setOnClickListener(listener);
	}

	/**
	 * 显示关闭布局
	 */
	public void showCloseLayout(){
		mRlClose.setVisibility(VISIBLE);
	}

    /**
     * 设置左侧按钮图片
     * @param resIcon 　图片資源icon
     */
    public void setLeftBtnImage(int resIcon){
        // The icon is set as the background, so it is stretched to the ImageView's bounds rather
        // than scaled as image content.
        ivLeftImage.setBackgroundResource(resIcon);
    }

    /**
     * 设置右侧按钮图片
     * @param resIcon 　图片資源icon
     */
    public void setRightBtnImage(int resIcon){
        // The right image and the right text share one slot: showing the image hides the text, and
        // setRightBtnText does the reverse.
        ivRightImage.setVisibility(View.VISIBLE);
        tvRightText.setVisibility(View.GONE);
        // Needs ivRightImage's parent in title_view to be a FrameLayout, or the cast throws;
        // zeroing the margins undoes any spacing set by setRightImages.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivRightImage.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        ivRightImage.setBackgroundResource(resIcon);
    }

    /**
     * 设置右侧文字
     * @param text 　文字
     */
    public void setRightBtnText(String text){
        ivRightImage.setVisibility(View.GONE);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(text);
    }

    /**
     * 设置右侧文字2
     * @param text 　文字
     */
    public void setRightBtnText2(String text){
        // Hides only the first right image; tvRightText and ivRightImage2 keep whatever visibility
        // they had.
        ivRightImage.setVisibility(View.GONE);
        tvRightText2.setVisibility(View.VISIBLE);
        tvRightText2.setText(text);
    }

    /**
     * 设置右侧按钮图片
     * @param resIcon 　图片資源icon
     */
    public void setRightImages(int resIcon,int resIcon2,int left,int right){
        // A resource id of 0 means no icon: that image is hidden and its background left
        // unchanged, so setRightImages(icon, 0, 8, 0) shows one image with an 8 dp left margin.
        ivRightImage.setVisibility(resIcon==0?View.GONE:View.VISIBLE);
        ivRightImage2.setVisibility(resIcon2==0?View.GONE:View.VISIBLE);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivRightImage.getLayoutParams();
        // left and right are in dp and converted to pixels; they are applied to the first image
        // only, even when it has just been hidden.
        lp.setMargins(DeviceUtils.dp2px(getContext(),left), 0, DeviceUtils.dp2px(getContext(),right), 0);

        if(resIcon!=0) ivRightImage.setBackgroundResource(resIcon);
        if(resIcon2!=0) ivRightImage2.setBackgroundResource(resIcon2);
    }

    /**
     * 设置标题栏titile文字
     * @param title 　标题标题栏文字
     */
    public void setMiddleText(String title){
        tvTitleText.setText(title);
    }

	/**
	 * 显示搜索布局
	 */
	public void showSearchLayout(){
		// The top search bar replaces the title text; hideSearchLayout swaps the two back.
		mLlSearch.setVisibility(VISIBLE);
		tvTitleText.setVisibility(GONE);
	}
	/**
	 * 隐藏搜索布局
	 */
	public void hideSearchLayout(){
		mLlSearch.setVisibility(GONE);
		tvTitleText.setVisibility(VISIBLE);
	}
	/**
	 * 显示底部搜索布局
	 */
	public void showBottomSearchLayout(){
		// The bottom search bar is toggled on its own and does not touch the title or the top
		// search bar.
		mLlBottomSearch.setVisibility(VISIBLE);
	}
	/**
	 * 隐藏底部搜索布局
	 */
	public void hideBottomSearchLayout(){
		mLlBottomSearch.setVisibility(GONE);
	}

	/**
	 * 得到底部搜索编辑框
	 * @return 底部搜索编辑框
	 */
	public EditText getEditBottomSearch(){
		return mEtBottomSearch;
	}
}
