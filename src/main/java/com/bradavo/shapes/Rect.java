/*
 * Draws a rectangle with corners at the touch-down and release points.
 */
package com.bradavo.shapes;

import android.graphics.Canvas;

import com.lorritra.tools.MyPaint;

public class Rect extends OnDraw { 
	@Override 
	public void draw(Canvas canvas){  
		canvas.drawRect(startX, startY, stopX, stopY, MyPaint.getPaint());  
	}  
}
