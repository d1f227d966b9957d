/*
 * Switches the favorites screen between dark and light styling by recoloring its header, two
 * background layouts, the header title and the favorites list. The night and day methods look up
 * the same views in the same order and swap each n-prefixed resource for its plain counterpart.
 * Both need the favorites layout inflated in the activity, because each view is cast and used
 * without a null check.
 */
package com.galbemex.militarynews.proxy;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.militarynews.R;
import com.galbemex.topmilitary.proxy.NightModeProxy;

public class FavoriteNightModeProxy extends NightModeProxy{
	public FavoriteNightModeProxy(Activity context)
	{
		super(context);
	}
	public void changeToNightMode()
	{
		RelativeLayout head=(RelativeLayout)mActivity.findViewById(R.id.activity_favorite_head);
		head.setBackgroundResource(R.drawable.ntop_bg);
		RelativeLayout bg=(RelativeLayout)mActivity.findViewById(R.id.activity_favorite_root);
		bg.setBackgroundResource(R.color.nmainbgcolor);
		RelativeLayout c=(RelativeLayout)mActivity.findViewById(R.id.activity_favorite_content);
		c.setBackgroundResource(R.color.nmainbgcolor);
		TextView textView7=(TextView)mActivity.findViewById(R.id.textView7);
		textView7.setTextColor(mActivity.getResources().getColorStateList(R.color.nwhite));
		ListView l=(ListView)mActivity.findViewById(R.id.favorite_list);
		l.setBackgroundResource(R.color.nmainbgcolor);
		// The list divider is drawn in the same color as the list background. getColor resolves
		// the resource to an ARGB int, which is wrapped in a ColorDrawable because setDivider
		// takes a Drawable, not a resource id.
		l.setDivider(new ColorDrawable(mActivity.getResources().getColor(R.color.nmainbgcolor)));
	}
	public void changeToDayMode()
	{
		RelativeLayout head=(RelativeLayout)mActivity.findViewById(R.id.activity_favorite_head);
		head.setBackgroundResource(R.drawable.top_bg);
		RelativeLayout bg=(RelativeLayout)mActivity.findViewById(R.id.activity_favorite_root);
		bg.setBackgroundResource(R.color.mainbgcolor);
		RelativeLayout c=(RelativeLayout)mActivity.findViewById(R.id.activity_favorite_content);
		c.setBackgroundResource(R.color.mainbgcolor);
		TextView textView7=(TextView)mActivity.findViewById(R.id.textView7);
		textView7.setTextColor(mActivity.getResources().getColorStateList(R.color.white));
		ListView l=(ListView)mActivity.findViewById(R.id.favorite_list);
		l.setBackgroundResource(R.color.mainbgcolor);
		l.setDivider(new ColorDrawable(mActivity.getResources().getColor(R.color.mainbgcolor)));
	}
}
