/*
 * Builds slideshow views: pages that each wrap one full-size ImageView, indicator dots styled by
 * the current page index, and fixed-size cells given in dp. setCircleImageLayout must set the dot
 * count before getCircleImageLayout, and setPageIndex must come before the dots are created.
 */
package com.galbemex.topmilitary.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galbemex.topmilitary.R;

/**
 * 幻灯片的页面和下面的圆点
 */
public class SlideImageLayout {

	private final Context mContext;
	private ImageView[] mCircles;
	private int mPageIndex;

	public SlideImageLayout(Context context) {
		mContext = context;
	}

	/** 圆点的个数 */
	public void setCircleImageLayout(int size) {
		// This replaces any earlier array and drops the dots stored in it; later indexes must stay
		// below size.
		mCircles = new ImageView[size];
	}

	/** 一页: 铺满的图片 */
	public View getSlideImageLayout(ImageView imageView) {
		LinearLayout page = new LinearLayout(mContext);
		page.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return page;
	}

	/** 第 index 个圆点, 当前页的亮 */
	public ImageView getCircleImageLayout(int index) {
		ImageView circle = new ImageView(mContext);
		// A dot's drawable is chosen only when the dot is created, so changing the page index
		// afterwards does not restyle existing dots.
		circle.setBackgroundResource(index == mPageIndex ? R.drawable.dot_focused : R.drawable.dot_normal);
		mCircles[index] = circle;
		return circle;
	}

	/** 把 view 放进 width x height (dp) 的格子, 两边留空 */
	public View getLinearLayout(View view, int width, int height) {
		float density = mContext.getResources().getDisplayMetrics().density;
		LinearLayout cell = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (width * density), (int) (height * density));
		// Each side gets half the width as margin, so a cell spans twice the view's width: 10 dp
		// at density 2.0 is a 20 px view with 10 px margins.
		lp.leftMargin = lp.rightMargin = (int) (width * density / 2);
		cell.addView(view, lp);
		return cell;
	}

	public void setPageIndex(int index) {
		mPageIndex = index;
	}
}
