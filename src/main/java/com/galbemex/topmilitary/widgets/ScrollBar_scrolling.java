/*
 * Reports the scroll position to a single listener. onScrollChanged sends onTop at scroll 0,
 * onBottom when the visible bottom reaches the end of the content, and onScroll otherwise.
 * onLayout also sends onBottom whenever the content is no taller than the view.
 */
package com.galbemex.topmilitary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到顶部或底部时告诉 listener 的 ScrollView; 内容放得下 (不用滚动) 时, 布局后也算到了底部
 */
public class ScrollBar_scrolling extends ScrollView {

	public interface OnScrollListener {
		void onTop();

		void onBottom();

		void onScroll();
	}

	private OnScrollListener mListener;

	public ScrollBar_scrolling(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mListener = listener;
	}

	/** 滚动的内容 */
	public View getView() {
		// A ScrollView holds at most one child, so this is the whole scrolled content, or null
		// before a child is added.
		return getChildAt(0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// This runs after every layout pass, so onBottom can fire many times while the content
		// fits.
		if (mListener != null && getView() != null && getView().getHeight() <= getHeight()) {
			mListener.onBottom();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener == null) {
			return;
		}
		// The top case is checked first. Example: with a view height of 500, content of 1200 and
		// scrollY of 700, 700 + 500 >= 1200, so onBottom fires.
		if (t == 0) {
			mListener.onTop();
		} else if (getView() != null && t + getHeight() >= getView().getHeight()) {
			mListener.onBottom();
		} else {
			mListener.onScroll();
		}
	}
}
