package com.bradavo.shapes;

public class ChoseShapes{  
	OnDraw drawer=null;
	/**
	 * Codes 0 to 7 follow ShapesId. Any other code returns the previous drawer, or null on the
	 * first call.
	 */
	public OnDraw choseShapesToDraw(int what) {  
		switch (what) {  
		case ShapesId.PATHLINE:  
			drawer=new PathLine(); 
			break;  
		case ShapesId.STRAITLINE:  
			drawer=new StraightLine(); 
			break;  
		case ShapesId.CIRCLE:  
			drawer=new Circle(); 
			break;  
		case ShapesId.RECT:  
			drawer=new Rect(); 
			break;  
		case ShapesId.ROUNDRECT:  
			drawer=new RoundRect(); 
			break;  
		case ShapesId.OVAL:  
			drawer=new Oval(); 
			break;
		case ShapesId.DOT:  
			drawer=new Dot(); 
			break;
		case ShapesId.ERASER:  
			drawer=new Eraser(); 
			break;
		default:  
			break;  
		}  
		return drawer;  
	}  
}
