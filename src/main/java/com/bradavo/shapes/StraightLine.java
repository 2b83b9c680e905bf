/*
 * Draws a straight line from the touch-down point to the release point.
 */
package com.bradavo.shapes;

import android.graphics.Canvas;

import com.lorritra.tools.MyPaint;

public class StraightLine extends OnDraw {  
	@Override
	public void draw(Canvas canvas) {
		canvas.drawLine(startX, startY, stopX, stopY, MyPaint.getPaint()); 
	} 

}
