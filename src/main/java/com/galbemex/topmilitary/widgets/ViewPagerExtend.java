/*
 * Lets a ViewPager inside a scrolling parent keep horizontal drags, while vertical drags and drags
 * past the first or last page go back to the parent. On ACTION_DOWN it blocks interception by the
 * parent, and on ACTION_MOVE it re-enables it when the drag qualifies.
 */
package com.galbemex.topmilitary.widgets;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ViewPagerExtend extends ViewPager{
	
	private float xDistance, yDistance, lastX, lastY;
	private final int mSlop;
	public ViewPagerExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				xDistance = yDistance = 0f;
				lastX = ev.getX();
				lastY = ev.getY();
				//禁止父View拦截事件
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();
				xDistance = Math.abs(curX - lastX);
				yDistance = Math.abs(curY - lastY);
				// Moves within the slop leave lastX and lastY unchanged, so small steps add up
				// until one axis exceeds it.
				if (mSlop > xDistance && mSlop > yDistance) {
					break;
				}
				//竖向滑动或已滑到首尾页时，允许父View拦截事件
				if (xDistance < yDistance
						|| (getCurrentItem() == 0 && curX - lastX > 0)
						|| (getCurrentItem() == getAdapter().getCount()-1 && curX - lastX < 0)) {
					// Needs a non-null adapter. For example, on page 0 a move of dx=+20 and dy=5
					// beyond the slop hands the gesture to the parent.
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				lastX = curX;
				lastY = curY;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
