/*
 * Shows the weapons saved for comparison, lets the user pick exactly two to open in
 * CompareActivity, and in edit mode lets them mark entries to delete or clear the whole list. The
 * saved ids are read from preferences into mCompareList, and once the local service binds, one
 * LoadWeaponRunnable per id fetches that weapon's name into mWeaponMap. Each load posts
 * DATA_LOAD_COMPLETE to the handler, which redraws the list. mIds, mPickedIds, mDeleteIds and
 * mIsEditMode are shared by the click handlers and NativeAdapter, so every change to them is
 * followed by notifyDataSetChanged.
 */
package com.dalvitec.military.ui;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvitec.military.entity.CompareList;
import com.dalvitec.military.entity.WeaponItem;
import com.dalvitec.military.provider.impl.WeaponManager;
import com.dalvitec.support.ui.YiUIBaseActivity;
import com.dalvitec.support.utils.YiPrefsKeeper;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.SettingManager;
import com.galbemex.militarynews.utils.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompareManagerActivity extends YiUIBaseActivity implements View.OnClickListener {
	private static final int DATA_LOAD_COMPLETE = 1;
	private static final int RESTORE_COLOR = 2;

	private View mEditModeView;
	private Button mRightBtn;
	private ListView mListView;
	private TextView mTipTextView;
	private Button mCompareBtn;
	private Button mDelBtn;
	private Button mClearBtn;

	/**
	 * Selects which selection list taps and checkboxes use: false means mPickedIds for comparing,
	 * true means mDeleteIds for removal.
	 */
	private boolean mIsEditMode;
	private CompareList mCompareList;
	private List<Integer> mIds;
	private List<Integer> mPickedIds;
	private List<Integer> mDeleteIds;
	private NativeAdapter mAdapter;
	/**
	 * Filled from loader tasks run through the local service and read by getView, hence the
	 * synchronized wrapper.
	 */
	private Map<Integer, WeaponItem> mWeaponMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_compare_manager);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void processHandlerMessage(Message msg) {
		switch (msg.what) {
		case DATA_LOAD_COMPLETE:
			mAdapter.notifyDataSetChanged();
			break;
		case RESTORE_COLOR:
			mTipTextView.setTextColor(Color.BLACK);
			break;
		}
	}

	@Override
	protected void initViews() {
		mEditModeView = findViewById(R.id.com_mag_edit);
		mRightBtn = (Button) findViewById(R.id.com_mag_right_btn);
		mListView = (ListView) findViewById(R.id.com_mag_listview);
		mTipTextView = (TextView) findViewById(R.id.com_mag_tip);
		mCompareBtn = (Button) findViewById(R.id.com_mag_compare_btn);
		mDelBtn = (Button) findViewById(R.id.com_mag_del_btn);
		mClearBtn = (Button) findViewById(R.id.com_mag_clear_btn);
	}

	@Override
	protected void initDatas() {
		mIsEditMode = false;
		mCompareList = new CompareList();
		// Fills mCompareList with the previously saved ids before anything reads them.
		YiPrefsKeeper.read(this, mCompareList);

		mIds = new ArrayList<Integer>();
		mPickedIds = new ArrayList<Integer>();
		mDeleteIds = new ArrayList<Integer>();
		mWeaponMap = Collections.synchronizedMap(new HashMap<Integer, WeaponItem>());

		mAdapter = new NativeAdapter();
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void installListeners() {
		mClearBtn.setOnClickListener(this);
		mDelBtn.setOnClickListener(this);
		mCompareBtn.setOnClickListener(this);

		installLocalServiceBinder(new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// mIds is replaced here, so the adapter shows nothing until the service connects.
				mIds = mCompareList.getCompareList();
				try {
					for (Integer id : mIds) {
						getLocalService().execute(new LoadWeaponRunnable(id));
					}
					// Sent right after queuing the loads, so the rows appear at once with empty
					// names; each finished LoadWeaponRunnable sends its own refresh to fill them
					// in.
					getHandler().sendEmptyMessage(DATA_LOAD_COMPLETE);
				} catch (Exception e) {
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Integer id = (Integer) mAdapter.getItem(position);
				if (id != null) {
					if (mIsEditMode) {
						// id is a boxed Integer, so remove() takes the remove(Object)
						// overload and drops the value. An int here would remove by index instead.
						if (mDeleteIds.contains(id)) {
							mDeleteIds.remove(id);
						} else {
							mDeleteIds.add(id);
						}

						// Delete is enabled only while at least one row is marked.
						if (mDeleteIds.size() > 0) {
							mDelBtn.setEnabled(true);
						} else {
							mDelBtn.setEnabled(false);
						}
					} else {
						// at most two weapons can be picked for comparison; flash the tip otherwise
						if (mPickedIds.contains(id)) {
							mPickedIds.remove(id);
						} else {
							// Example: with picked ids [5, 9], tapping 12 leaves the list
							// unchanged and flashes the tip red, while tapping 5 shrinks it to [9]
							// and disables Compare.
							if (mPickedIds.size() == 2) {
								mTipTextView.setTextColor(Color.RED);
								getHandler().sendEmptyMessageDelayed(RESTORE_COLOR, 1000);
							} else {
								mPickedIds.add(id);
							}
						}

						if (mPickedIds.size() == 2) {
							mCompareBtn.setEnabled(true);
						} else {
							mCompareBtn.setEnabled(false);
						}
					}

					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void uninstallListeners() {
		uninstallLocalServiceBinder();
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

	/**
	 * Toggles edit mode; each direction clears the other mode's selection and disables both action
	 * buttons, so no stale picks or marks carry across.
	 */
	public void onRightBtnClick(View view) {
		if (mIsEditMode) {
			mEditModeView.setVisibility(View.GONE);
			mEditModeView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.down));
			mRightBtn.setText(R.string.str_compare_edit);
			mDeleteIds.clear();
			mDelBtn.setEnabled(false);
			mCompareBtn.setEnabled(false);
			mAdapter.notifyDataSetChanged();
			mIsEditMode = false;
		} else {
			mEditModeView.setVisibility(View.VISIBLE);
			mEditModeView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.up));
			mRightBtn.setText(R.string.str_compare_complete);
			mPickedIds.clear();
			mDelBtn.setEnabled(false);
			mCompareBtn.setEnabled(false);
			mAdapter.notifyDataSetChanged();
			mIsEditMode = true;
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();

		// Only reachable when two ids are picked, since the Compare button is enabled only at size
		// 2, so get(0) and get(1) exist.
		if (id == R.id.com_mag_compare_btn) {
			Intent intent = new Intent(this, CompareActivity.class);
			intent.putExtra("id1", mPickedIds.get(0));
			intent.putExtra("id2", mPickedIds.get(1));
			startActivity(intent);
		} else if (id == R.id.com_mag_clear_btn) {
			showMsgDialog(null, getString(R.string.str_clear_confirm), getString(R.string.str_ok), getString(R.string.str_cancel), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Runs only if the user confirms the dialog; the emptied list is saved so the
					// clear persists.
					mDeleteIds.clear();
					mIds.clear();
					mCompareList.setList(mIds);
					YiPrefsKeeper.write(CompareManagerActivity.this, mCompareList);
					mAdapter.notifyDataSetChanged();
				}
			}, null);
		}

		// This runs as its own branch after the chain above. remove(Object) drops the first
		// matching id from mIds, and the result is written back to preferences.
		if (id == R.id.com_mag_del_btn) {
			// Example: mIds [3, 7, 8] with mDeleteIds [7] becomes [3, 8], which setList and write
			// then store.
			for (int i = 0; i < mDeleteIds.size(); i++) {
				mIds.remove(mDeleteIds.get(i));
			}
			mDeleteIds.clear();
			mCompareList.setList(mIds);
			YiPrefsKeeper.write(this, mCompareList);
			mAdapter.notifyDataSetChanged();
			return;
		}
	}

	private class LoadWeaponRunnable implements Runnable {
		/**
		 * Id of the single weapon this task loads.
		 */
		private Integer mId;

		public LoadWeaponRunnable(Integer id) {
			mId = id;
		}

		@Override
		public void run() {
			// Queries the one row for this id, fetching only the a0301 column, which is read below
			// as the weapon name.
			Cursor cursor = getContentResolver().query(ContentUris.withAppendedId(WeaponManager.WeaponColumns.CONTENT_URI, mId.intValue()), new String[] { "a0301" },
					null, null, null);
			try {
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					WeaponItem item = new WeaponItem(mId);
					item.setName(cursor.getString(0));

					synchronized (mWeaponMap) {
						mWeaponMap.put(mId, item);
					}
					// The list is redrawn once per loaded weapon, so names fill in as they arrive.
					getHandler().sendEmptyMessage(DATA_LOAD_COMPLETE);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	private class NativeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mIds.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null outside 0..size-1, which both the click listener and getView check for.
			if (position >= 0 && position <= mIds.size() - 1) {
				return mIds.get(position);
			}

			return null;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are unused; every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CompareManagerActivity.this).inflate(R.layout.com_mag_item, null);
				holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.com_mag_checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Integer id = (Integer) getItem(position);
			if (id != null) {
				WeaponItem item = mWeaponMap.get(id);

				if (item != null) {
					holder.mCheckBox.setText(item.getName());
				} else {
					// Clears text left on a recycled view while this weapon's name has not loaded
					// yet.
					holder.mCheckBox.setText("");
				}

				XmlResourceParser parser = null;
				try {
					// The colour selector is loaded on every bind, so a night-mode change shows
					// the next time a row is drawn.
					if (Common.isTrue(SettingManager.getInst().getNightMode())) {
						holder.mCheckBox.setTextColor(ColorStateList.createFromXml(getResources(), parser = getResources().getXml(R.color.com_mag_txt_night_selector)));
					} else {
						holder.mCheckBox.setTextColor(ColorStateList.createFromXml(getResources(), parser = getResources().getXml(R.color.com_mag_txt_selector)));
					}
				} catch (Exception e) {
				} finally {
					if (parser != null) {
						parser.close();
					}
				}

				// Reset first because recycled views may still be disabled from an earlier bind.
				holder.mCheckBox.setEnabled(true);

				if (mIsEditMode) {
					if (mDeleteIds.contains(id)) {
						holder.mCheckBox.setChecked(true);
					} else {
						holder.mCheckBox.setChecked(false);
					}
				} else {
					if (mPickedIds.contains(id)) {
						holder.mCheckBox.setChecked(true);
					} else {
						// Once two weapons are picked, every other row is greyed out to show no
						// third can be added.
						if (mPickedIds.size() == 2) {
							holder.mCheckBox.setEnabled(false);
						}

						holder.mCheckBox.setChecked(false);
					}
				}
			}

			return convertView;
		}

		private class ViewHolder {
			CheckBox mCheckBox;
		}
	}

}
