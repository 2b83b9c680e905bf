package com.selberen.ps.Indexui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selberen.ps.bean.FunctionItem;
import com.selberen.ps.bean.GroupItem;
import com.selberen.ps.bean.ObjectItem;
import com.selberen.ps.bean.S_FunctionOk;
import com.selberen.ps.set.IndexConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds grid cells from ObjectItem. A FunctionItem's fobj chooses the cell type.
 */
public class FunctionAdapter extends BaseAdapter {

	private Context mContext;
	private List<ObjectItem> functionlist;
	
	public List<FunctionItemView> items = new ArrayList<FunctionItemView>();
	private int titleColor = 0;// 默认颜色

	
	private IndexConfig mConfig;

	public FunctionAdapter(Context c, List<ObjectItem> aList) {
		mContext = c;
		functionlist = aList;
	}

	public void setIndexConfig(IndexConfig mConfig) {
		this.mConfig = mConfig;
	}

	public void setTitleColor(int c) {
		this.titleColor = c;
	}

	public int getCount() {
		return functionlist.size();
	}

	public Object getItem(int position) {
		return functionlist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new view is built on every call and recycled views are not reused. A GroupItem gets a
	 * GroupItemView; for a FunctionItem with fobj outside -1, 1 and 3–6 the incoming convertView
	 * is returned unchanged, and it may be null.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		ObjectItem item = functionlist.get(position);
		if (item instanceof FunctionItem) {
			FunctionItem fItem = (FunctionItem) item;
			S_FunctionOk ok = fItem.getmFunctionOk();
			switch (ok.getFobj()) {
				
			case -1://功能暂未提供
				convertView = new AddItemView(mContext, fItem,mConfig);
				break;

			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
				//功能映射有图标的功能
				Log.e("functionOkViews", IndexUi.getInctance().functionOkViews.size()+"");
				convertView = new FunctionItemView(mContext, fItem,mConfig);
				break;
				
			default:
				break;
			}
		} else if (item instanceof GroupItem) {
			convertView = new GroupItemView(mContext, (GroupItem) item, mConfig);
		}
		 
		 return convertView;
	}
}
