/*
 * Tree node that TreeAdapter and MultiTreeAdapter read and change in place. Children keep
 * insertion order. The parent is set separately from add, and getLevel follows only parent links,
 * so a child added without setParent is indented as level 0.
 */
package com.view.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a tree list: its text and value, its children, whether its radio (or checkbox)
 * shows, and its checked and expanded state.
 */
public class Node {

	/** JSON text of the children while a tree is parsed, "" for none */
	public String sub;
	private String text;
	private String value;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();
	private boolean showRadio = true;
	private boolean hasCheckBox = false;
	private boolean checked = false;
	/**
	 * Package-private so the adapters can flip it; every node starts collapsed, so at first only
	 * the roots show.
	 */
	boolean expanded = false;

	public Node(String text, String value) {
		this.text = text;
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public void add(Node node) {
		children.add(node);
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/** depth below the root, the root being 0 */
	public int getLevel() {
		// Walks up one parent per level: root, child, grandchild gives 0, 1, 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public void setShowRadio(boolean showRadio) {
		this.showRadio = showRadio;
	}

	public boolean isShowRadio() {
		return showRadio;
	}

	public void setHasCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
	}

	public boolean isHasCheckBox() {
		return hasCheckBox;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}
}
