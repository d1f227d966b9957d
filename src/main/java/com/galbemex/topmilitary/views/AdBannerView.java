/*
 * Declares a LinearLayout subclass whose two constructors only pass the context, plus the XML
 * attributes when inflated from a layout, to the superclass.
 */
package com.galbemex.topmilitary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AdBannerView extends LinearLayout {
	private LinearLayout layout;
	private View adViewLayout;
	private Context mContext;

	public AdBannerView(Context context, AttributeSet attrs) {// 必须要写的一个构造函数
		super(context, attrs);
	}

	public AdBannerView(Context context, String appKey) {
		super(context);
	}

	private void initContent(String appKey) {
	}
}
