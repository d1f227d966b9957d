/*
 * Abstract base over YiUIBaseActivity with the same night-mode flow as the plain activity base:
 * objects are built in onCreate, and onStart applies night styling when the stored moon value is
 * 1, otherwise day.
 */
package com.dalvitec.military.ui;

import android.os.Bundle;

import com.dalvitec.military.common.NightMode;
import com.dalvitec.military.common.NightModeProxy;
import com.dalvitec.military.common.NightModeSupport;
import com.dalvitec.support.ui.YiUIBaseActivity;
import com.galbemex.topmilitary.beans.data.UserBean;

public abstract class YiNightModeSupportActivity extends YiUIBaseActivity implements NightModeSupport {

	protected NightMode mNightMode;
	private NightModeProxy mNightModeProxy;
	private UserBean mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mNightMode = new NightMode();
		mNightModeProxy = new NightModeProxy(this);
		mUser = new UserBean(this);
	}

	/**
	 * onPause and onResume only forward to super; styling is reapplied in onStart, not on resume.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mUser.getMoon() == 1) {
			changeToNightMode();
		} else {
			changeToDayMode();
		}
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
