/*
 * Shows one weapon's details by filling an HTML template with content-provider data and loading it
 * into a WebView. Once the local service connects, LoadWeaponRunnable queries the weapon, its
 * detail row and its country, then posts message 1 on success or 2 on failure. Message 1 runs
 * LoadWeaponDetailsRunnable, which fills the day or night template and posts message 3 with the
 * HTML, and the handler then loads that HTML into the WebView. The two cursor fields carry data
 * from the first runnable to the second and are closed in onDestroy. A popup menu toggles the
 * weapon in a compare list saved through YiPrefsKeeper, and also opens the compare, comment and
 * search screens.
 */
package com.dalvitec.military.ui;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.dalvitec.military.entity.CompareList;
import com.dalvitec.military.provider.impl.CountryManager;
import com.dalvitec.military.provider.impl.WeaponDetailsManager;
import com.dalvitec.military.provider.impl.WeaponManager;
import com.dalvitec.support.ui.YiUIBaseActivity;
import com.dalvitec.support.utils.YiLog;
import com.dalvitec.support.utils.YiPrefsKeeper;
import com.dalvitec.support.widget.YiPopupWindow;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.SettingManager;
import com.galbemex.militarynews.utils.Common;
import com.galbemex.militarynews.views.TitleBar;
import com.umeng.socialize.controller.UMServiceFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class WeaponDetialsActivity extends YiUIBaseActivity implements OnClickListener {

	private TitleBar mTitleBar;

	private WebView mWebView;

	private YiPopupWindow mPopupWindow;

	private Button mCompareBtn;

	private Button mAddOrRemoveComBtn;

	private Button mCommentBtn;

	private Button mSearchBtn;

	/**
	 * Stays -1 when the intent has no "id" extra, and each load step and the progress dialog check
	 * for this value.
	 */
	private int mWeaponId = -1;

	/**
	 * Set by LoadWeaponRunnable and left on its first row, so LoadWeaponDetailsRunnable can read
	 * the name (column 0) and image URL (column 1) later.
	 */
	private Cursor mWeaponCursor = null;

	/**
	 * Its twelve columns, in query order, fill the twelve detail placeholders of the template.
	 */
	private Cursor mWeaponDetailsCursor = null;

	private String mCountry;

	/**
	 * Created in initDatas; onStart reloads its saved contents each time, so changes made on other
	 * screens show up here.
	 */
	private CompareList mCompareList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Common.setTheme(this);
		setContentView(R.layout.activity_weapon_detials);
		super.onCreate(savedInstanceState);
		mTitleBar = new TitleBar(this, true);
		mTitleBar.showDefaultBack();
		mTitleBar.setTitle("武器详情");
		mTitleBar.setRightButton(R.drawable.nav_xuanxiang);
		mTitleBar.setRightButtonOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mPopupWindow && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					int[] loc = new int[2];
					v.getLocationOnScreen(loc);
					// Places the popup at the right edge, 5 pixels below the button; a button at
					// screen y 40 with height 48 gives y 93.
					getPopupWindow().showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 0, loc[1] + v.getHeight() + 5);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		YiPrefsKeeper.read(this, mCompareList);

		// The button exists only after getPopupWindow has built the popup, so before that there is
		// no label to refresh.
		if (null != mAddOrRemoveComBtn) {
			if (mCompareList.contains(mWeaponId)) {
				mAddOrRemoveComBtn.setText(R.string.str_remove_from_compare);
			} else {
				mAddOrRemoveComBtn.setText(R.string.str_add_to_compare);
			}
		}
	}

	@Override
	public void onDestroy() {
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}

		// The activity owns both cursors for its whole life, because the runnables read them after
		// the query finishes.
		if (null != mWeaponCursor) {
			mWeaponCursor.close();
			mWeaponCursor = null;
		}
		if (null != mWeaponDetailsCursor) {
			mWeaponDetailsCursor.close();
			mWeaponDetailsCursor = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	public YiPopupWindow getPopupWindow() {
		// The popup is built once; later calls reuse it but still refresh the label, since the
		// list may have changed since it was last shown.
		if (null == mPopupWindow) {
			View v = LayoutInflater.from(this).inflate(R.layout.weapon_detail_menu, null);
			mPopupWindow = new YiPopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setAnimationStyle(R.style.AnimationFade);
			mCompareBtn = (Button) v.findViewById(R.id.detail_menu_comapre);
			mAddOrRemoveComBtn = (Button) v.findViewById(R.id.detail_menu_add_remove_compare);
			mCommentBtn = (Button) v.findViewById(R.id.detail_menu_comment);
			mSearchBtn = (Button) v.findViewById(R.id.detail_menu_search);
			mCompareBtn.setOnClickListener(this);
			mAddOrRemoveComBtn.setOnClickListener(this);
			mCommentBtn.setOnClickListener(this);
			mSearchBtn.setOnClickListener(this);
		}
		if (mCompareList.contains(mWeaponId)) {
			mAddOrRemoveComBtn.setText(R.string.str_remove_from_compare);
		} else {
			mAddOrRemoveComBtn.setText(R.string.str_add_to_compare);
		}

		return mPopupWindow;
	}

	@Override
	public void processHandlerMessage(Message msg) {
		switch (msg.what) {
		// weapon data loaded
		case 1: {
			// The detail step also runs on the local service, and starts only after both cursors
			// hold at least one row.
			getLocalService().execute(new LoadWeaponDetailsRunnable());
			break;
		}
		// loading failed
		case 2:
			cancelProgressDialog();
			// Any loading failure ends in this dialog, and pressing OK closes the activity.
			showMsgDialog(getString(R.string.err_load_data_failed), getString(R.string.str_ok), new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		// html page ready
		case 3:
			cancelProgressDialog();
			String html = (String) msg.obj;
			// The asset base URL lets relative links in the template resolve to files bundled in
			// the app's assets.
			mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
			break;
		default:
			break;
		}

	}

	@Override
	protected void initViews() {
		mWebView = (WebView) findViewById(R.id.weapon_detials_webview);
	}

	@Override
	protected void initDatas() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mCompareList = new CompareList();
		mWeaponId = getIntent().getIntExtra("id", -1);
		if (-1 == mWeaponId) {
			// A missing id fails at once. The later load still runs but returns right away, so no
			// second message follows.
			getHandler().obtainMessage(2).sendToTarget();
		}
	}

	@Override
	protected void installListeners() {
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			};
		});

		installLocalServiceBinder(new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Cancelled when message 2 or 3 arrives. A missing id has already shown message 2.
				if (-1 != mWeaponId) {
					showProgressDialog();
				}
				// Runs even when the id is missing; LoadWeaponRunnable then returns without
				// posting anything.
				getLocalService().execute(new LoadWeaponRunnable());
			}
		});

	}

	@Override
	protected void uninstallListeners() {
		uninstallLocalServiceBinder();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.detail_menu_comapre == id) {
			// startActivity compare
			Intent i = new Intent(this, CompareManagerActivity.class);
			startActivity(i);
		} else if (R.id.detail_menu_add_remove_compare == id) {
			// Toggles membership and updates the label to offer the opposite action; the list is
			// saved after every change.
			if (mCompareList.contains(mWeaponId)) {
				mCompareList.del(mWeaponId);
				mAddOrRemoveComBtn.setText(R.string.str_add_to_compare);
			} else {
				mCompareList.add(mWeaponId);
				mAddOrRemoveComBtn.setText(R.string.str_remove_from_compare);
			}
			YiPrefsKeeper.write(this, mCompareList);
		} else if (R.id.detail_menu_comment == id) {
			// The comment thread is keyed by the weapon id, so each weapon has its own comments.
			UMServiceFactory.getUMSocialService("com.umeng.comment#" + mWeaponId).openComment(this, false);
		} else if (R.id.detail_menu_search == id) {
			Intent i = new Intent(this, SearchActivity.class);
			startActivity(i);
		}
	}

	private class LoadWeaponRunnable implements Runnable {

		@Override
		public void run() {
			if (-1 == mWeaponId) {
				return;
			}

			// Looks up the single weapon row by id. Column 2 is the key used for the country
			// lookup below.
			mWeaponCursor = getContentResolver().query(
					ContentUris.withAppendedId(WeaponManager.WeaponColumns.CONTENT_URI, mWeaponId),
					new String[] { "a0301", "a0302", "a0303" }, null, null, null);

			// Detail rows are matched on a0401 equal to the weapon id; only the first row is used.
			mWeaponDetailsCursor = getContentResolver().query(
					WeaponDetailsManager.WeaponDetailsColumns.CONTENT_URI,
					new String[] { "a0402", "a0403", "a0404", "a0405", "a0406", "a0407", "a0408", "a0409", "a0410",
							"a0411", "a0412", "a0413" },
					"a0401=?", new String[] { String.valueOf(mWeaponId) }, null);

			Message msg;
			// Both cursors must be non-null and non-empty, or the load counts as failed.
			if (null != mWeaponCursor && null != mWeaponDetailsCursor && mWeaponCursor.getCount() > 0
					&& mWeaponDetailsCursor.getCount() > 0) {
				mWeaponCursor.moveToFirst();
				Cursor c = getContentResolver().query(CountryManager.CountryColumns.CONTENT_URI,
						new String[] { "a0101" }, "a0102=?",
						new String[] { mWeaponCursor.getString(2) }, null);
				// The country is optional: an empty result or an exception leaves mCountry null,
				// and the template then gets an empty string.
				try {
					if (null != c && c.getCount() > 0) {
						c.moveToFirst();
						mCountry = c.getString(0);
					}
				} catch (Exception e) {
					// country name is optional
				} finally {
					if (null != c) {
						c.close();
					}
				}
				mWeaponDetailsCursor.moveToFirst();
				msg = getHandler().obtainMessage(1);
			} else {
				msg = getHandler().obtainMessage(2);
			}

			msg.sendToTarget();
		}
	}

	private class LoadWeaponDetailsRunnable implements Runnable {

		@Override
		public void run() {
			ByteArrayOutputStream os = null;
			int res;
			// The night-mode setting picks which raw template to fill.
			if (Common.isTrue(SettingManager.getInst().getNightMode())) {
				res = R.raw.test_ngiht;
			} else {
				res = R.raw.test;
			}
			InputStream is = getResources().openRawResource(res);
			try {
				// available() serves only as the starting buffer size; the loop reads until the
				// end of the stream.
				os = new ByteArrayOutputStream(is.available());
				byte[] buffer = new byte[1024];
				while (true) {
					// Each read asks for at most 1023 bytes, one less than the buffer, and the
					// loop stops when read returns -1.
					int count = is.read(buffer, 0, buffer.length - 1);
					if (-1 == count) {
						break;
					}
					os.write(buffer, 0, count);
				}
				// The raw template is decoded as GBK, so its bytes must use that encoding.
				String html = new String(os.toByteArray(), "gbk");
				html = html.replace("${big_img}", mWeaponDetailsCursor.getString(0));
				html = html.replace("${subtype}", mWeaponDetailsCursor.getString(1));
				html = html.replace("${desc}", mWeaponDetailsCursor.getString(2));
				html = html.replace("${param1}", mWeaponDetailsCursor.getString(3));
				html = html.replace("${param2}", mWeaponDetailsCursor.getString(4));
				html = html.replace("${param3}", mWeaponDetailsCursor.getString(5));
				html = html.replace("${dev_course}", mWeaponDetailsCursor.getString(6));
				html = html.replace("${equi_dev}", mWeaponDetailsCursor.getString(7));
				html = html.replace("${serve_army}", mWeaponDetailsCursor.getString(8));
				html = html.replace("${comment_of_media}", mWeaponDetailsCursor.getString(9));
				html = html.replace("${engName}", mWeaponDetailsCursor.getString(10));
				html = html.replace("${cro}", mWeaponDetailsCursor.getString(11));
				html = html.replace("${name}", mWeaponCursor.getString(0));
				html = html.replace("${country}", mCountry == null ? "" : mCountry);
				html = html.replace("${imgUrl}", mWeaponCursor.getString(1));

				getHandler().obtainMessage(3, html).sendToTarget();
			} catch (Exception e) {
				YiLog.getInstance().e(e, "get raw data from store device failed.");
				getHandler().obtainMessage(2).sendToTarget();
			} finally {
				// Errors while closing the streams are ignored, because the result message has
				// already been sent.
				try {
					if (null != is) {
						is.close();
					}
					if (null != os) {
						os.close();
					}
				} catch (Exception e2) {
				}
			}
		}

	}
}
