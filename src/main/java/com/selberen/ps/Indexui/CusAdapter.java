/*
 * Shows each MeunItem as a MenuInfo row carrying its photo and title, caching the row's icon and
 * text views in a ViewHolder tag so recycled rows are refilled without building new views. Items
 * are read from the list passed to the constructor, which is also the list handed to ArrayAdapter.
 */
package com.selberen.ps.Indexui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberen.ps.bean.MeunItem;

import java.util.ArrayList;

/**
 * 
 *菜单默认适配器
 */
public class CusAdapter extends ArrayAdapter<MeunItem> {

	private ArrayList<MeunItem> adapterList;
	private Context adaptercontext;

	public CusAdapter(Context context, int textViewResourceId,
			ArrayList<MeunItem> itemlist) {
		super(context, textViewResourceId, itemlist);
		this.adapterList = itemlist;
		Log.w("菜单", "列表数="+itemlist.size());
		this.adaptercontext = context;
	}

	public void insert(MeunItem object, int index) {
		super.insert(object, index);
	}

	public void remove(MeunItem object) {
		super.remove(object);
	}

	public int getCount() {
		 
		return super.getCount();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A fresh row is built only when no view is offered for recycling; otherwise the holder
		// stored in its tag is reused.
		if (convertView == null) {

			MenuInfo ItemView = new MenuInfo(adaptercontext);
			viewHolder = new ViewHolder();
			viewHolder.icon = ItemView.icon;
			viewHolder.Name = ItemView.title;
			convertView = ItemView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		viewHolder.icon.setImageBitmap(adapterList.get(position).photo);
		viewHolder.Name.setText(adapterList.get(position).title);
		 
		return convertView;
	}

	private static class ViewHolder {

		ImageView icon;
		TextView Name;

	}

	 

}
