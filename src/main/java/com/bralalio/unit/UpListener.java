/*
 * Callback interface whose single method hands a JSONObject to the implementer.
 */
package com.bralalio.unit;

import org.json.JSONObject;

public interface UpListener {
	public void get(JSONObject jsonObject);
}
