/*
 * A dialog that shows the twelve fixed colours of COLORS as square swatches, in rows of four
 * stacked vertically. Tapping a swatch passes its colour to the listener and then dismisses the
 * dialog.
 */
package com.lorritra;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 选色对话框：一排排色块；点一个色块即回调 colorChanged 并关闭。
 */
public class ColorPickerDialog extends Dialog {
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int[] COLORS = { Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE,
			Color.RED, Color.rgb(255, 128, 0), Color.YELLOW, Color.GREEN,
			Color.CYAN, Color.BLUE, Color.rgb(128, 0, 255), Color.MAGENTA };
	private static final int PER_ROW = 4;
	private OnColorChangedListener mListener;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor, String title) {
		super(context);
		mListener = listener;
		setTitle(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float density = getContext().getResources().getDisplayMetrics().density;
		// Sizes are given in dp and scaled by density: at density 2, a swatch is 96 px with 8 px
		// margins.
		int size = (int) (48 * density), margin = (int) (4 * density);
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < COLORS.length; i++) {
			// New rows start at indices 0, 4 and 8, giving three rows of four. Index 0 always
			// opens a row, so row is never null at addView.
			if (i % PER_ROW == 0) {
				row = new LinearLayout(getContext());
				content.addView(row);
			}
			// Copied into a final local so each click listener captures its own colour.
			final int color = COLORS[i];
			View swatch = new View(getContext());
			swatch.setBackgroundColor(color);
			swatch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mListener.colorChanged(color);
					dismiss();
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(margin, margin, margin, margin);
			row.addView(swatch, lp);
		}
		setContentView(content);
	}
}
