/*
 * Reapplies the stored day or night theme each time the activity starts, choosing by the
 * UserBean's moon value, where 0 means day.
 */
package com.galbemex.topmilitary.activity;

import android.os.Bundle;

import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.proxy.NightModeProxy;

public class NightModeActivity extends BaseActivity {

	/**
	 * Never assigned in this class; a subclass must set it before onStart runs.
	 */
	protected NightModeProxy mNightModeProxy;

	public void ChangeSunMode() {
		mNightModeProxy.changeToDayMode();
	}

	public void ChangeNightMode() {
		mNightModeProxy.changeToNightMode();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		UserBean mUser = new UserBean(this);
		if( mUser.getMoon() == 0 ){
			ChangeSunMode();
		}else{
			ChangeNightMode();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
