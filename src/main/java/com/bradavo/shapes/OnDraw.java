/*
 * Base for every drawable shape: touch callbacks record the start and end points, and touchUp
 * draws the finished shape, then zeroes the coordinates.
 */
package com.bradavo.shapes;

import android.graphics.Canvas;

public abstract class OnDraw {  
	public float startX, startY, stopX, stopY;
	public Canvas canvas; 

	public abstract void draw(Canvas canvas);

	public void reset() {
		startX = 0; startY = 0; stopX = 0; stopY = 0;
	}

	public void touchDown(float x, float y, Canvas canvas) {
		reset();
		startX = x;
		startY = y;
		this.canvas = canvas;
	}

	public void touchMove(float x, float y, Canvas canvas) {

		stopX = x;
		stopY = y;
		this.canvas = canvas;
	}

	public void touchUp(float x, float y, Canvas canvas) {

		stopX = x;
		stopY = y;
		draw(canvas);
		// Clearing after drawing means the next gesture starts from zeroed coordinates, not the
		// previous shape's points.
		reset();

		this.canvas = canvas;
	}  
}
