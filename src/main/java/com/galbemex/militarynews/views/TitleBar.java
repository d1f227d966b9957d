/*
 * Wraps the back button, title and right button that are already inflated in an activity's layout,
 * and sets their visibility, text, icon and clicks.
 */
package com.galbemex.militarynews.views;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galbemex.militarynews.R;

/**
 * 界面布局里的标题栏 (R.layout.title_bar): 返回键, 标题, 可选的右边按钮
 */
public class TitleBar {

	private final Activity mActivity;
	private final ImageButton mBackBtn;
	private final ImageButton mRightBtn;
	private final TextView mTitle;

	public TitleBar(Activity activity, boolean showRight) {
		mActivity = activity;
		// The views are looked up in the activity's current content, so the activity must have set
		// a layout containing the title bar before this is constructed.
		mBackBtn = (ImageButton) activity.findViewById(R.id.btn_back);
		mRightBtn = (ImageButton) activity.findViewById(R.id.title_bar_right);
		mTitle = (TextView) activity.findViewById(R.id.title_bar_title);
		// GONE removes the button from the layout, not only from view.
		mRightBtn.setVisibility(showRight ? View.VISIBLE : View.GONE);
	}

	/** 显示返回键, 点击关闭界面 */
	public void showDefaultBack() {
		mBackBtn.setVisibility(View.VISIBLE);
		// The listener captures mActivity, so the click finishes the same activity this bar was
		// built for.
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setRightButton(int resId) {
		mRightBtn.setImageResource(resId);
	}

	public void setRightButtonOnClickListener(View.OnClickListener listener) {
		mRightBtn.setOnClickListener(listener);
	}
}
