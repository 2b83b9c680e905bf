/*
 * Draws a circle centred in the dragged box, with radius half the box's width.
 */
package com.bradavo.shapes;

import android.graphics.Canvas;

import com.lorritra.tools.MyPaint;

public class Circle extends OnDraw {
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawCircle(startX+(stopX-startX)/2, startY+ (stopY-startY)/2,Math.abs(startX-stopX)/2, MyPaint.getPaint());
	}





}
