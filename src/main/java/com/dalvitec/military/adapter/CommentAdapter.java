package com.dalvitec.military.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvitec.military.entity.CommentItem;

import java.util.List;

/**
 * Comment rows: the text above its date and time.
 */
public class CommentAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<CommentItem> mDatas;

	public CommentAdapter(Context context, List<CommentItem> datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		CommentItem item = mDatas.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getContent());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				DateFormat.format("yyyy-MM-dd HH:mm", item.getDateTime()));
		return convertView;
	}
}
