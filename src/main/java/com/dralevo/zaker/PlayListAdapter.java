/*
 * Feeds a ListView from a list of string maps, showing each map's dtitle in the platform's
 * one-line row layout. addBooks keeps the given list itself. A caller that later appends to that
 * list sees the new rows after notifyDataSetChanged, as MainActivity does.
 */
package com.dralevo.zaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list of rows that each show dtitle.
 */
public class PlayListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, String>> mModels = new ArrayList<HashMap<String, String>>();

	public PlayListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void addBooks(ArrayList<HashMap<String, String>> book) {
		mModels = book;
	}

	@Override
	public int getCount() {
		return mModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled one is offered; a recycled row just has its text
		// replaced.
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mModels.get(position).get("dtitle"));
		return convertView;
	}
}
