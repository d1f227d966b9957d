/*
 * Recolors the news screen's header and root layout for night or day. Unlike the other screens,
 * the header takes a plain color resource (npage_top_bg or page_top_bg) instead of the ntop_bg and
 * top_bg drawables.
 */
package com.galbemex.militarynews.proxy;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.galbemex.militarynews.R;
import com.galbemex.topmilitary.proxy.NightModeProxy;

public class NewsPageNightModeProxy extends NightModeProxy{
	public NewsPageNightModeProxy(Activity context)
	{
		super(context);
	}
	public void changeToNightMode()
	{
		RelativeLayout head=(RelativeLayout)mActivity.findViewById(R.id.activity_news_head);
		// A color resource passed to setBackgroundResource becomes a solid color background.
		head.setBackgroundResource(R.color.npage_top_bg);
		RelativeLayout root=(RelativeLayout)mActivity.findViewById(R.id.activity_news_root);
		root.setBackgroundResource(R.color.nmainbgcolor);
	}
	public void changeToDayMode()
	{
		RelativeLayout head=(RelativeLayout)mActivity.findViewById(R.id.activity_news_head);
		head.setBackgroundResource(R.color.page_top_bg);
		RelativeLayout root=(RelativeLayout)mActivity.findViewById(R.id.activity_news_root);
		root.setBackgroundResource(R.color.mainbgcolor);
	}
}
