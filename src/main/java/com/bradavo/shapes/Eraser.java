package com.bradavo.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class Eraser extends OnDraw { 
	Path path = null;
	float _x, _y;
	Paint pen ;
	/**
	 * It uses its own Paint instead of MyPaint, with a fixed stroke width of 5.
	 */
	public Eraser(){
		path = new Path();
		pen= new Paint();
		pen.setStrokeWidth(5f);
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

		// A move only records the point. The path keeps the single moveTo from touchDown.
		_x = x;  
		_y = y;   

		draw(canvas);
	
	}

	@Override
	public void touchUp(float x, float y, Canvas canvas) {
		draw(canvas);

	}
}
