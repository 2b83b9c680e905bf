/*
 * ObjectItem subtype carrying one S_FunctionOk, set at construction and replaceable through its
 * accessor pair.
 */
package com.selberen.ps.bean;

public class FunctionItem extends ObjectItem {
	public S_FunctionOk mFunctionOk;

	public FunctionItem(S_FunctionOk function) {
		super();
		this.mFunctionOk = function;
	}

	public S_FunctionOk getmFunctionOk() {
		return mFunctionOk;
	}

	public void setmFunctionOk(S_FunctionOk mFunctionOk) {
		this.mFunctionOk = mFunctionOk;
	}

}
