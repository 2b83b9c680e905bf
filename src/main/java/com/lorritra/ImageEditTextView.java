/*
 * EditText subclass that stores its context and adds no drawing or input handling of its own.
 */
package com.lorritra;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class ImageEditTextView extends EditText {
		private Paint mPaint;// 画笔
		private Rect mRect;// 矩形
		private float mTouchStartX;// 按下点x
		private float mTouchStartY;// 按下点y
		private float x;// 结束点x
		private float y;// 结束点y
		
		private boolean isDel = false;
		public int color;
		private boolean isEnt = false;
		private Context mContext;
		public ImageEditTextView(Context context) {
			
			super(context);
			mContext = context;
			// Only this code-built constructor forces multi-line input; the XML constructors leave
			// that to the layout attributes.
			setSingleLine(false);
		}
		
		public ImageEditTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
			mContext = context;
			
		}

		public ImageEditTextView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			mContext = context;
		}

}
