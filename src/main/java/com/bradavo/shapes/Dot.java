package com.bradavo.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lorritra.tools.MyPaint;

public class Dot extends OnDraw {  
	/**
	 * A paint of its own, copied from MyPaint's at each use so its colour stays current, and
	 * switched to FILL so the dot is solid while the shared paint stays STROKE for other shapes.
	 */
	private final Paint pen = new Paint();

	private Paint pen() {
		pen.set(MyPaint.getPaint());
		pen.setStyle(Paint.Style.FILL);
		return pen;
	}
	@Override  
	public void draw(Canvas canvas) {  
		// Drawn once at the point touchUp stores. The radius is the current MyPaint stroke width.
		canvas.drawCircle(stopX, stopY, MyPaint.getPaint().getStrokeWidth(), pen());  
	}  
	@Override
	public void touchMove(float x, float y, Canvas canvas) {
		// Each move paints a dot directly and stores no coordinates.
		canvas.drawCircle(x, y, MyPaint.getPaint().getStrokeWidth(), pen());  

	}
	@Override
	public void touchDown(float x, float y, Canvas canvas) {
		canvas.drawCircle(x, y, MyPaint.getPaint().getStrokeWidth(), pen());  

	}
}
