package com.bradavo.shapes;

public class ShapesId {
	public final static int PATHLINE = 0, STRAITLINE = 1, CIRCLE = 2, RECT = 3,
			ROUNDRECT = 4, OVAL = 5,DOT=6,ERASER=7;
	public final static int NOR=8;
	/**
	 * Labels for codes 0 to 7, in the order PostilLayout's shape dialog offers them. NOR has none.
	 */
	public final static String[] Ids = { "随笔", "直线", "圆形", "矩形", "圆角矩形", "椭圆", "点", "橡皮擦" };
}
