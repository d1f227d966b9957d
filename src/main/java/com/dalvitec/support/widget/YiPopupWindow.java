/*
 * A focusable popup window that closes when the user touches outside it.
 */
package com.dalvitec.support.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 点击外部即关闭的弹出窗口
 */
public class YiPopupWindow extends PopupWindow {

	public YiPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height, true);
		// A background, here fully transparent, is needed together with setOutsideTouchable for an
		// outside touch to dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}
