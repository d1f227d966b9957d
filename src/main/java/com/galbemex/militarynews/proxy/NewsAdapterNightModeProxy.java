/*
 * Applies night or day colors to the views activity_about_head, activity_about_content, textView7,
 * textView1 and textView2, looked up through the activity given to the constructor. The lookups
 * succeed only when that activity's current layout contains these ids with these view types; a
 * missing id yields null, and the call that follows then fails.
 */
package com.galbemex.militarynews.proxy;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.militarynews.R;
import com.galbemex.topmilitary.proxy.NightModeProxy;

public class NewsAdapterNightModeProxy extends NightModeProxy{

	public NewsAdapterNightModeProxy(Activity context)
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
		// textView7 takes nwhite while textView1 and textView2 take nfrontcolor, so textView7
		// keeps a different tone from the other two in both modes.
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
