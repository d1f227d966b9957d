/*
 * Shows a grid of weapons filtered by a country choice and a weapon-type choice, read through a
 * content provider. initDatas needs the views found by initViews; it loads the label and code
 * arrays, sets the default choices, gives the adapter the shared item list and binds the local
 * service, whose connection runs copyDatabase and then loadWeapon as one task. loadWeapon posts
 * message 1 with the found items or null through getHandler, and processHandlerMessage refills the
 * list and refreshes the grid. Both filter buttons reuse one SingleChoiceDialog: initItems
 * remembers which button opened it, and onItemSelected stores the chosen index and reloads with
 * both current codes. onStart also needs the adapter that initDatas created.
 */
package com.galbemex.militarynews.fragment;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.dalvitec.military.adapter.SearchAdapter;
import com.dalvitec.military.common.SingleChoiceDialog;
import com.dalvitec.military.common.YiUiFragment;
import com.dalvitec.military.entity.WeaponItem;
import com.dalvitec.military.provider.impl.WeaponManager;
import com.dalvitec.military.ui.WeaponDetialsActivity;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.SettingManager;
import com.galbemex.militarynews.utils.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GearFragment extends YiUiFragment implements
		SingleChoiceDialog.SingleChoiceListener {

	/**
	 * Inflated in onCreateView; used to find child views and as the context for the detail intent.
	 */
	private View mView;
	private GridView mGridView;
	private LayoutInflater mInflater;
	private SearchAdapter mAdapter;
	/**
	 * The same instance is given to the adapter and is cleared and refilled in place by
	 * processHandlerMessage.
	 */
	private List<WeaponItem> mWeaponItems;
	private long mExitTime;
	private SingleChoiceDialog mSingleChoiceDialog;
	/**
	 * The button whose choice the dialog is editing; set by initItems and read in onItemSelected.
	 */
	private Button mCurrentEditView;
	private String[] mCountries;
	/**
	 * Used as an index into both mWeaponTypes and mWeaponTypeCodes, so those arrays must be the
	 * same length and in the same order; the same holds for the country index and its two arrays.
	 */
	private int mCurrentWeaponTypeIndex;
	private int mCurrentCountryIndex;
	private String[] mWeaponTypes;
	private String[] mCountryCodes;
	private String[] mWeaponTypeCodes;
	private Button mCountryBtn, mWeaponTypeBtn;

	public GearFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InitFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Common.setTheme(getActivity());
		mInflater = inflater;
		mView = inflater.inflate(R.layout.fragment_gear, container, false);
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Night mode is read again on every start, so a changed setting takes effect when the
		// fragment is shown again.
		mAdapter.setIsNightMode(Common.isTrue(SettingManager.getInst()
				.getNightMode()));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		// Dismisses a dialog still on screen and unbinds the local service before the superclass
		// teardown.
		if (mSingleChoiceDialog != null && mSingleChoiceDialog.isShowing()) {
			mSingleChoiceDialog.dismiss();
		}
		uninstallLocalServiceBinder();
		super.onDestroy();

	}

	@Override
	public void processHandlerMessage(Message msg) {
		switch (msg.what) {
		// Sent by loadWeapon; a null list leaves the grid empty. This also closes the progress
		// dialog shown by onItemSelected.
		case 1:
			cancelProgressDialog();
			List<WeaponItem> items = (List<WeaponItem>) msg.obj;
			mWeaponItems.clear();
			if (items != null) {
				mWeaponItems.addAll(items);
			}
			mAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	@Override
	public void initViews() {
		mGridView = (GridView) mView.findViewById(R.id.main_grid);
		mCountryBtn = (Button) mView.findViewById(R.id.main_country_btn);
		mWeaponTypeBtn = (Button) mView.findViewById(R.id.main_weapon_type_btn);
	}

	@Override
	public void initDatas() {
		mCountries = getResources().getStringArray(R.array.arr_country);
		mWeaponTypes = getResources().getStringArray(R.array.weapon_type);
		mCountryCodes = getResources().getStringArray(R.array.arr_country_code);
		mWeaponTypeCodes = getResources()
				.getStringArray(R.array.weapon_type_code);

		// Starts on the second country entry and the first type entry, so arr_country must hold at
		// least two items.
		mCurrentCountryIndex = 1;
		mCurrentWeaponTypeIndex = 0;

		mCountryBtn.setText(mCountries[mCurrentCountryIndex]);
		mWeaponTypeBtn.setText(mWeaponTypes[mCurrentWeaponTypeIndex]);

		mWeaponItems = new ArrayList<WeaponItem>();

		mAdapter = new SearchAdapter(getActivity(), mWeaponItems);
		mGridView.setAdapter(mAdapter);

		// The copy and the first query are handed together to the local service once it connects;
		// copyDatabase runs first, so the copy finishes before the query.
		installLocalServiceBinder(new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				getLocalService().execute(new Runnable() {

					@Override
					public void run() {
						copyDatabase();
						loadWeapon(mCountryCodes[mCurrentCountryIndex],
								mWeaponTypeCodes[mCurrentWeaponTypeIndex]);
					}
				});
			}
		});
	}

	// 首次运行时把内置的武器数据库从 raw 资源复制到应用的 databases 目录
	private void copyDatabase() {
		InputStream is = null;
		FileOutputStream os = null;
		// The folder is the parent of the path Android reports for this database name; mkdir
		// creates only that last level.
		String path = getActivity().getDatabasePath("com_dalvitec_military.db").getParent() + "/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}
		// Errors in the copy are ignored by the empty catch below, and the caller goes on to
		// loadWeapon either way.
		try {
			String dbfile = path + "com_dalvitec_military.db";
			File file = new File(dbfile);
			// Copies only when the file is missing; an existing file is kept as is.
			if (!file.exists()) {

				os = new FileOutputStream(dbfile);
				is = getResources()
						.openRawResource(R.raw.com_dalvitec_military);
				byte[] buffer = new byte[1024 * 8];
				int count = 0;
				// Writes in 8 KB chunks until read reports the end with -1.
				while ((count = is.read(buffer)) > 0) {
					os.write(buffer, 0, count);
					os.flush();
				}
			}

		} catch (Exception e) {

		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {

			}

		}
	}

	/**
	 * A code of "all" drops the filter on its column: a0303 is compared with the country code and
	 * a0304 with the type code, and with both "all" the selection stays null so every row is
	 * returned. For example country "all" with a type code gives "a0304=? " and that one argument.
	 */
	private void loadWeapon(String countryCode, String weaponTypeCode) {
		Cursor cursor = null;
		String whereString = null;
		String[] whereArgs = null;
		boolean isCountryCodeAll = "all".equals(countryCode);
		boolean isTypeCodeAll = "all".equals(weaponTypeCode);
		if (!isCountryCodeAll && isTypeCodeAll) {
			whereString = "a0303=? ";
			whereArgs = new String[] { countryCode };
		} else if (isCountryCodeAll && !isTypeCodeAll) {
			whereString = "a0304=? ";
			whereArgs = new String[] { weaponTypeCode };
		} else if (!isCountryCodeAll && !isTypeCodeAll) {
			whereString = "a0304=? and a0303=?";
			// Arguments follow placeholder order: type code first, then country code.
			whereArgs = new String[] { weaponTypeCode, countryCode };
		}

		// The projection order fixes the indexes read below: 0 is the name, 1 the image url and 2
		// the _id.
		cursor = getActivity().getContentResolver().query(
				WeaponManager.WeaponColumns.CONTENT_URI,
				new String[] { "a0301", "a0302", "_id" }, whereString,
				whereArgs, null);
		Message msg = null;
		try {
			// A null or empty cursor sends a null list, which clears the grid.
			if (cursor != null && cursor.getCount() > 0) {
				ArrayList<WeaponItem> weaponItems = new ArrayList<WeaponItem>();
				cursor.moveToFirst();
				do {
					WeaponItem weaponItem = new WeaponItem(cursor.getInt(2));
					weaponItem.setName(cursor.getString(0));
					weaponItem.setImageUrl(cursor.getString(1));
					weaponItems.add(weaponItem);
				} while (cursor.moveToNext());
				msg = getHandler().obtainMessage(1, weaponItems);
			} else {
				msg = getHandler().obtainMessage(1, null);
			}
		} catch (Exception e) {
			msg = getHandler().obtainMessage(1, null);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Sent after the cursor is closed, on every path through the try, including a failed
			// read.
			msg.sendToTarget();
		}
	}

	@Override
	protected void installListeners() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Takes the clicked item from the adapter and passes its _id as the "id" extra to
				// the detail screen.
				WeaponItem weaponItem = (WeaponItem) mAdapter.getItem(position);
				if (weaponItem != null) {
					Intent intent = new Intent(mView.getContext(),
							WeaponDetialsActivity.class);
					intent.putExtra("id",
							weaponItem.getId());
					startActivity(intent);
				}
			}
		});

		mCountryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCountryBtnClick(v);
			}
		});

		mWeaponTypeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onWeaponBtnClick(v);
			}
		});
	}

	/**
	 * Both buttons reuse one dialog, which initItems reconfigures before each show.
	 */
	public void onCountryBtnClick(View view) {
		initItems(mCountryBtn, mCountries, mCountryCodes);
		getSingleChoiceDialog().show();
	}

	public void onWeaponBtnClick(View view) {
		initItems(mWeaponTypeBtn, mWeaponTypes, mWeaponTypeCodes);
		getSingleChoiceDialog().show();
	}

	@Override
	protected void uninstallListeners() {
	}

	/**
	 * Preselects the current label for the given button, loads its labels and codes, remembers the
	 * button for onItemSelected and sets the title; a button that is neither filter gets items but
	 * no preselection or title.
	 */
	public void initItems(Button currentView, String[] items, String[] codes) {
		if (currentView == mCountryBtn) {
			getSingleChoiceDialog().setSelectedItem(
					mCountries[mCurrentCountryIndex]);
		} else if (currentView == mWeaponTypeBtn) {
			getSingleChoiceDialog().setSelectedItem(
					mWeaponTypes[mCurrentWeaponTypeIndex]);
		}
		getSingleChoiceDialog().setItems(items, codes);
		mCurrentEditView = currentView;
		if (currentView == mCountryBtn) {
			getSingleChoiceDialog().setTitle("选择国家");
		} else if (currentView == mWeaponTypeBtn) {
			getSingleChoiceDialog().setTitle("选择武器类型");
		}
	}

	/**
	 * Created once on first use; cancelling clears the selection, and choices go to
	 * onItemSelected.
	 */
	protected SingleChoiceDialog getSingleChoiceDialog() {
		if (mSingleChoiceDialog == null) {
			mSingleChoiceDialog = new SingleChoiceDialog(getActivity());
			mSingleChoiceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					getSingleChoiceDialog().setSelectedItem(null);
				}
			});
			mSingleChoiceDialog.setListener(this);
		}
		return mSingleChoiceDialog;
	}

	@Override
	public void onItemSelected(String selectedItem, int index) {
		// Only the index of the button being edited changes, so the reload keeps the other filter:
		// choosing type index 2 while the country index is 1 queries mCountryCodes[1] with
		// mWeaponTypeCodes[2].
		if (selectedItem != null && mCurrentEditView != null) {

			if (mCurrentEditView == mCountryBtn) {
				mCurrentCountryIndex = index;
			} else if (mCurrentEditView == mWeaponTypeBtn) {
				mCurrentWeaponTypeIndex = index;
			}

			// The progress dialog stays until processHandlerMessage handles the reload result.
			showProgressDialog();
			getLocalService().execute(new Runnable() {

				@Override
				public void run() {
					loadWeapon(mCountryCodes[mCurrentCountryIndex],
							mWeaponTypeCodes[mCurrentWeaponTypeIndex]);
				}
			});

			// The label changes at once, before the reload finishes.
			mCurrentEditView.setText(selectedItem);
		}
		// Runs whether or not a choice was made, so the next show starts without a stale
		// selection.
		getSingleChoiceDialog().setSelectedItem(null);
		getSingleChoiceDialog().dismiss();
	}
}
