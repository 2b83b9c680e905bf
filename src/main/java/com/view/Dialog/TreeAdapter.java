/*
 * Keeps a flat list, visible, of the nodes to draw, rebuilt by a depth-first walk from the roots
 * whenever expansion changes; list positions index that list. Expansion and checks live in the
 * Node objects themselves, so they are shared with anyone else holding the tree. A click on a
 * row's radio clears every check and then checks the clicked node only if it is a leaf.
 */
package com.view.Dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice tree list. Rows are TreeLineViews for the nodes now visible (roots, and the
 * children of expanded nodes), indented by level; each row's RadioButton (id
 * TreeLineView.RADIOID) is tagged with its Node and shows the node's checked state.
 */
public class TreeAdapter extends BaseAdapter {

	private static final int INDENT = 30;
	protected Context con;
	private List<Node> roots;
	/**
	 * Rebuilt, never patched: each expand or collapse redoes the whole walk from the roots.
	 */
	private List<Node> visible = new ArrayList<Node>();
	private TreeLineView template;
	protected boolean hasCheckBox = true;
	private BitmapDrawable iconExpanded, iconCollapsed;

	public TreeAdapter(Context con, List<Node> roots) {
		this.con = con;
		this.roots = roots;
		refreshVisible();
	}

	private void refreshVisible() {
		visible.clear();
		addVisible(roots);
	}

	private void addVisible(List<Node> nodes) {
		for (Node n : nodes) {
			// A parent comes before its children, so its rows follow it directly; a collapsed node
			// hides its whole subtree even where the children are expanded.
			visible.add(n);
			if (n.expanded) {
				addVisible(n.getChildren());
			}
		}
	}

	private static void expandAbove(List<Node> nodes, int level) {
		for (Node n : nodes) {
			// Sets every node, closing the deeper ones too: level 1 opens only the roots, so rows
			// down to level 1 show; level 0 closes everything.
			n.expanded = n.getLevel() < level;
			expandAbove(n.getChildren(), level);
		}
	}

	private static void uncheck(List<Node> nodes) {
		for (Node n : nodes) {
			n.setChecked(false);
			uncheck(n.getChildren());
		}
	}

	/** row whose padding the rows take (their indent comes on top) */
	public void setExPandLayout(TreeLineView layout) {
		this.template = layout;
	}

	/** whether rows show their radio at all */
	public void setCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
	}

	public void setExpandedCollapsedIcon(BitmapDrawable expanded, BitmapDrawable collapsed) {
		this.iconExpanded = expanded;
		this.iconCollapsed = collapsed;
	}

	/** expands the nodes above level, so rows down to that level show */
	public void setExpandLevel(int level) {
		expandAbove(roots, level);
		refreshVisible();
		notifyDataSetChanged();
	}

	/** opens or closes the node in that row (a leaf stays as it is) */
	public void ExpandOrCollapse(int position) {
		// position indexes the rows now visible, not the tree, so it must come from this adapter's
		// current list.
		Node n = visible.get(position);
		if (!n.isLeaf()) {
			n.expanded = !n.expanded;
			refreshVisible();
			notifyDataSetChanged();
		}
	}

	/** clears every node's check, before one is chosen */
	public void checkNode() {
		uncheck(roots);
	}

	@Override
	public int getCount() {
		return visible.size();
	}

	@Override
	public Object getItem(int position) {
		return visible.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** fills the parts a row of either kind has */
	protected void bindRow(View row, ImageView expandicon, TextView textView, Node n) {
		// Without a template the padding is just the indent, 30 per level: a level-2 node gets a
		// left padding of 60.
		int left = template == null ? 0 : template.getPaddingLeft();
		row.setPadding(left + n.getLevel() * INDENT, template == null ? 0 : template.getPaddingTop(),
				template == null ? 0 : template.getPaddingRight(), template == null ? 0 : template.getPaddingBottom());
		textView.setText(n.getText());
		// Leaves get no icon; until setExpandedCollapsedIcon is called both icons are null.
		expandicon.setImageDrawable(n.isLeaf() ? null : n.expanded ? iconExpanded : iconCollapsed);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeLineView row = convertView instanceof TreeLineView ? (TreeLineView) convertView : new TreeLineView(con);
		final Node n = visible.get(position);
		bindRow(row, row.expandicon, row.textView, n);
		row.setRaidoVisible(hasCheckBox && n.isShowRadio());
		row.radio.setTag(n);
		row.radio.setChecked(n.isChecked());
		row.radio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every check in the tree is cleared first, which keeps at most one node checked;
				// a click on a branch only clears.
				checkNode();
				if (n.isLeaf()) {
					n.setChecked(true);
				}
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
