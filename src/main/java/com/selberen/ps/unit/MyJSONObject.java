package com.selberen.ps.unit;

import org.json.JSONObject;

/**
 * A JSONObject (one row of Methods.cursorToArray).
 */
public class MyJSONObject extends JSONObject {
}
