/*
 * Switches the settings screen between night and day by repainting its header, its root layout,
 * seven buttons and sixteen text views. The root and every button take the main background color,
 * so the buttons blend into the page. The text views take white, includcolor or the front color.
 * changeToDayMode mirrors changeToNightMode view for view, swapping each n-prefixed resource for
 * the plain one, and every id must be present in the current layout with the cast type, since no
 * lookup is null-checked.
 */
package com.galbemex.militarynews.proxy;

import android.app.Activity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.militarynews.R;
import com.galbemex.topmilitary.proxy.NightModeProxy;

public class SettingNightModeProxy extends NightModeProxy{
	public SettingNightModeProxy(Activity context)
	{
		super(context);
	 }
	public void changeToNightMode()
	{
		RelativeLayout head=(RelativeLayout)mActivity.findViewById(R.id.activity_setting_head);
		// The header uses the same ntop_bg and top_bg drawable pair as the about, favorites and
		// main screens, which keeps the title bar consistent across screens.
		head.setBackgroundResource(R.drawable.ntop_bg);
		RelativeLayout bg=(RelativeLayout)mActivity.findViewById(R.id.activity_setting_root);
		bg.setBackgroundResource(R.color.nmainbgcolor);
		// textView7 takes nwhite at night and white by day, the same pairing the about and
		// favorites screens use for their own textView7.
		TextView textView7=(TextView)mActivity.findViewById(R.id.textView7);
		textView7.setTextColor(mActivity.getResources().getColorStateList(R.color.nwhite));
		// Each button gets the page background color rather than a drawable, so in either mode the
		// buttons show no separate fill, and changing mainbgcolor or nmainbgcolor moves all seven
		// at once.
		Button btn13=(Button)mActivity.findViewById(R.id.button13);
		btn13.setBackgroundResource(R.color.nmainbgcolor);
		Button btn14=(Button)mActivity.findViewById(R.id.button14);
		btn14.setBackgroundResource(R.color.nmainbgcolor);
		// setting_frontsize_but and setting_cache_but are recolored here, while the text views
		// with the same prefixes are recolored at the end of the method. Adding another such pair
		// therefore needs edits in both places, in both methods.
		Button setting_frontsize_but=(Button)mActivity.findViewById(R.id.setting_frontsize_but);
		setting_frontsize_but.setBackgroundResource(R.color.nmainbgcolor);
		Button setting_cache_but=(Button)mActivity.findViewById(R.id.setting_cache_but);
		setting_cache_but.setBackgroundResource(R.color.nmainbgcolor);
		Button button1=(Button)mActivity.findViewById(R.id.button1);
		button1.setBackgroundResource(R.color.nmainbgcolor);
		Button button2=(Button)mActivity.findViewById(R.id.button2);
		button2.setBackgroundResource(R.color.nmainbgcolor);
		Button button3=(Button)mActivity.findViewById(R.id.button3);
		button3.setBackgroundResource(R.color.nmainbgcolor);
		
		// textView12, textView2 and textView3 take includcolor in both methods, so these three
		// keep one color in either mode, and only a change to that resource alters them.
		TextView textView12=(TextView)mActivity.findViewById(R.id.textView12);
		textView12.setTextColor(mActivity.getResources().getColorStateList(R.color.includcolor));
		TextView textView2=(TextView)mActivity.findViewById(R.id.textView2);
		textView2.setTextColor(mActivity.getResources().getColorStateList(R.color.includcolor));
		
		TextView textView3=(TextView)mActivity.findViewById(R.id.textView3);
		textView3.setTextColor(mActivity.getResources().getColorStateList(R.color.includcolor));
		TextView textView15=(TextView)mActivity.findViewById(R.id.textView15);
		// From here to the end, each text view takes nfrontcolor, the same night text color the
		// about screen uses.
		textView15.setTextColor(mActivity.getResources().getColorStateList(R.color.nfrontcolor));
		TextView textView25=(TextView)mActivity.findViewById(R.id.textView25);
		textView25.setTextColor(mActivity.getResources().getColorStateList(R.color.nfrontcolor));
		TextView text111=(TextView)mActivity.findViewById(R.id.text111);
		text111.setTextColor(mActivity.getResources().getColorStateList(R.color.nfrontcolor));
		TextView textView10=(TextView)mActivity.findViewById(R.id.textView10);
		textView10.setTextColor(mActivity.getResources().getColorStateList(R.color.nfrontcolor));
		TextView TextView02=(TextView)mActivity.findViewById(R.id.TextView02);
		TextView02.setTextColor(mActivity.getResources().getColorStateList(R.color.nfrontcolor));
		TextView textView4=(TextView)mActivity.findViewById(R.id.textView4);
		textView4.setTextColor(mActivity.getResources().getColorStateList(R.color.nfrontcolor));
		TextView textView5=(TextView)mActivity.findViewById(R.id.textView5);
		textView5.setTextColor(mActivity.getResources().getColorStateList(R.color.nfrontcolor));
		TextView textView9=(TextView)mActivity.findViewById(R.id.textView9);
		textView9.setTextColor(mActivity.getResources().getColorStateList(R.color.nfrontcolor));
		TextView TextView32=(TextView)mActivity.findViewById(R.id.TextView32);
		TextView32.setTextColor(mActivity.getResources().getColorStateList(R.color.nfrontcolor));
		// offlineprogress is recolored like the static text views, and any text later set on it
		// keeps this color until the mode is switched again.
		TextView offlineprogress=(TextView)mActivity.findViewById(R.id.offlineprogress);
		offlineprogress.setTextColor(mActivity.getResources().getColorStateList(R.color.nfrontcolor));
		TextView setting_frontsize_txt=(TextView)mActivity.findViewById(R.id.setting_frontsize_txt);
		setting_frontsize_txt.setTextColor(mActivity.getResources().getColorStateList(R.color.nfrontcolor));
		TextView setting_cache_txt=(TextView)mActivity.findViewById(R.id.setting_cache_txt);
		setting_cache_txt.setTextColor(mActivity.getResources().getColorStateList(R.color.nfrontcolor));
	}
	/**
	 * Restores day styling by repeating the night sequence with top_bg, mainbgcolor, white and
	 * frontcolor, so both methods must be edited together whenever a view is added or removed.
	 */
	public void changeToDayMode()
	{
		RelativeLayout head=(RelativeLayout)mActivity.findViewById(R.id.activity_setting_head);
		head.setBackgroundResource(R.drawable.top_bg);
		RelativeLayout bg=(RelativeLayout)mActivity.findViewById(R.id.activity_setting_root);
		bg.setBackgroundResource(R.color.mainbgcolor);
		TextView textView7=(TextView)mActivity.findViewById(R.id.textView7);
		textView7.setTextColor(mActivity.getResources().getColorStateList(R.color.white));
		// The buttons return to mainbgcolor, matching the root background set just above.
		Button btn13=(Button)mActivity.findViewById(R.id.button13);
		btn13.setBackgroundResource(R.color.mainbgcolor);
		Button btn14=(Button)mActivity.findViewById(R.id.button14);
		btn14.setBackgroundResource(R.color.mainbgcolor);
		Button setting_frontsize_but=(Button)mActivity.findViewById(R.id.setting_frontsize_but);
		setting_frontsize_but.setBackgroundResource(R.color.mainbgcolor);
		Button setting_cache_but=(Button)mActivity.findViewById(R.id.setting_cache_but);
		setting_cache_but.setBackgroundResource(R.color.mainbgcolor);
		Button button1=(Button)mActivity.findViewById(R.id.button1);
		button1.setBackgroundResource(R.color.mainbgcolor);
		Button button2=(Button)mActivity.findViewById(R.id.button2);
		button2.setBackgroundResource(R.color.mainbgcolor);
		Button button3=(Button)mActivity.findViewById(R.id.button3);
		button3.setBackgroundResource(R.color.mainbgcolor);
		
		TextView textView12=(TextView)mActivity.findViewById(R.id.textView12);
		// These three views get the same includcolor as in night mode, so switching from night
		// leaves their color unchanged, but the color is reapplied if anything else has altered
		// it.
		textView12.setTextColor(mActivity.getResources().getColorStateList(R.color.includcolor));
		TextView textView2=(TextView)mActivity.findViewById(R.id.textView2);
		textView2.setTextColor(mActivity.getResources().getColorStateList(R.color.includcolor));
		
		TextView textView3=(TextView)mActivity.findViewById(R.id.textView3);
		textView3.setTextColor(mActivity.getResources().getColorStateList(R.color.includcolor));
		TextView textView15=(TextView)mActivity.findViewById(R.id.textView15);
		// The remaining twelve text views go back to frontcolor, the day counterpart of
		// nfrontcolor.
		textView15.setTextColor(mActivity.getResources().getColorStateList(R.color.frontcolor));
		TextView textView25=(TextView)mActivity.findViewById(R.id.textView25);
		textView25.setTextColor(mActivity.getResources().getColorStateList(R.color.frontcolor));
		TextView text111=(TextView)mActivity.findViewById(R.id.text111);
		text111.setTextColor(mActivity.getResources().getColorStateList(R.color.frontcolor));
		TextView textView10=(TextView)mActivity.findViewById(R.id.textView10);
		textView10.setTextColor(mActivity.getResources().getColorStateList(R.color.frontcolor));
		TextView TextView02=(TextView)mActivity.findViewById(R.id.TextView02);
		TextView02.setTextColor(mActivity.getResources().getColorStateList(R.color.frontcolor));
		TextView textView4=(TextView)mActivity.findViewById(R.id.textView4);
		textView4.setTextColor(mActivity.getResources().getColorStateList(R.color.frontcolor));
		TextView textView5=(TextView)mActivity.findViewById(R.id.textView5);
		textView5.setTextColor(mActivity.getResources().getColorStateList(R.color.frontcolor));
		TextView textView9=(TextView)mActivity.findViewById(R.id.textView9);
		textView9.setTextColor(mActivity.getResources().getColorStateList(R.color.frontcolor));
		TextView TextView32=(TextView)mActivity.findViewById(R.id.TextView32);
		TextView32.setTextColor(mActivity.getResources().getColorStateList(R.color.frontcolor));
		TextView offlineprogress=(TextView)mActivity.findViewById(R.id.offlineprogress);
		// offlineprogress returns to frontcolor like the other text views.
		offlineprogress.setTextColor(mActivity.getResources().getColorStateList(R.color.frontcolor));
		TextView setting_frontsize_txt=(TextView)mActivity.findViewById(R.id.setting_frontsize_txt);
		// setting_frontsize_txt and setting_cache_txt close the list and pair with the buttons of
		// the same prefix that were recolored near the top.
		setting_frontsize_txt.setTextColor(mActivity.getResources().getColorStateList(R.color.frontcolor));
		TextView setting_cache_txt=(TextView)mActivity.findViewById(R.id.setting_cache_txt);
		setting_cache_txt.setTextColor(mActivity.getResources().getColorStateList(R.color.frontcolor));
		
	}
}
