package com.bradavo.shapes;

public class ChoseShapes{  
	OnDraw drawer=null;
	/**
	 * Codes 0 to 7 follow ShapesId. Any other code returns the previous drawer, or null on the
	 * first call.
	 */
	public OnDraw choseShapesToDraw(int what) {  
		switch (what) {  
		case 0:  
			drawer=new PathLine(); 
			break;  
		case 1:  
			drawer=new StraightLine(); 
			break;  
		case 2:  
			drawer=new Circle(); 
			break;  
		case 3:  
			drawer=new Rect(); 
			break;  
		case 4:  
			drawer=new RoundRect(); 
			break;  
		case 5:  
			drawer=new Oval(); 
			break;
		case 6:  
			drawer=new Dot(); 
			break;
		case 7:  
			drawer=new Eraser(); 
			break;
		default:  
			break;  
		}  
		return drawer;  
	}  
}
