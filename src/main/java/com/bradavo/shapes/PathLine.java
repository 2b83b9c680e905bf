/*
 * Freehand stroke: the path starts at touch-down, bends through each move point, and is drawn once
 * on release.
 */
package com.bradavo.shapes;

import android.graphics.Canvas;
import android.graphics.Path;

import com.lorritra.tools.MyPaint;

public class PathLine extends OnDraw {
	Path path = null;
	float _x, _y;
	MyPaint myPaint;
	public PathLine(){
		path = new Path();
		myPaint=MyPaint.getPaint();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(path,myPaint);
	}

	@Override
	public void touchDown(float x, float y, Canvas canvas) {
		path.reset();
		path.moveTo(x, y);
		_x = x;
		_y = y;

	}

	@Override
	public void touchMove(float x, float y, Canvas canvas) {

		// The previous point is the control point, so each segment curves from the point before
		// toward the newest one.
		path.quadTo(_x, _y, x, y);
		_x = x;  
		_y = y; 

	}

	@Override
	public void touchUp(float x, float y, Canvas canvas) {
		path.lineTo(x, y);
		draw(canvas);
		// Resetting after drawing lets the same instance begin a new stroke at the next
		// touch-down.
		path.reset();
	}
}
