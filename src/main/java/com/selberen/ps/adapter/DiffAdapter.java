/*
 * Adapter over views built elsewhere. getView ignores convertView and returns the stored view
 * itself, so each view can sit at only one position. setList replaces the list reference without
 * copying it.
 */
package com.selberen.ps.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter over ready-made views (the function area pages): item i is the i-th view itself.
 */
public class DiffAdapter extends BaseAdapter {

	private ArrayList<View> list = new ArrayList<View>();

	public void setList(ArrayList<View> list) {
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
		return list.get(position);
	}
}
