/*
 * Draws the dragged box as a rectangle whose corners are rounded with radius 10.
 */
package com.bradavo.shapes;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.lorritra.tools.MyPaint;

public class RoundRect extends OnDraw {
	@Override
	public void draw(Canvas canvas) {
		RectF rectf = new RectF(startX, startY, stopX, stopY);
		canvas.drawRoundRect(rectf, 10, 10, MyPaint.getPaint()); 
	}

}
