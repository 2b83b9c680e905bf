/*
 * Adapter that turns a list of image names into ExpandView items, one per position, with the item
 * id equal to the position.
 */
package com.selberen.ps.Indexui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selberen.ps.common.Methods;

import java.util.ArrayList;

/**
 * Pages of the expand area: one ExpandView per image name, the image read by Methods.getImages
 * (skin folder, then assets).
 */
public class ExpandAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> images;

	public ExpandAdapter(Context context, ArrayList<String> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ExpandView. Its image is always set again,
		// so it never shows the previous position's picture.
		ExpandView view = convertView instanceof ExpandView ? (ExpandView) convertView : new ExpandView(context);
		view.img.setImageBitmap(Methods.getImages(images.get(position)));
		return view;
	}
}
