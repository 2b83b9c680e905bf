/*
 * Reads the x labels and series once in the constructor and draws everything in onDraw: axes,
 * labels, then each series as points joined by lines. All series share one vertical scale, set by
 * the largest value among them.
 */
package com.selberen.ps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Line chart of the series in a JSON text {xField:[labels], datas:[{name, data:[numbers]}]}:
 * one coloured line per series over the x labels, scaled to the largest value, title on top.
 */
public class LineChartView extends View {

	private static final int[] COLORS = { 0xffff8800, 0xff3399ff, 0xff33cc33, 0xffcc3333 };
	private String title;
	private JSONArray xField = new JSONArray();
	private JSONArray datas = new JSONArray();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChartView(Context context, String title, String json) {
		super(context);
		this.title = title;
		try {
			JSONObject o = new JSONObject(json);
			// A missing key, or one that holds no array, keeps the empty default instead of
			// throwing.
			if (o.optJSONArray("xField") != null) {
				xField = o.getJSONArray("xField");
			}
			if (o.optJSONArray("datas") != null) {
				datas = o.getJSONArray("datas");
			}
		} catch (JSONException e) {
			// Bad JSON is only logged; the chart then draws just the title and empty axes, since
			// both arrays start empty.
			Log.e("LineChartView", "bad chart data: " + json);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// pad is the margin in px on every side of the plot area.
		int w = getWidth(), h = getHeight(), pad = 40;
		paint.setTextSize(24);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);
		if (title != null) {
			canvas.drawText(title, pad, pad - 10, paint);
		}
		canvas.drawLine(pad, h - pad, w - pad, h - pad, paint);
		canvas.drawLine(pad, pad, pad, h - pad, paint);
		double max = 0;
		int n = xField.length();
		for (int i = 0; i < datas.length(); i++) {
			JSONArray d = series(i);
			// n is the longest of the labels and every series, so a series longer than the labels
			// still gets its own x positions.
			n = Math.max(n, d.length());
			for (int j = 0; j < d.length(); j++) {
				// Missing or non-numeric values count as 0, and max starts at 0, so negative
				// values never lower it.
				max = Math.max(max, d.optDouble(j, 0));
			}
		}
		// With no labels and no points, only the title and axes are drawn.
		if (n == 0) {
			return;
		}
		// step spreads n points from the left margin to the right one: width 480 and 5 points give
		// (480 - 80) / 4 = 100 px apart. A single point gets step 0 and sits on the y axis.
		float step = n > 1 ? (w - 2f * pad) / (n - 1) : 0;
		for (int j = 0; j < xField.length(); j++) {
			canvas.drawText(xField.optString(j), pad + j * step, h - pad / 4f, paint);
		}
		for (int i = 0; i < datas.length(); i++) {
			JSONArray d = series(i);
			// The colours repeat after four series.
			paint.setColor(COLORS[i % COLORS.length]);
			float px = 0, py = 0;
			for (int j = 0; j < d.length(); j++) {
				float x = pad + j * step;
				// The value divided by max gives a share of the plot height, measured up from the
				// x axis: with h 400 and max 50, a value of 25 sits at 400 - 40 - 0.5 * 320 = 200.
				// When max is 0, every point lies on the x axis.
				float y = (float) (h - pad - (max > 0 ? d.optDouble(j, 0) / max : 0) * (h - 2 * pad));
				if (j > 0) {
					canvas.drawLine(px, py, x, y, paint);
				}
				canvas.drawCircle(x, y, 4, paint);
				px = x;
				py = y;
			}
		}
	}

	private JSONArray series(int i) {
		JSONObject s = datas.optJSONObject(i);
		JSONArray d = s == null ? null : s.optJSONArray("data");
		return d == null ? new JSONArray() : d;
	}
}
