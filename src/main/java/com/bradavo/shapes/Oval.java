/*
 * Draws an oval filling the box from the touch-down point to the last touch point.
 */
package com.bradavo.shapes;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.lorritra.tools.MyPaint;

public class Oval extends OnDraw {
	@Override 
	public void draw(Canvas canvas){  
		RectF rectf=new RectF(startX,startY,stopX,stopY);
		canvas.drawOval(rectf, MyPaint.getPaint()); 
	}   
}
