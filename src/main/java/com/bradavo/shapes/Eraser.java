package com.bradavo.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class Eraser extends OnDraw { 
	Path path = null;
	float _x, _y;
	Paint pen ;
	/**
	 * It uses its own Paint instead of MyPaint: a white stroke of fixed width 5, the colour
	 * PaintView.clearScreen clears to.
	 */
	public Eraser(){
		path = new Path();
		pen= new Paint();
		pen.setStrokeWidth(5f);
		pen.setStyle(Paint.Style.STROKE);
		pen.setColor(Color.WHITE);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(path,pen);
	}

	@Override
	public void touchDown(float x, float y, Canvas canvas) {
		// Each gesture starts a fresh path at the touch-down point.
		path.reset();
		path.moveTo(x, y);
		_x = x;
		_y = y;

	}

	@Override
	public void touchMove(float x, float y, Canvas canvas) {

		// The previous point is the curve's control point, as in PathLine.
		path.quadTo(_x, _y, x, y);
		_x = x;  
		_y = y;   

		draw(canvas);
	
	}

	@Override
	public void touchUp(float x, float y, Canvas canvas) {
		draw(canvas);

	}
}
