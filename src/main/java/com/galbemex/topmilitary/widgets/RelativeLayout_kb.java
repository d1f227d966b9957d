/*
 * Calls an optional listener after every measure pass, such as one caused by a window resize. The
 * callback fires no matter what triggered the measure.
 */
package com.galbemex.topmilitary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayout_kb extends RelativeLayout{
	private OnKeyBoardListener listener;
	public RelativeLayout_kb(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyBoardListener(OnKeyBoardListener l){
		listener = l;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(listener != null){
			listener.OnKeyBoardStateChanged();
		}
	}
	public interface OnKeyBoardListener{
		void OnKeyBoardStateChanged();
	}
}
