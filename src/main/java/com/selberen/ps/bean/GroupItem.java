/*
 * ObjectItem subtype wrapping one S_FunctionGroup, which is given to the constructor and exposed
 * through a public field and accessors.
 */
package com.selberen.ps.bean;

public class GroupItem extends ObjectItem {
	public S_FunctionGroup mFunctionGroup;

	public GroupItem(S_FunctionGroup functionGroup) {
		super();
		this.mFunctionGroup = functionGroup;
	}

	public S_FunctionGroup getFunctionGroup() {
		return mFunctionGroup;
	}

	public void setFunctionGroup(S_FunctionGroup functionGroup) {
		this.mFunctionGroup = functionGroup;
	}

}
