/*
 * A list of name-value pairs holding one request's fields, otherwise a plain ArrayList.
 */
package com.selberen.ps.unit;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * The fields of one request.
 */
public class QArrayList extends ArrayList<NameValuePair> {
	private static final long serialVersionUID = 1L;
}
