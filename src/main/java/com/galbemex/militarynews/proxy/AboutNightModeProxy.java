/*
 * Restyles the about screen for night or day by looking up views in the activity given to the
 * constructor and swapping their backgrounds and text colors. changeToNightMode and
 * changeToDayMode touch the same five views in the same order. They differ only in the resources
 * they apply: each night resource is the day name with an n prefix, such as ntop_bg versus top_bg
 * and nfrontcolor versus frontcolor. Both methods need the layout to be inflated already, because
 * each lookup is cast and used at once with no null check.
 */
package com.galbemex.militarynews.proxy;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.militarynews.R;
import com.galbemex.topmilitary.proxy.NightModeProxy;

public class AboutNightModeProxy extends NightModeProxy{
	public AboutNightModeProxy(Activity context)
	{
		super(context);
	}
	public void changeToNightMode()
	{
		RelativeLayout head=(RelativeLayout)mActivity.findViewById(R.id.activity_about_head);
		head.setBackgroundResource(R.drawable.ntop_bg);
		RelativeLayout bg=(RelativeLayout)mActivity.findViewById(R.id.activity_about_content);
		bg.setBackgroundResource(R.color.nmainbgcolor);
		TextView textView7=(TextView)mActivity.findViewById(R.id.textView7);
		// getColorStateList lets a selector color resource vary the text color by view state,
		// while a plain color resource becomes a one-state list.
		textView7.setTextColor(mActivity.getResources().getColorStateList(R.color.nwhite));
		TextView textView2=(TextView)mActivity.findViewById(R.id.textView2);
		textView2.setTextColor(mActivity.getResources().getColorStateList(R.color.nfrontcolor));
		TextView textView1=(TextView)mActivity.findViewById(R.id.textView1);
		textView1.setTextColor(mActivity.getResources().getColorStateList(R.color.nfrontcolor));
	}
	public void changeToDayMode()
	{
		RelativeLayout head=(RelativeLayout)mActivity.findViewById(R.id.activity_about_head);
		head.setBackgroundResource(R.drawable.top_bg);
		RelativeLayout bg=(RelativeLayout)mActivity.findViewById(R.id.activity_about_content);
		bg.setBackgroundResource(R.color.mainbgcolor);
		TextView textView7=(TextView)mActivity.findViewById(R.id.textView7);
		textView7.setTextColor(mActivity.getResources().getColorStateList(R.color.white));
		TextView textView2=(TextView)mActivity.findViewById(R.id.textView2);
		textView2.setTextColor(mActivity.getResources().getColorStateList(R.color.frontcolor));
		TextView textView1=(TextView)mActivity.findViewById(R.id.textView1);
		textView1.setTextColor(mActivity.getResources().getColorStateList(R.color.frontcolor));
	}
}
