/*
 * Swaps the background drawable of the news_indicator TabPageIndicator between nxjs_tab_indicator
 * for night and xjs_tab_indicator for day, looking the indicator up in the hosting activity.
 */
package com.galbemex.militarynews.proxy;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.galbemex.militarynews.R;
import com.galbemex.topmilitary.proxy.NightModeProxy;
import com.viewpagerindicator.TabPageIndicator;

public class NewsTabFragmentNightModeProxy extends NightModeProxy{
	public NewsTabFragmentNightModeProxy(Activity context)
	{
		super(context);
	 }
	public void changeToNightMode()
	{
		TabPageIndicator news_indicator=(TabPageIndicator)mActivity.findViewById(R.id.news_indicator);
		news_indicator.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.nxjs_tab_indicator));
	}
	public void changeToDayMode()
	{
		TabPageIndicator news_indicator=(TabPageIndicator)mActivity.findViewById(R.id.news_indicator);
		Drawable drawable = mActivity.getResources().getDrawable(R.drawable.xjs_tab_indicator);
		// Both values are checked before use, with the drawable checked first, so when both are
		// null the exception message names xjs_tab_indicator. Either failure throws
		// IllegalStateException rather than a later NullPointerException.
		if (drawable == null)
		{
			throw new IllegalStateException("xjs_tab_indicator is null");
		}
		if (news_indicator == null)
		{
			throw new IllegalStateException("news_indicator is null");
		}
		news_indicator.setBackgroundDrawable(drawable);
	}
}
