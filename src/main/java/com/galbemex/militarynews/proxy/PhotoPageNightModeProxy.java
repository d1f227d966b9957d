/*
 * Restyles the photo screen's back button and the text colors of its photo count and title for
 * night or day. It uses n-prefixed resources at night and the plain names by day.
 */
package com.galbemex.militarynews.proxy;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galbemex.militarynews.R;
import com.galbemex.topmilitary.proxy.NightModeProxy;

public class PhotoPageNightModeProxy extends NightModeProxy{

	public PhotoPageNightModeProxy(Activity context)
	{
		super(context);
	}
	public void changeToNightMode()
	{
		ImageButton back=(ImageButton)mActivity.findViewById(R.id.news_back_but);
		// The back button is restyled through its background resource, while the count and title
		// below change only their text color lists.
		back.setBackgroundResource(R.drawable.nphoto_back_btn);
		TextView count=(TextView)mActivity.findViewById(R.id.activity_photo_count);
		// The count and title get separate color resources, nphoto_page and nphoto_title, so the
		// two can differ from each other.
		count.setTextColor(mActivity.getResources().getColorStateList(R.color.nphoto_page));
		TextView title=(TextView)mActivity.findViewById(R.id.activity_photo_title);
		title.setTextColor(mActivity.getResources().getColorStateList(R.color.nphoto_title));
	}
	public void changeToDayMode()
	{
		ImageButton back=(ImageButton)mActivity.findViewById(R.id.news_back_but);
		back.setBackgroundResource(R.drawable.photo_back_btn);
		TextView count=(TextView)mActivity.findViewById(R.id.activity_photo_count);
		count.setTextColor(mActivity.getResources().getColorStateList(R.color.photo_page));
		TextView title=(TextView)mActivity.findViewById(R.id.activity_photo_title);
		title.setTextColor(mActivity.getResources().getColorStateList(R.color.photo_title));
	}
}
