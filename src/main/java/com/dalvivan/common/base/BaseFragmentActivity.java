/*
 * Base activity that runs the setup hooks after creation has finished.
 */
package com.dalvivan.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

/**
 * 界面基类: 子类在 onCreate 中 setContentView, 之后依次调用 initViews, initDatas, installListeners
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// onPostCreate runs after onCreate, so views set there exist when initViews runs.
		// getActivity and processHandlerMessage are not called by this class.
		super.onPostCreate(savedInstanceState);
		initViews();
		initDatas();
		installListeners();
	}

	public abstract Activity getActivity();

	public abstract void initViews();

	public abstract void initDatas();

	public abstract void installListeners();

	public abstract void processHandlerMessage(Message msg);
}
