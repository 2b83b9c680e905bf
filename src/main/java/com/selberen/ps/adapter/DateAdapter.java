/*
 * Adapter that shows each string of its list as a centred TextView, 80 dp tall and as wide as its
 * cell, with the position as item id.
 */
package com.selberen.ps.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberen.ps.common.DensityUtil;

import java.util.ArrayList;

/**
 * Cells of one IndexUiM grid page: each entry of the list shown as a centred text.
 */
public class DateAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list;

	public DateAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused, but its gravity, size and text are set again on every
		// call, so nothing from an earlier position remains.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tv.setGravity(Gravity.CENTER);
		// AbsListView.LayoutParams is used because children of a list or grid must carry that
		// type.
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 80)));
		tv.setText(list.get(position));
		return tv;
	}
}
