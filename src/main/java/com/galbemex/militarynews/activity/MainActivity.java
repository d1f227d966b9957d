/*
 * Hosts the main tabbed screen, where a bottom radio group switches among fragments that the
 * application object builds and holds. onCreate loads the layout, wires the views and tabs, starts
 * a version check on a new thread and syncs the feedback agent. Layout click handlers open the
 * settings, search, news and photo pages, or forward to the gear fragment at list index 4. The
 * back key needs two presses within two seconds to quit.
 */
package com.galbemex.militarynews.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitec.military.common.YiNightModeFragmentBaseActivity;
import com.dalvitec.military.ui.SearchActivity;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.XJSContext;
import com.galbemex.militarynews.adapter.FragmentTabAdapter;
import com.galbemex.militarynews.fragment.GearFragment;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.db.NewsServer;
import com.galbemex.topmilitary.utils.VersionCheck;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class MainActivity extends YiNightModeFragmentBaseActivity {

	private RadioGroup group;
	private RadioButton btn_military, btn_photo, btn_important, btn_history,
			btn_forum, btn_source;
	private int currIndex = 0;// 当前页id
	private LayoutInflater inflater;
	private ArrayList<Fragment> fragmentsList;
	private UserBean user;
	private UserBean mUser;
	private boolean canReturn = true;
	private NewsServer mServer;
	private ImageButton btn_Search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		inflater = LayoutInflater.from(this);

		mServer = NewsServer.getInst(this);
		InitView();
		AddFragment();

		// The version check runs on its own thread rather than on the UI thread during onCreate.
		VersionCheck task = new VersionCheck(this, false);
		new Thread(task).start();

		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
		// This mUser is this class's own field, separate from the base class field of the same
		// name, and newsClick reads it.
		mUser = new UserBean(this);

	}

	public void InitView() {
		group = (RadioGroup) findViewById(R.id.bottom_radiogroup);
		btn_military = (RadioButton) findViewById(R.id.bottom_radio_military);
		btn_photo = (RadioButton) findViewById(R.id.bottom_radio_pic);
		btn_important = (RadioButton) findViewById(R.id.bottom_radio_improtent);
		btn_forum = (RadioButton) findViewById(R.id.bottom_radio_froum);
		btn_Search = (ImageButton)findViewById(R.id.btn_search);
		
	}

	public void AddFragment() {
		currIndex = 0;
		XJSContext app = (XJSContext) getApplication();
		// The application builds its fragment list before this class fetches it. fragmentsList
		// then holds that list, which the tab adapter and the gear-button handlers index into.
		app.InitFragmentList();
		fragmentsList = app.getFragmentList();
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this,
				fragmentsList, R.id.tab_content, group);

		tabAdapter
				.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
					@Override
					public void OnRgsExtraCheckedChanged(
							RadioGroup radioGroup, int checkedId, int index) {
						System.out.println("Extra---- " + index
								+ " checked!!! ");
					}
				});
	}

	// 标题栏点击
	public void mainClick(View v) {
		// Tag 0 opens settings and tag 5 shows the search button. Every other tag hides it, so the
		// button stays visible only from a tag-5 click until the next click with another tag.
		int tag = Integer.parseInt(v.getTag().toString());
		switch (tag) {
		case 0:
			ToSettingPage();
			break;
		case 5:
			btn_Search.setVisibility(View.VISIBLE);
			break;
		default:
			btn_Search.setVisibility(View.INVISIBLE);
			break;
		}

	}

	public void ToSettingPage() {
		Intent intent = new Intent(this, SettingActivity.class);
		startActivityForResult(intent, 0);
	}

	public void newsClick(View v) {
		TextView rl = (TextView) v.findViewById(R.id.list_news_title);
		// The bean travels on the title view's tag. It is marked read in memory and in the
		// database before the title is recoloured.
		NewsBean b = (NewsBean) rl.getTag();
		b.setReaded(1);
		mServer.SetRead(1, b.getTopicId(), b.getType());
		TextView tx = (TextView) rl.findViewById(R.id.list_news_title);
		// 日间 / 夜间的已读颜色
		if (mUser.getMoon() == 0) {
			tx.setTextColor(inflater.getContext().getResources()
					.getColor(R.color.readfrontcolor));
		} else {
			tx.setTextColor(inflater.getContext().getResources()
					.getColor(R.color.nreadfrontcolor));
		}
		Intent intent = new Intent();
		intent.putExtra("bean", b);
		intent.setClass(this, NewsPageActivity.class);
		startActivityForResult(intent, 0);
	}
	
	public void onSearchBtnClick(View view)
	{
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}
	
	public void onCountryBtnClick(View view)
	{
		// Index 4 must hold a GearFragment, or this cast throws ClassCastException. Both gear
		// handlers pass the layout's button click straight to that fragment.
		GearFragment gear = (GearFragment) fragmentsList.get(4);
		gear.onCountryBtnClick(view);
	}
	
	public void onWeaponBtnClick(View view)
	{
		GearFragment gear = (GearFragment) fragmentsList.get(4);
		gear.onWeaponBtnClick(view);
	}

	public void photoClick(View v) {
		RelativeLayout rl = (RelativeLayout) v;
		NewsBean b = (NewsBean) rl.getTag();
		b.setReaded(1);
		mServer.SetRead(1, b.getTopicId(), b.getType());
		Intent intent = new Intent();
		intent.putExtra("bean", b);
		intent.setClass(this, PhotoPageActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is not called, so the default back handling does not run; exitTwoClick decides
		// what happens. Every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitTwoClick();
		}
		return false;
	}

	// Being static, the flag is shared by every MainActivity instance. It stays true for two
	// seconds after a first back press.
	private static Boolean isExit = false;

	private void exitTwoClick() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// The Timer thread clears the flag after 2000 ms. For example, a press at 0 s shows
			// the toast and a press at 1.5 s exits. A second press at 2.5 s would instead show the
			// toast again.
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			finish();
			// finish alone would only close this activity; System.exit(0) then ends the whole
			// process.
			System.exit(0);
		}
	}

	// Overrides the base class hook with an empty body, so any message delivered here is dropped.
	@Override
	public void processHandlerMessage(Message msg) {

	}
}
