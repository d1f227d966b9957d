/*
 * Base activity that applies day or night styling every time it starts: onCreate builds the
 * night-mode proxy and user bean, and onStart reads the stored moon value and hands the switch to
 * the proxy.
 */
package com.dalvitec.military.common;

import android.os.Bundle;

import com.dalvitec.support.ui.YiFragmentBaseActivity;
import com.galbemex.militarynews.proxy.MainNightModeProxy;
import com.galbemex.topmilitary.beans.data.UserBean;

/**
 * 夜间模式
 */
public abstract class YiNightModeFragmentBaseActivity extends YiFragmentBaseActivity implements NightModeSupport{
		
	MainNightModeProxy mNightModeProxy;
	UserBean mUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNightModeProxy = new MainNightModeProxy(this);
		mUser = new UserBean(this);
	}
	@Override
	public void onStart() {
	
		super.onStart();
		// Only a moon value of exactly 1 selects night mode; 0 or any other value falls to day
		// mode. Doing this in onStart reapplies the setting whenever the activity becomes visible
		// again.
		if(mUser.getMoon() == 1) changeToNightMode();
		else changeToDayMode();	
	}
	@Override
	public void changeToNightMode() {
		mNightModeProxy.changeToNightMode();
	}
	@Override
	public void changeToDayMode() {
		mNightModeProxy.changeToDayMode();
	}

}
