/*
 * Looks up and caches child views of a list row so each id is searched for only once per row.
 */
package com.dalvivan.common.base;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches a row's child views in the row's tag.
 */
public class BaseViewHolder {

	private BaseViewHolder() {
	}

	@SuppressWarnings("unchecked")
	public static View get(View convertView, int id) {
		// The row's tag must be unused or already this SparseArray; any other tag fails the cast.
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			// On the first lookup of an id, findViewById runs, and its result, even null, is
			// cached. A null is looked up again on the next call.
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return child;
	}
}
