/*
 * Adapts a list the caller owns to a ListView. Subclasses give the row layout and bind each row.
 */
package com.dalvivan.common.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list that its owner fills: subclasses give the row layout and bind each row.
 */
public abstract class BasePageListAdapter extends BaseAdapter {
	private final Activity mContext;
	private final List<?> mList;

	public BasePageListAdapter(Activity context, List<?> list) {
		mContext = context;
		mList = list;
	}

	public Activity getContext() {
		return mContext;
	}

	public abstract int buildLayoutId();

	public abstract void handleLayout(View convertView, int position, Object obj);

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing, so handleLayout can receive
		// null.
		return position >= 0 && position < getCount() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is none to reuse. The parent supplies layout
			// params without attaching the row.
			convertView = LayoutInflater.from(mContext).inflate(buildLayoutId(), parent, false);
		}
		// Reused rows are rebound on every call, so handleLayout must set every field it shows.
		handleLayout(convertView, position, getItem(position));
		return convertView;
	}
}
