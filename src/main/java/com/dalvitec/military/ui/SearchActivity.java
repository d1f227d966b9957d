/*
 * Searches weapons by name: the query runs as a task on the local service, and the matches are
 * shown in a grid whose items open WeaponDetialsActivity. loadWeapon builds WeaponItems from a
 * LIKE query and always hands them back through a DATA_LOAD_COMPLETE handler message.
 * processHandlerMessage then replaces mWeaponItems, the list SearchAdapter was built on, and
 * closes the progress dialog opened when the search began.
 */
package com.dalvitec.military.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvitec.military.adapter.SearchAdapter;
import com.dalvitec.military.entity.WeaponItem;
import com.dalvitec.military.provider.impl.WeaponManager;
import com.dalvitec.support.ui.YiUIBaseActivity;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.SettingManager;
import com.galbemex.militarynews.utils.Common;
import com.galbemex.militarynews.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends YiUIBaseActivity {
	private static final int DATA_LOAD_COMPLETE = 1;

	private TitleBar mTitleBar;
	private GridView mGridView;
	private EditText mEditText;
	private SearchAdapter mAdapter;
	private List<WeaponItem> mWeaponItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before the layout is inflated.
		Common.setTheme(this);
		setContentView(R.layout.activity_search);
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mTitleBar = new TitleBar(this, false);
		mTitleBar.showDefaultBack();
		mTitleBar.setTitle("搜索");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-read on every start so the grid matches the current night-mode setting after
		// returning from other screens.
		mAdapter.setIsNightMode(Common.isTrue(SettingManager.getInst().getNightMode()));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void processHandlerMessage(Message msg) {
		switch (msg.what) {
		case DATA_LOAD_COMPLETE:
			cancelProgressDialog();

			@SuppressWarnings("unchecked")
			List<WeaponItem> weaponItems = (List<WeaponItem>) msg.obj;
			// Updated in place rather than replaced, since the adapter was given this same list in
			// initDatas.
			mWeaponItems.clear();
			if (weaponItems != null) {
				mWeaponItems.addAll(weaponItems);
			}
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		mGridView = (GridView) findViewById(R.id.search_grid);
		mEditText = (EditText) findViewById(R.id.search_edittext);
	}

	@Override
	protected void initDatas() {
		mWeaponItems = new ArrayList<WeaponItem>();
		mAdapter = new SearchAdapter(this, mWeaponItems);
		mGridView.setAdapter(mAdapter);
	}

	@Override
	protected void installListeners() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WeaponItem item = (WeaponItem) mAdapter.getItem(position);

				if (item != null) {
					Intent intent = new Intent(SearchActivity.this, WeaponDetialsActivity.class);
					intent.putExtra("id", item.getId());
					startActivity(intent);
				}
			}
		});

		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Invalid input gets a dialog instead of a query, and no progress dialog is
					// shown.
					if (isStringInvalid(mEditText.getText().toString())) {
						showMsgDialog(getString(R.string.search_editext_tip), getString(R.string.str_ok));
					} else {
						showProgressDialog();
						getLocalService().execute(new Runnable() {
							@Override
							public void run() {
								// The text is read when the task runs, not when the search key was
								// pressed.
								loadWeapon(mEditText.getText().toString());
							}
						});
					}
				}

				// Returning false leaves the editor action unconsumed, so default handling still
				// runs.
				return false;
			}
		});

		installLocalServiceBinder();
	}

	private void loadWeapon(String name) {
		// The term is passed as a bound argument wrapped in %, so it matches anywhere in a0301:
		// searching "T-7" uses the pattern %T-7%. Columns come back as 0 name, 1 image URL, 2 _id,
		// matching the indices read below.
		Cursor cursor = getContentResolver().query(WeaponManager.WeaponColumns.CONTENT_URI, new String[] { "a0301", "a0302", "_id" },
				"a0301 like ?", new String[] { "%" + name + "%" }, null);
		Message message = null;

		try {
			if (cursor != null && cursor.getCount() > 0) {
				List<WeaponItem> items = new ArrayList<WeaponItem>();
				cursor.moveToFirst();
				do {
					WeaponItem weaponItem = new WeaponItem(cursor.getInt(2));
					weaponItem.setName(cursor.getString(0));
					weaponItem.setImageUrl(cursor.getString(1));
					items.add(weaponItem);
				} while (cursor.moveToNext());
				message = getHandler().obtainMessage(DATA_LOAD_COMPLETE, items);
			} else {
				message = getHandler().obtainMessage(DATA_LOAD_COMPLETE, null);
			}
		} catch (Exception e) {
			message = getHandler().obtainMessage(DATA_LOAD_COMPLETE, null);
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			// Every path through the try sets message, so the handler always gets a reply and the
			// progress dialog is closed.
			message.sendToTarget();
		}
	}

	@Override
	protected void uninstallListeners() {
		uninstallLocalServiceBinder();
	}

	public void onReturnBtnClick(View view) {
		finish();
	}
}
