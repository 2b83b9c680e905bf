/*
 * Provides a finger-drawing surface backed by an off-screen bitmap the size of the screen. Touch
 * events are forwarded to an OnDraw strategy chosen as PATHLINE, which draws into cacheCanvas.
 * onDraw copies the bitmap to the screen and, during a move, also lets the strategy draw on the
 * screen canvas. The surface starts either filled blue or with an image file painted at its
 * top-left corner, and clearScreen repaints it as white plus that image. saveToSdcard writes the
 * bitmap as a timestamped PNG, and drawTextToBitmap separately returns a resource image with text
 * centred on it.
 */
package com.lorritra;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorritra.tools.MyPaint;
import com.bradavo.shapes.ChoseShapes;
import com.bradavo.shapes.OnDraw;
import com.bradavo.shapes.ShapesId;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Date;

public class PaintView extends View {
	private EditText editText;
	private Bitmap cacheBitmap = null;
	public Canvas cacheCanvas = null; 
	// 带过了绘画的操作，接口回调方法
	private OnDraw drawer;
	public float X;
	public float Y;
	private boolean isMoving = false;
	// 临时记录下X，Y方向的移动
	private float tempX;
	private float tempY;
	// 屏幕的宽和高像素
	private int VIEW_WIDTH = 320;
	private int VIEW_HEIGHT = 480;
	/**
	 * Returned from onTouchEvent; false would make the view decline the down event, so it would
	 * get no move or up events for that gesture.
	 */
	public boolean changeMod = true;
	private Context context;
	private ChoseShapes shapes;
	private String imgPath;
	
