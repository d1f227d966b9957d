/*
 * Every screen built on this class reports its pauses and resumes to the analytics agent, and it
 * keeps RunMgr's stop flag true while paused and false once resumed.
 */
package com.galbemex.topmilitary.activity;

import android.app.Activity;

import com.galbemex.topmilitary.utils.RunMgr;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
	// 友盟统计
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		RunMgr.getInstance().setStop(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		RunMgr.getInstance().setStop(false);
	}
}
