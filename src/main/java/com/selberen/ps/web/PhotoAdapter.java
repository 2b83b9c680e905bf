/*
 * Shows a list of name-to-bitmap maps as clickable image tiles and tracks which ones the user has
 * picked. Each map holds one entry whose key is the photo name. getView draws that bitmap and tags
 * the view with the name. onClick toggles the view and adds or removes the name in selPhotos,
 * which getView reads back so recycled views show the right state. The context must be an
 * Activity, since both constructors cast it to read display metrics.
 */
package com.selberen.ps.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.selberen.ps.common.Methods;
import com.selberen.ps.view.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PhotoAdapter extends BaseAdapter implements View.OnClickListener {
	Context          mContext;
	private DisplayMetrics dm;
    /**
     * Names of the picked photos in the order they were picked; getSelPhotos hands out this same
     * live list.
     */
    private ArrayList<String> selPhotos = new ArrayList<String>();
	protected ArrayList<Map<String, Bitmap>> imageList;

	public PhotoAdapter(Context c, String sPath) {
		mContext = c;
        imageList = Methods.getImagesFromPath(sPath);
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	
	public PhotoAdapter(Context c,ArrayList<Map<String, Bitmap>> dataList) {
		mContext = c;
        imageList = dataList;
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
	} 
	
	/**
	 * Appends an entry keyed "ok" holding the tick icon, so it becomes one more tile whose tag is
	 * that key.
	 */
	protected void init() {
		Map<String, Bitmap> map = new HashMap<String, Bitmap>();
		map.put("ok", BitmapFactory.decodeResource(((Activity) mContext).getResources(), R.drawable.ico_tick));
		imageList.add(map);
	}
	
	public int getCount() {
		return imageList.size();
	}

	public Object getItem(int position) {
		return imageList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = new ImageView(mContext);

		// Only new views get the 65dp full-width size; a recycled view keeps the parameters it was
		// created with.
		if (convertView == null) {
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, dipToPx(65)));
			iv.setAdjustViewBounds(true);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			iv = ((ImageView) convertView);
		}
		
		Map<String, Bitmap> map = imageList.get(position);
		Set<String> key = map.keySet();
		// Only the first key is used, so each map is expected to carry a single entry.
		String name = key.toArray()[0].toString();
		iv.setImageBitmap(map.get(name));
		
		iv.setOnClickListener(this);
		iv.setTag(name);
		// Selection is re-read from selPhotos on every bind because a recycled view still carries
		// the previous position's selected state and alpha.
		boolean sel = selPhotos.contains(name);
		iv.setSelected(sel);
		iv.setAlpha(sel ? 100 : 255);
		
		return iv;
	}
	
	/**
	 * 65 dip at density 1.5 gives 97.5 + 0.5 = 98 pixels; the added 0.5 rounds to nearest instead
	 * of truncating.
	 */
	public int dipToPx(int dip) {
		return (int) (dip * dm.density + 0.5f);
	}

	@Override
	public void onClick(View v) {
		// Toggles first, so the branch below sees the new state; tiles sharing a name also share
		// one selection entry.
		v.setSelected(!v.isSelected());
		
		if(v instanceof ImageView) {
			if(v.isSelected()) {
				((ImageView) v).setAlpha(100);
				
				String tag = v.getTag().toString();
				selPhotos.add(tag);
			}
			else {
				((ImageView) v).setAlpha(255);
				
				selPhotos.remove(v.getTag().toString());
			}
		}
		
		for(int i=0; i<selPhotos.size(); i++)
			Log.e("selPhotos", selPhotos.get(i));
	}
	
	public ArrayList<String> getSelPhotos() {
		return selPhotos;
	}
	
	
	public interface OnItemClickListener {
	    void onItemClick(ToggleButton toggleButton, int position, Bitmap bitmap,boolean tag);
	}

	private OnItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnItemClickListener l) {
		this.mOnItemClickListener = l;
	}
}
