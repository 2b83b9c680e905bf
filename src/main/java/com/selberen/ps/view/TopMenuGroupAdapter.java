/*
 * Feeds a list view of menu entries, each a map of strings, turning every map into a row inflated
 * from group_item_view. The second constructor supplies the data list and an icon flag, and
 * getCount, getItem and getView all read that list. getView colours the row by its "level" entry
 * and writes its "name" entry as text. It then either hides the icon and centres the text when the
 * flag is "1", or shows a bitmap built from the row's "icon" entry.
 */
package com.selberen.ps.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberen.ps.common.LayoutParamsUnit;
import com.selberen.ps.common.Methods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopMenuGroupAdapter extends BaseAdapter {

	private List<String> list;
	private Context context;

	/**
	 * When this equals "1", icons are hidden for every row; any other value lets each row show its
	 * own icon.
	 */
	String hideIcon;
	/**
	 * Each map holds a row's "level", "name" and optional "icon" entries, and getView's position
	 * indexes straight into this list.
	 */
	ArrayList<Map<String, String>> datalist;

	public TopMenuGroupAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public TopMenuGroupAdapter(String hideIcon, Context context,
			ArrayList<Map<String, String>> datalist) {
		this.hideIcon = hideIcon;
		this.context = context;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {

		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on each call, so any convertView passed in is replaced rather
		// than reused.
		ViewHolder viewholder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.group_item_view, null);
		viewholder.groupItem = (TextView) convertView
				.findViewById(R.id.groupItem);
		viewholder.groupItemimg = (ImageView) convertView
				.findViewById(R.id.groupItemimg);

		viewholder.grouplayout =  (RelativeLayout) convertView
				.findViewById(R.id.grouplayout);
		
		String level = datalist.get(position).get("level");

		Log.e("level", level + " " + datalist.size());

		if (level.equals("1")) {
			viewholder.groupItem.setTextColor(R.color.topmenutextcolor);
			
			viewholder.groupItem.setTextColor(R.color.white);
			
		}else if (level.equals("2")) {
			// Level "2" rows get a deep blue background, while level "1" rows keep the layout's
			// own background.
			viewholder.grouplayout.setBackgroundColor(context.getResources().getColor(R.color.deepblue));
			viewholder.groupItem.setTextColor(R.color.white);
		}
		viewholder.groupItem.setText(datalist.get(position).get("name"));

		// With the icon gone, the text gets wrap-content params centred in the parent, so it sits
		// in the middle of the row.
		if (hideIcon.equals("1")) {
			viewholder.groupItemimg.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = LayoutParamsUnit
					.getRelLayoutParams_WRAP();
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			viewholder.groupItem.setLayoutParams(params);

		} else {
			String icon = datalist.get(position).get("icon");
			// A null or empty icon entry hides the image instead of calling getImages.
			if (icon != null && !icon.equals("")) {
				viewholder.groupItemimg.setVisibility(View.VISIBLE);
				viewholder.groupItemimg.setImageBitmap(Methods.getImages(icon));
			} else {
				viewholder.groupItemimg.setVisibility(View.GONE);
			}
		}
		// Text ends up white for every row, whatever colour the level branches set above.
		viewholder.groupItem.setTextColor(Color.WHITE);

		return convertView;
	}

	class ViewHolder {
		TextView groupItem;
		ImageView groupItemimg;
		RelativeLayout grouplayout;
	}

}
