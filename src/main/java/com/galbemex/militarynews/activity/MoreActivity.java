/*
 * Shows a list of recommended apps from an app-exchange library inside this screen's layout.
 * onCreate reuses a preloaded data service if one was placed in the static field, otherwise it
 * creates one. It passes the service to the view manager and relabels each item's action button by
 * its fit type. The title-bar tag 0 closes the screen.
 */
package com.galbemex.militarynews.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.galbemex.militarynews.R;
import com.galbemex.topmilitary.activity.BaseActivity;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.controller.XpListenersCenter;
import com.umeng.newxp.view.ExchangeViewManager;

public class MoreActivity extends BaseActivity {

	/**
	 * Public and static, so other code can set it before this activity opens. onCreate uses it
	 * only when non-null.
	 */
	public static ExchangeDataService preloadDataService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moreapp);
		ViewGroup fatherLayout = (ViewGroup)findViewById(R.id.ad);  
		ListView listView = (ListView) findViewById(R.id.list);
		
		ExchangeDataService service = (preloadDataService != null)?preloadDataService:new ExchangeDataService("");  
		
		ExchangeViewManager exchangeViewManager = new ExchangeViewManager(this,service);
		
		XpListenersCenter.AdapterListener listener = new XpListenersCenter.AdapterListener() {
			
			@Override 
			public void onFitType(View itemview, XpListenersCenter.FitType fitType) {
				Button button = (Button) itemview.findViewById(R.id.umeng_xp_ad_action_btn);
				switch (fitType) { 
				case OPEN:
					button.setText("打开");
					break;
				case DOWNLOAD:
					button.setText("下载");
					break;
				case BROWSE:
					button.setText("浏览");
					break;
				case PHONE:
					button.setText("拨打");
					break;
				case NEW:
					button.setText("New");
					
					break;

				default:
					break;
				}
			}
		}; 
		 exchangeViewManager.addView(fatherLayout, listView,listener);

	}
	
	public void SettingClick(View v) {

		int tag = Integer.parseInt(v.getTag().toString());
		switch (tag) {
			case 0:
				finish();
				break;

			default:
				break;
		}
	}
}
