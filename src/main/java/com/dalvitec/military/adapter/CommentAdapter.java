/*
 * Binds a list of CommentItem objects to Android's built-in two-line list row. The comment text
 * goes in the top line and the time in the bottom line. BasePageListAdapter handles row reuse and
 * item lookup, and BaseViewHolder caches the two TextViews in each row.
 */
package com.dalvitec.military.adapter;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.dalvitec.military.entity.CommentItem;
import com.dalvivan.common.base.BasePageListAdapter;
import com.dalvivan.common.base.BaseViewHolder;

import java.util.List;

/**
 * Comment rows: the text above its date and time.
 */
public class CommentAdapter extends BasePageListAdapter {

	public CommentAdapter(Activity context, List<CommentItem> datas) {
		super(context, datas);
	}

	@Override
	public int buildLayoutId() {
		// The platform layout has two TextViews, text1 and text2, which handleLayout fills in.
		return android.R.layout.simple_list_item_2;
	}

	@Override
	public void handleLayout(View convertView, int position, Object obj) {
		// The cast assumes every list entry is a CommentItem. The time uses a 24-hour pattern, for
		// example 14:05 rather than 2:05.
		CommentItem item = (CommentItem) obj;
		((TextView) BaseViewHolder.get(convertView, android.R.id.text1)).setText(item.getContent());
		((TextView) BaseViewHolder.get(convertView, android.R.id.text2)).setText(
				DateFormat.format("yyyy-MM-dd HH:mm", item.getDateTime()));
	}
}
