/*
 * A handwriting pad that draws each stroke live as a Path and commits it into an off-screen bitmap
 * when the finger lifts. Each lift schedules sendBitmap WAIT_MS later, and a new touch cancels
 * that run, so strokes written within the wait form one character. When the wait passes, a copy
 * goes to the handler and the pad is cleared. Call RefreshPaint after the shared MyPaint changes.
 */
package com.lorritra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.lorritra.tools.MyPaint;

/**
 * 手写板：手指写字，抬起一段时间（WAIT_MS）不再落笔即认为一个字写完，
 * 把字的位图以 what=1、键 "bitmap" 发给 setMbitmaphHandler 设定的 Handler，然后清空。
 */
public class HandTouchView extends View {
	private static final long WAIT_MS = 1000;
	private Handler mbitmapHandler;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Path mPath = new Path();
	private Paint mPaint = new Paint();
	private float mX, mY;
	private boolean hasInk = false;

	private Runnable sendBitmap = new Runnable() {
		public void run() {
			if (mBitmap == null || !hasInk) {
				return;
			}
			if (mbitmapHandler != null) {
				Message msg = mbitmapHandler.obtainMessage(1);
				Bundle bundle = new Bundle();
				// A copy is sent because clear() erases mBitmap right afterwards.
				bundle.putParcelable("bitmap", Bitmap.createBitmap(mBitmap));
				msg.setData(bundle);
				mbitmapHandler.sendMessage(msg);
			}
			clear();
		}
	};

	public HandTouchView(Context context) {
		super(context);
		RefreshPaint();
	}

	public void setMbitmaphHandler(Handler handler) {
		mbitmapHandler = handler;
	}

	/** 按共享画笔的颜色、粗细更新手写画笔 */
	public void RefreshPaint() {
		mPaint.set(MyPaint.getPaint());
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		invalidate();
	}

	/** 换笔后重新开始：丢弃未发送的笔迹，用新画笔 */
	public void RefreshCanvas() {
		removeCallbacks(sendBitmap);
		clear();
		RefreshPaint();
	}

	private void clear() {
		mPath.reset();
		if (mBitmap != null) {
			mBitmap.eraseColor(Color.TRANSPARENT);
		}
		hasInk = false;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			// A resize replaces the bitmap with an empty one of the new size, so ink not yet sent
			// is dropped.
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			hasInk = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(sendBitmap);
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Curves through the midpoint of the previous and current points, which smooths the
			// stroke compared with straight segments.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
			break;
		case MotionEvent.ACTION_UP:
			mPath.lineTo(x, y);
			if (mCanvas != null) {
				mCanvas.drawPath(mPath, mPaint);
				hasInk = true;
			}
			mPath.reset();
			// Each lift reschedules the send, and ACTION_DOWN removes it again, so only the last
			// stroke's timer can fire.
			postDelayed(sendBitmap, WAIT_MS);
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}
}
