/*
 * Reuses TreeAdapter's visible rows, indentation and icons through bindRow, replacing the
 * single-choice radio with a checkbox that also shows for nodes marked hasCheckBox.
 */
package com.view.Dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.List;

/**
 * Multi-choice tree list: rows are TreeMultiViews whose CheckBox (id TreeMultiView.RADIOID),
 * tagged with its Node, checks or clears the node and all nodes below it.
 */
public class MultiTreeAdapter extends TreeAdapter {

	public MultiTreeAdapter(Context con, List<Node> roots) {
		super(con, roots);
	}

	/**
	 * Sets the whole subtree but never the parents, so a parent stays checked after one of its
	 * children is cleared.
	 */
	private static void check(Node n, boolean checked) {
		n.setChecked(checked);
		for (Node c : n.getChildren()) {
			check(c, checked);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeMultiView row = convertView instanceof TreeMultiView ? (TreeMultiView) convertView : new TreeMultiView(con);
		final Node n = (Node) getItem(position);
		bindRow(row, row.expandicon, row.textView, n);
		row.setRaidoVisible(hasCheckBox && (n.isHasCheckBox() || n.isShowRadio()));
		row.checkbox.setTag(n);
		// The listener is removed first so that setting the state of a reused row does not fire
		// the previous node's listener and change that node's subtree.
		row.checkbox.setOnCheckedChangeListener(null);
		row.checkbox.setChecked(n.isChecked());
		row.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				check(n, isChecked);
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
