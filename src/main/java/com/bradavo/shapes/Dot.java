package com.bradavo.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lorritra.tools.MyPaint;

public class Dot extends OnDraw {  
	/**
	 * The constructor switches this paint to FILL so the dot is solid.
	 */
	Paint pen =MyPaint.getPaint() ; 
	 
	public Dot(){
		pen.setStyle(Paint.Style.FILL);
	} 
	@Override  
	public void draw(Canvas canvas) {  
		// Drawn once at the point touchUp stores. The radius is the current MyPaint stroke width.
		canvas.drawCircle(stopX, stopY, MyPaint.getPaint().getStrokeWidth(), pen);  
	}  
	@Override
	public void touchMove(float x, float y, Canvas canvas) {
		// Each move paints a dot directly and stores no coordinates.
		canvas.drawCircle(x, y, MyPaint.getPaint().getStrokeWidth(), pen);  

	}
	@Override
	public void touchDown(float x, float y, Canvas canvas) {
		canvas.drawCircle(x, y, MyPaint.getPaint().getStrokeWidth(), pen);  

	}
}
