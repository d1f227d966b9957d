/*
 * Switches the main screen between night and day styling. It changes the logo, the header
 * background, the root and tab container backgrounds, the settings and search button icons, and
 * the backgrounds of the five bottom radio buttons. changeToDayMode reverses changeToNightMode
 * view for view, using each resource without its n prefix; the one exception is the search icon,
 * whose night image is search_icon_nigth. Every view must already exist in the activity's layout
 * with the expected type, or the cast or the call that follows fails.
 */
package com.galbemex.militarynews.proxy;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.galbemex.militarynews.R;
import com.galbemex.topmilitary.proxy.NightModeProxy;

public class MainNightModeProxy extends NightModeProxy{
   public MainNightModeProxy(Activity activity){
	   
	   super(activity);
   }

    public void changeToNightMode(){
		   // The logo changes through setImageResource, which replaces the image content, whereas
		   // the header below changes only its background.
		   ImageView imageView1=(ImageView)mActivity.findViewById(R.id.imageView1);
		   imageView1.setImageResource(R.drawable.nlogo);
		   RelativeLayout frame_head_top=(RelativeLayout)mActivity.findViewById(R.id.frame_head_top);
		   frame_head_top.setBackgroundResource(R.drawable.ntop_bg);
		   RelativeLayout main_root=(RelativeLayout)mActivity.findViewById(R.id.main_root);
		   main_root.setBackgroundResource(R.color.nmainbgcolor);
		   
		   // tab_content is cast to FrameLayout rather than RelativeLayout, and it gets the same
		   // background color as main_root so the two areas stay matched.
		   FrameLayout tab_content=(FrameLayout)mActivity.findViewById(R.id.tab_content);
		   tab_content.setBackgroundResource(R.color.nmainbgcolor);
		   // The settings and search buttons swap their foreground image and leave their
		   // background as it is.
		   ImageButton mainbut=(ImageButton)mActivity.findViewById(R.id.main_setting_but);
		   mainbut.setImageResource(R.drawable.nbutton_regist);
		   ImageButton btn_search=(ImageButton)mActivity.findViewById(R.id.btn_search);
		   btn_search.setImageResource(R.drawable.search_icon_nigth);
		   
		   // The Resources object is taken from the application context, fetched once, and reused
		   // to load the drawables for all five bottom buttons.
		   Resources res=mActivity.getApplicationContext().getResources();
		   RadioButton important_btn=(RadioButton)mActivity.findViewById(R.id.bottom_radio_improtent);
		   // setBackgroundDrawable replaces the radio button's whole background, so if the
		   // drawable is a state selector it also decides the checked look; each button receives
		   // its own night drawable.
		   important_btn.setBackgroundDrawable(res.getDrawable(R.drawable.nimprotent_but));
		   RadioButton military_btn=(RadioButton)mActivity.findViewById(R.id.bottom_radio_military);
		   military_btn.setBackgroundDrawable(res.getDrawable(R.drawable.nmilitary_but));
		   RadioButton pic_btn=(RadioButton)mActivity.findViewById(R.id.bottom_radio_pic);
		   pic_btn.setBackgroundDrawable(res.getDrawable(R.drawable.nphoto_but));
		   RadioButton forum_btn=(RadioButton)mActivity.findViewById(R.id.bottom_radio_froum);
		   forum_btn.setBackgroundDrawable(res.getDrawable(R.drawable.nfroum_but));
		   RadioButton setting=(RadioButton)mActivity.findViewById(R.id.bottom_radio_gear);
		   setting.setBackgroundDrawable(res.getDrawable(R.drawable.ngear_but));
	   }
     public void changeToDayMode()
	 {
	   ImageView imageView1=(ImageView)mActivity.findViewById(R.id.imageView1);
	   imageView1.setImageResource(R.drawable.logo);
	   RelativeLayout frame_head_top=(RelativeLayout)mActivity.findViewById(R.id.frame_head_top);
	   frame_head_top.setBackgroundResource(R.drawable.top_bg);
	   RelativeLayout main_root=(RelativeLayout)mActivity.findViewById(R.id.main_root);
	   main_root.setBackgroundResource(R.color.mainbgcolor);
	   
	    FrameLayout tab_content=(FrameLayout)mActivity.findViewById(R.id.tab_content);
        tab_content.setBackgroundResource(R.color.mainbgcolor);
        ImageButton mainbut=(ImageButton)mActivity.findViewById(R.id.main_setting_but);
        mainbut.setImageResource(R.drawable.button_regist);
        ImageButton btn_search=(ImageButton)mActivity.findViewById(R.id.btn_search);
 	    btn_search.setImageResource(R.drawable.search_icon);
	   
	   // Day mode uses the same Resources source as night mode, so both directions resolve the
	   // bottom button drawables the same way.
	   Resources res=mActivity.getApplicationContext().getResources();
	   RadioButton important_btn=(RadioButton)mActivity.findViewById(R.id.bottom_radio_improtent);
	   important_btn.setBackgroundDrawable(res.getDrawable(R.drawable.improtent_but));
	   RadioButton military_btn=(RadioButton)mActivity.findViewById(R.id.bottom_radio_military);
	   military_btn.setBackgroundDrawable(res.getDrawable(R.drawable.military_but));
	   RadioButton pic_btn=(RadioButton)mActivity.findViewById(R.id.bottom_radio_pic);
	   pic_btn.setBackgroundDrawable(res.getDrawable(R.drawable.photo_but));
	   RadioButton forum_btn=(RadioButton)mActivity.findViewById(R.id.bottom_radio_froum);
	   forum_btn.setBackgroundDrawable(res.getDrawable(R.drawable.froum_but));
	   RadioButton setting=(RadioButton)mActivity.findViewById(R.id.bottom_radio_gear);
	   setting.setBackgroundDrawable(res.getDrawable(R.drawable.gear_but));
	 }   
}