	public PaintView(Context context) {
		super(context);
		this.context =context;
		initPaitView();
		// 设置画板的参数，像笔画等
		MyPaint.getPaint().reset();
	}
	public PaintView(Context context,String imgPath) {
		super(context);
		this.context =context;
		this.imgPath = imgPath;
		initPaitView(imgPath);
		// 设置画板的参数，像笔画等
		MyPaint.getPaint().reset();
		// White shows through wherever the cache bitmap is still transparent, which is everywhere
		// when no image was loaded.
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Every branch creates a blank screen-sized ARGB bitmap. Only an existing, decodable file is
	 * drawn onto it, unscaled at 0,0, so a larger image is cropped at the right and bottom.
	 */
	private void initPaitView(String imgPath) {
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		VIEW_WIDTH = display.getWidth();
		VIEW_HEIGHT = display.getHeight();
		if(imgPath == null){
			cacheBitmap = Bitmap.createBitmap(VIEW_WIDTH, VIEW_HEIGHT,
					Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(cacheBitmap);
		}else {
			File file = new File(imgPath);
			if (!file.exists()) {
				cacheBitmap = Bitmap.createBitmap(VIEW_WIDTH, VIEW_HEIGHT,
						Bitmap.Config.ARGB_8888);
				cacheCanvas = new Canvas(cacheBitmap);
			}else {
				cacheBitmap = Bitmap.createBitmap(VIEW_WIDTH, VIEW_HEIGHT,
						Bitmap.Config.ARGB_8888);
				cacheCanvas = new Canvas(cacheBitmap);
				Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
				cacheCanvas = new Canvas(cacheBitmap);
				if (bitmap != null) {
					cacheCanvas.drawBitmap(bitmap, 0, 0, MyPaint.getPaint());
				}
			}
		}
		// 需要改成动态的通过画布上方的按钮选择
		shapes = new ChoseShapes();
		drawer = shapes.choseShapesToDraw(ShapesId.PATHLINE);
		setOnDraw(drawer);
		isMoving = false;
	}
	
	private void initPaitView() {
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		VIEW_WIDTH = display.getWidth();
		VIEW_HEIGHT = display.getHeight();
		cacheBitmap = Bitmap.createBitmap(VIEW_WIDTH, VIEW_HEIGHT,
				Bitmap.Config.ARGB_8888);
		cacheCanvas = new Canvas(cacheBitmap);
		// Unlike the image version, this surface starts opaque blue rather than transparent.
		cacheCanvas.drawColor(0xff0000ff);
		// 需要改成动态的通过画布上方的按钮选择
		shapes = new ChoseShapes();
		drawer = shapes.choseShapesToDraw(ShapesId.PATHLINE);
		setOnDraw(drawer);
		isMoving = false;
	}

	public void setOnDraw(OnDraw drawer) {
		this.drawer = drawer;
	}

	/**
	 * The cache always comes first; the strategy's extra drawing goes to the screen canvas only,
	 * not to cacheBitmap.
	 */
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(cacheBitmap, 0, 0, MyPaint.getPaint());
		if (drawer != null && isMoving) {
			drawer.draw(canvas);
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// These locals hide the public X and Y fields, which this method leaves unchanged.
		float X = event.getX();
		float Y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isMoving = false;
			// drawer must be non-null here; both init methods set it.
			drawer.touchDown(X, Y, cacheCanvas);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			isMoving = false;
			drawer.touchUp(X, Y, cacheCanvas);
			tempX = 0;
			tempY = 0;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			isMoving = true;
			drawer.touchMove(X, Y, cacheCanvas);
			tempX = X;
			tempY = Y;
			invalidate();
			break;
			
		}
		return changeMod;
	}

	/**
	 * With an image path whose file still exists, the canvas is reset to white and the image is
	 * redrawn, which removes every stroke; otherwise it is plain white.
	 */
	public void clearScreen() {
		if(imgPath !=null){
			File file = new File(imgPath);
			if (file.exists()) {
				cacheCanvas.drawColor(Color.WHITE);
				Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
				if (bitmap != null) {
					cacheCanvas.drawBitmap(bitmap, 0, 0, MyPaint.getPaint());
				}
			}else {
				cacheCanvas.drawColor(Color.WHITE);
			}
		}else {
			cacheCanvas.drawColor(Color.WHITE);
		}
		invalidate();
	}

	public void saveToSdcard() {
		String filepath, foldername, extension, file;
		filepath = Environment.getExternalStorageDirectory().toString();
		foldername = "MyPaint";
		File save = new File(filepath + "/" + foldername + "/");
		try {
			if (!save.exists()) {
				// mkdir makes only the last folder level, so the external storage root must
				// already exist.
				save.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 创建保存时的文件格式，时间命名，方式图片之间重复
		extension = ".png";
		// Names resolve only to the second, so two saves within the same second target the same
		// file and the later one overwrites it.
		file = DateFormat.format("yy.MM.dd.hh.mm.ss", new Date()).toString();
		String finalPath = filepath + "/" + foldername + "/" + file + extension;
		FileOutputStream fileOutputStream = null;
		// 保存路径就用我上面两句刚刚创建的方式。
		try {
			fileOutputStream = new FileOutputStream(finalPath);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			cacheBitmap.compress(Bitmap.CompressFormat.PNG, 100,
					fileOutputStream);

			Toast.makeText(context, "已存储到" + filepath + "/" + foldername,
					3500).show();
		} catch (FileNotFoundException e) {
			Toast.makeText(context, "图片存储失败" + finalPath, 4000).show();
			e.printStackTrace();
		}
	}

	/**
	 * 在资源图片的中央绘制文字
	 */
	public Bitmap drawTextToBitmap(Context gContext, int gResId, String gText) {
		Resources resources = gContext.getResources();
		// Text size is 14 scaled by screen density, so a density of 2 gives 28 pixels.
		float scale = resources.getDisplayMetrics().density;
		Bitmap bitmap =
				BitmapFactory.decodeResource(resources, gResId);
		
				Bitmap.Config bitmapConfig =
				    bitmap.getConfig();
				// set default bitmap config if none
				if(bitmapConfig == null) {
				  bitmapConfig = Bitmap.Config.ARGB_8888;
				}
				// resource bitmaps are imutable, 
				// so we need to convert it to mutable one
				bitmap = bitmap.copy(bitmapConfig, true);
				 
				Canvas canvas = new Canvas(bitmap);
				// new antialised Paint
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// text color - #3D3D3D
				paint.setColor(Color.rgb(61, 61, 61));
				// text size in pixels
				paint.setTextSize((int) (14 * scale));
				// text shadow
				paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
				 
				// draw text to the Canvas center
				Rect bounds = new Rect();
				paint.getTextBounds(gText, 0, gText.length(), bounds);
				// x is half the free width, and y puts the baseline half the text height below the
				// middle. For example, a 200x100 bitmap with 80x20 text gives 60 and 60; both are
				// already in bitmap pixels when drawn.
				int x = (bitmap.getWidth() - bounds.width())/2;
				int y = (bitmap.getHeight() + bounds.height())/2;
				 
				canvas.drawText(gText, x, y, paint);

				// Returns the mutable copy with the text drawn on it.
				return bitmap;
				}
	
}
