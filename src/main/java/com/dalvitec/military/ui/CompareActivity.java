/*
 * Shows two weapons side by side, with their images, their names and a sectioned table of their
 * attributes. initDatas reads the two ids from the intent. Once the local service binds,
 * LoadWeaponRunnable runs there and queries the weapon and weapon-details providers for both ids.
 * It fills the two WeaponItems, then parses three HTML fragments per weapon into key lists shared
 * by both weapons and a value map for each weapon. It then sends handler message 1 on success or
 * message 2 on failure. processHandlerMessage handles message 1 by loading the images, setting the
 * names and attaching the adapter, whose three sections read those lists and maps.
 */
package com.dalvitec.military.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvitec.military.entity.WeaponItem;
import com.dalvitec.military.provider.impl.WeaponDetailsManager;
import com.dalvitec.military.provider.impl.WeaponManager;
import com.dalvitec.support.listener.YiImageLoaderListener;
import com.dalvitec.support.ui.YiUIBaseActivity;
import com.dalvitec.support.utils.YiAsyncImageLoader;
import com.dalvitec.support.utils.YiUtils;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.SettingManager;
import com.galbemex.militarynews.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;
import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class CompareActivity extends YiUIBaseActivity {

	private ImageView mWeapon1Img;
	private ImageView mWeapon2Img;
	private TextView mWeapon1NameTv;
	private TextView mWeapon2NameTv;
	private PinnedHeaderListView mListView;

	private NativeSectionedAdapter mAdapter;

	private WeaponItem mWeapon1;
	private WeaponItem mWeapon2;

	private int mWeaponId1 = -1;
	private int mWeaponId2 = -1;

	private Map<String, String> mWeaponDetail1;
	private Map<String, String> mWeaponDetail2;

	private String[] mSections;

	private List<String> mOverviewKeys;
	private List<String> mTechDataKeys;
	private List<String> mEquipmentKeys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_compare);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

	@Override
	public void processHandlerMessage(Message message) {
		switch (message.what) {
		// Message 1 means both weapons and their details were loaded on the service thread.
		case 1: {
			cancelProgressDialog();

			// The image loads asynchronously, and a null bitmap leaves the placeholder set in
			// initDatas in place.
			YiAsyncImageLoader.loadBitmapFromUrl(mWeapon1.getImageUrl(),
					new YiImageLoaderListener() {
						@Override
						public void onImageLoaded(String url, Bitmap bitmap) {
							if (bitmap != null) {
								mWeapon1Img.setImageBitmap(bitmap);
							}
						}
					});

			YiAsyncImageLoader.loadBitmapFromUrl(mWeapon2.getImageUrl(),
					new YiImageLoaderListener() {
						@Override
						public void onImageLoaded(String url, Bitmap bitmap) {
							if (bitmap != null) {
								mWeapon2Img.setImageBitmap(bitmap);
							}
						}
					});

			mWeapon1NameTv.setText(mWeapon1.getName());
			mWeapon2NameTv.setText(mWeapon2.getName());

			// The list gets its adapter only now, once the service thread has filled the lists.
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
			break;
		// Message 2 comes from missing ids or a failed load, and the dialog's button closes the
		// screen.
		case 2: {
			cancelProgressDialog();
			this.showMsgDialog(getString(R.string.err_load_data_failed),
					getString(R.string.str_ok), new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
		}
			break;
		}
	}

	@Override
	protected void initViews() {
		mWeapon1NameTv = (TextView) findViewById(R.id.compare_item_txt1);
		mWeapon2NameTv = (TextView) findViewById(R.id.compare_item_txt2);

		mWeapon1Img = (ImageView) findViewById(R.id.compare_item_img1);
		mWeapon2Img = (ImageView) findViewById(R.id.compare_item_img2);

		mListView = (PinnedHeaderListView) findViewById(R.id.compare_list);
	}

	@Override
	protected void initDatas() {
		mWeaponId1 = getIntent().getIntExtra("id1", -1);
		mWeaponId2 = getIntent().getIntExtra("id2", -1);

		// -1 is the default for a missing extra. On this path the lists and adapter are never
		// created, and LoadWeaponRunnable re-checks the ids so it does nothing. The list view gets
		// the adapter when message 1 arrives.
		if (-1 == mWeaponId1 || -1 == mWeaponId2) {
			this.getHandler().obtainMessage(2).sendToTarget();
		} else {
			// The key lists are shared by both weapons, so each row shows one label with each
			// weapon's value beside it, blank where a weapon lacks that key.
			mOverviewKeys = new ArrayList<String>();
			mTechDataKeys = new ArrayList<String>();
			mEquipmentKeys = new ArrayList<String>();
			mWeaponDetail1 = new HashMap<String, String>();
			mWeaponDetail2 = new HashMap<String, String>();

			mWeapon1 = new WeaponItem(mWeaponId1);
			mWeapon2 = new WeaponItem(mWeaponId2);

			// Section titles are indexed by section number in the adapter's getItem for header
			// rows.
			mSections = getResources().getStringArray(R.array.com_titles);

			mAdapter = new NativeSectionedAdapter();

			// The placeholder follows night mode and stays until the real image arrives.
			if (Common.isTrue(SettingManager.getInst().getNightMode())) {
				mWeapon1Img.setImageResource(R.drawable.no_pic_night);
				mWeapon2Img.setImageResource(R.drawable.no_pic_night);
			} else {
				mWeapon1Img.setImageResource(R.drawable.no_pic);
				mWeapon2Img.setImageResource(R.drawable.no_pic);
			}
		}
	}

	@Override
	protected void installListeners() {
		// Waits until the first image has a nonzero size, removes itself so it resizes only once,
		// and sets both heights to each image's width times the factor; for example, a width of
		// 500 gives 340.37, which is truncated to 340.
		ViewTreeObserver observer = mWeapon1Img.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (mWeapon1Img.getWidth() > 0 && mWeapon1Img.getHeight() > 0) {
					ViewTreeObserver obs = mWeapon1Img.getViewTreeObserver();
					obs.removeGlobalOnLayoutListener(this);

					RelativeLayout.LayoutParams rParams1 = (RelativeLayout.LayoutParams) mWeapon1Img
							.getLayoutParams();
					rParams1.height = (int) (mWeapon1Img.getWidth() * 0.6807387862796834);
					mWeapon1Img.setLayoutParams(rParams1);

					RelativeLayout.LayoutParams rParams2 = (RelativeLayout.LayoutParams) mWeapon2Img
							.getLayoutParams();
					rParams2.height = (int) (mWeapon2Img.getWidth() * 0.6807387862796834);
					mWeapon2Img.setLayoutParams(rParams2);
				}
			}
		});

		this.installLocalServiceBinder(new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName cn, IBinder b) {
				// Missing ids have already shown the error, which no progress may cover.
				if (mWeaponId1 != -1 && mWeaponId2 != -1) {
					showProgressDialog();
				}

				getLocalService().execute(new LoadWeaponRunnable());
			}

			@Override
			public void onServiceDisconnected(ComponentName arg0) {

			}
		});

	}

	@Override
	protected void uninstallListeners() {
		this.uninstallLocalServiceBinder();
	}

	private class LoadWeaponRunnable implements Runnable {
		@Override
		public void run() {
			if (mWeaponId1 != -1 && mWeaponId2 != -1) {
				// The ids are ints concatenated into an IN clause, and the row columns are read by
				// index: 0 as name, 1 as image URL and 2 as id.
				Cursor cursor = getContentResolver().query(
						WeaponManager.WeaponColumns.CONTENT_URI,
						new String[] { "a0301", "a0302", "_id" },
						"_id" + " in (" + mWeaponId1 + ", "
								+ mWeaponId2 + ")", null, null);

				// Column 3 identifies the weapon, and columns 0 to 2 are the overview, tech-data
				// and equipment HTML fragments.
				Cursor cursor2 = getContentResolver().query(
						WeaponDetailsManager.WeaponDetailsColumns.CONTENT_URI,
						new String[] { "a0405", "a0406", "a0407", "a0401" },
						"a0401" + " in (" + mWeaponId1 + ", "
								+ mWeaponId2 + ")", null, null);

				try {
					Message message = null;
					// Each cursor must hold exactly two rows; for example, if both ids are equal
					// only one row matches, the count is 1 and the failure message is sent.
					if (cursor == null || cursor2 == null
							|| cursor.getCount() != 2
							|| cursor2.getCount() != 2) {
						message = getHandler().obtainMessage(2);
					} else {
						cursor.moveToFirst();
						cursor2.moveToFirst();
						do {
							// Rows are matched by id rather than position, because nothing here
							// ties row order to which weapon was chosen first.
							if (cursor.getInt(2) == mWeaponId1) {
								mWeapon1.setName(cursor.getString(0));
								mWeapon1.setImageUrl(cursor.getString(1));
							}

							if (cursor.getInt(2) == mWeaponId2) {
								mWeapon2.setName(cursor.getString(0));
								mWeapon2.setImageUrl(cursor.getString(1));
							}
						} while (cursor.moveToNext());
						do {
							String overview;
							String techData;
							String equipment;
							if (cursor2.getInt(3) == mWeaponId1) {
								overview = cursor2.getString(0);
								techData = cursor2.getString(1);
								equipment = cursor2.getString(2);

								// Keys are appended to the shared lists in the order first seen,
								// so row order decides the order of rows in each section.
								parse(overview, mOverviewKeys, mWeaponDetail1);
								parse(techData, mTechDataKeys, mWeaponDetail1);
								parse(equipment, mEquipmentKeys, mWeaponDetail1);
							}

							if (cursor2.getInt(3) == mWeaponId2) {
								overview = cursor2.getString(0);
								techData = cursor2.getString(1);
								equipment = cursor2.getString(2);

								parse(overview, mOverviewKeys, mWeaponDetail2);
								parse(techData, mTechDataKeys, mWeaponDetail2);
								parse(equipment, mEquipmentKeys, mWeaponDetail2);
							}
						} while (cursor2.moveToNext());
						message = getHandler().obtainMessage(1);
					}
					// The message is handled by processHandlerMessage, where the views are
					// touched.
					message.sendToTarget();
				} catch (Exception e) {
				} finally {
					// The finally block closes both cursors on success, on failure and on
					// exception.
					if (cursor != null) {
						cursor.close();
					}
					if (cursor2 != null) {
						cursor2.close();
					}
				}
			}
		}
	}

	/**
	 * Reads th/td pairs from an HTML fragment. Keys are added to keys in first-seen order without
	 * duplicates, and each value is stored under its key in detail.
	 */
	private void parse(String data, List<String> keys,
			Map<String, String> detail) {
		try {
			// Wrapping the fragment in a table element keeps Jsoup's HTML parser from dropping the
			// tr elements.
			String tableHtml = "<table>" + data + "</table>";

			Document doc = Jsoup.parse(tableHtml);
			Elements tableTr = doc.select("tr");
			for (Element trItem : tableTr) {
				// first() gives null for a row without a th or td, and the resulting exception
				// ends parsing of that fragment, keeping the entries stored so far.
				String key = trItem.getElementsByTag("th").first().text()
						.trim();
				String value = trItem.getElementsByTag("td").first().text()
						.trim();

				// A key that isStringInvalid rejects is never listed, but its value is still
				// stored in the map.
				if (!keys.contains(key) && !isStringInvalid(key)) {
					keys.add(key);
				}

				detail.put(key, value);
			}
		} catch (Exception e) {
		}
	}

	private class NativeSectionedAdapter extends SectionedBaseAdapter {

		@Override
		public Object getItem(int section, int position) {
			// Position -1 is the header request made by getSectionHeaderView, which returns that
			// section's title.
			if (position == -1) {
				if (section >= 0 && section < mSections.length) {
					return mSections[section];
				}
			}

			List<String> keys = null;

			// Sections 0 to 2 map to the overview, tech-data and equipment key lists.
			switch (section) {
			case 0:
				keys = mOverviewKeys;
				break;
			case 1:
				keys = mTechDataKeys;
				break;
			case 2:
				keys = mEquipmentKeys;
				break;
			}

			if (position >= 0 && position < keys.size()) {
				return keys.get(position);
			}

			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			// Row ids aren't used by this list, so every row reports 0.
			return 0;
		}

		@Override
		public int getSectionCount() {
			// The count is fixed at three to match the three key lists and switch cases.
			return 3;
		}

		@Override
		public int getCountForSection(int section) {
			switch (section) {
			case 0:
				return mOverviewKeys.size();
			case 1:
				return mTechDataKeys.size();
			case 2:
				return mEquipmentKeys.size();
			default:
				return 0;
			}
		}

		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			LinearLayout layout = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				layout = (LinearLayout) inflater.inflate(
						R.layout.compare_list_item, null);
			} else {
				layout = (LinearLayout) convertView;
			}

			// Each row's text is a key: td1 shows its value for the first weapon and td2 its value
			// for the second.
			final String text = (String) getItem(section, position);
			if (!YiUtils.isStringInvalid(text)) {
				TextView th = (TextView) layout.findViewById(R.id.th);
				TextView td1 = (TextView) layout.findViewById(R.id.td1);
				TextView td2 = (TextView) layout.findViewById(R.id.td2);

				// Night mode is read each time a row is bound, so the colours follow the current
				// setting.
				if (Common.isTrue(SettingManager.getInst().getNightMode())) {
					th.setTextColor(Color.rgb(163, 163, 163));
					td1.setTextColor(Color.rgb(163, 163, 163));
					td2.setTextColor(Color.rgb(163, 163, 163));
				} else {
					th.setTextColor(getResources().getColor(
							R.color.main_weapon_type_color));
					td1.setTextColor(getResources().getColor(
							R.color.main_weapon_type_color));
					td2.setTextColor(getResources().getColor(
							R.color.main_weapon_type_color));
				}

				th.setText(text);
				// Recycled rows are cleared first, so a weapon without this key doesn't show a
				// value left over from another row.
				td1.setText("");
				td2.setText("");

				final String value1 = mWeaponDetail1.get(text);
				final String value2 = mWeaponDetail2.get(text);
				if (!isStringInvalid(value1)) {
					td1.setText(value1);
				}
				if (!isStringInvalid(value2)) {
					td2.setText(value2);
				}
			}
			return layout;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent) {
			LinearLayout layout = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				layout = (LinearLayout) inflater.inflate(
						R.layout.compare_section_item, null);
			} else {
				layout = (LinearLayout) convertView;
			}

			// Passing -1 asks getItem for the section title instead of a key.
			String text = (String) getItem(section, -1);
			if (!YiUtils.isStringInvalid(text)) {
				TextView textView = (TextView) layout
						.findViewById(R.id.textItem);
				textView.setText(text);

				if (Common.isTrue(SettingManager.getInst().getNightMode())) {
					textView.setTextColor(Color.rgb(187, 204, 222));
					layout.setBackgroundResource(R.drawable.duibi_titlebg_night);
				} else {
					textView.setTextColor(getResources().getColor(
							R.color.main_weapon_type_color));
					layout.setBackgroundResource(R.drawable.duibi_titlebg);
				}
			}

			return layout;
		}
	}
}
