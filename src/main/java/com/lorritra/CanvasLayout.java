/*
 * Lays out a drawing screen: a row that holds a column of tool buttons beside a HandTouchView. The
 * touch view is given this layout's handler and posts message 1 with a bitmap under the key
 * "bitmap". The handler shrinks that bitmap to 62 by 45 pixels and appends it to editText as an
 * image character. The brush size and colour buttons edit the shared MyPaint instance and then ask
 * the touch view to refresh. Only the single-argument constructor builds any of this; the XML
 * constructor leaves context and all child views unset.
 */
package com.lorritra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lorritra.tools.MyPaint;

/*
 * 放置两个layout,一个是存放功能button的位置，一个是放在draw的位置
 */
public class CanvasLayout extends LinearLayout{
	// 整个界面最底层线性布局
	private LinearLayout bottomcontentlayout;
	// 左边的线性布局， 用于存放工具栏按钮
	public LinearLayout bottomcontentleftlayout;
	// 利用触摸会回调的自定义view
	private HandTouchView touchView;
	/**
	 * Last bitmap made by BitmapAmplification; each call replaces it.
	 */
	private Bitmap bp;
	private Button saveButton;
	private AlertDialog.Builder builder;
	public View.OnClickListener changeListener;
	private Button delButton;
	private Button enterButton;
	private Button dkeyboradButton;
	private Button hkeyboradButton;
	public EditText editText;
	public int mWidth;// 手机适应屏幕分辨率的宽 长
	public int mHeight;
	private Bitmap savebitmap;
	private Bitmap tempBitmap;
	private Button color, shapesButton;
	private boolean isDel = false;
	private boolean isEnt = false;
	private Context context;
	/**
	 * Created while the layout is being constructed, so messages from the touch view are handled
	 * on the thread that built the layout, where editText may be changed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = new Bundle();
				bundle = msg.getData();
				tempBitmap = (Bitmap) bundle
						.getParcelable("bitmap");
				if (tempBitmap != null) {
					Log.i("线程", "前台取到VIEW的值");
					int width = tempBitmap.getWidth();
					int height = tempBitmap.getHeight();
					int face_width = (int) (mWidth / 4F);
					int face_height = (int) (mHeight / 6F);
					if (mHeight == 1280 && mWidth == 800) {
						face_height = (int) (mHeight / 5.4F);
						face_width = (int) (mWidth / 4F);

					}
					// Scaling comes first so the inserted image is a fixed 62 by 45 pixels,
					// whatever size the touch view sent.
					tempBitmap = BitmapAmplification(tempBitmap);
					editInsertBitmap(tempBitmap);
				}

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};


	public CanvasLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public CanvasLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	/**
	 * Requires context to be an Activity to read the display size. The tool column and touchView
	 * both ask for the full parent width, so LinearLayout splits the negative leftover by weight.
	 * With weights 5 and 1, the column gets about one sixth of the row and touchView about five
	 * sixths.
	 */
	private void initViews() {
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		mWidth = display.getWidth();
		mHeight = display.getHeight();
		touchView = new HandTouchView(context);
		touchView.setMbitmaphHandler(handler);
		bottomcontentlayout = new LinearLayout(context);
		bottomcontentleftlayout = new LinearLayout(context);
		editText = new ImageEditTextView(context);
		editText.setSingleLine(false);

		LinearLayout.LayoutParams bottomcontentlayoutparmnts = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bottomcontentlayoutparmnts.weight = (float) 1.0;
		CanvasLayout.this.setOrientation(VERTICAL);
		addView(bottomcontentlayout, bottomcontentlayoutparmnts);
		setBackgroundColor(Color.TRANSPARENT);
		bottomcontentlayout.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams bottomcontentleftlayoutparnments = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		bottomcontentleftlayoutparnments.weight = (float) 5;
		bottomcontentlayout.setOrientation(HORIZONTAL);
		bottomcontentlayout.addView(bottomcontentleftlayout,
				bottomcontentleftlayoutparnments);
		bottomcontentlayout.addView(touchView, bottomcontentlayoutparmnts);
		bottomcontentleftlayout.setOrientation(VERTICAL);
		LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttonparams.weight = (float) 1.0;
		color = new Button(context);
		color.setText("画笔");
		delButton = new Button(context);
		delButton.setText("画笔粗细");
		bottomcontentleftlayout.addView(delButton, buttonparams);
		bottomcontentleftlayout.addView(color, buttonparams);
		// 为边蜃栏的按钮进行监听
		color.setOnClickListener(colorListener);
		delButton.setOnClickListener(pentsize);

	}
	
	/**
	 * Scales the bitmap to exactly 62 by 45 pixels, stretching it if the aspect ratio differs; a
	 * 124 by 90 input gives factors of 0.5 and 0.5. Returns null for null input, and clears
	 * tempBitmap, which the handler then reassigns from the return value.
	 */
	public Bitmap BitmapAmplification(Bitmap path) {
		if (path != null) {
			if (bp != null) {
				bp = null;
			}
			int w = path.getWidth();
			int h = path.getHeight();
			Log.v("nnn", "宽" + w + "高" + h);
			float ww, hh;
			// The cast makes this a float division; with integers, any width over 62 would give a
			// factor of 0.
			ww = (float) 62 / w;
			hh = (float) 45 / h;
			Matrix matrix = new Matrix();
			matrix.postScale(ww, hh);
			Log.v("nnn", "可以www");
			bp = Bitmap.createBitmap(path, 0, 0, w, h, matrix, true);
			if (tempBitmap != null) {
				tempBitmap = null;
			}
			return bp;
		}
		return null;
	}

	public void editInsertBitmap(Bitmap bitmap) {
		// A one-character placeholder carries the image span, so the image takes the place of
		// exactly one character and one backspace removes it.
		SpannableString ss = new SpannableString("0");
		ImageSpan span = new ImageSpan(bitmap, ImageSpan.ALIGN_BOTTOM);
		ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		editText.append(ss);

	}
	

	/**
	 * Removes the one character before the cursor and keeps the rest. For example, "abc" with the
	 * cursor at 3 becomes "ab" with the cursor at 2. A cursor at 0 or -1 clears everything.
	 */
	public void editImageDelete() {
		Editable str = editText.getText(); // 获取edittext内容
		int i = editText.getSelectionEnd();
		Log.e("tag", i + "");
		if (i == 1) {
			str.delete(0, 1);
		} else if (i <= 0) {
			editText.setText("");
		} else {
			CharSequence sequence = str.subSequence(0, i - 1); // 你要删除的位置
			Log.e("sequence", sequence.toString());
			// Removing a single character here also removes a whole image, since editInsertBitmap
			// gives each image exactly one character.
			str.delete(i - 1, i);
			editText.setSelection(i - 1);
		}
	}
	/*
	 * 画笔形状
	 */
	View.OnClickListener shapesListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			((Activity) context).showDialog(1);
		}
	};

	OnClickListener pentsize = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// show() returns without waiting, so this refresh runs before any new width is picked;
			// later changes are applied by RefreshPaint in the seek bar listener.
			showWidthSeekBar();
			touchView.RefreshCanvas();
		}
	};

	/**
	 * The seek bar spans 0 to 20 pixels and starts at the current stroke width cut to an integer,
	 * so 3.7 shows as 3. Each move writes the width to the shared MyPaint and updates the title at
	 * once, and OK only closes the dialog.
	 */
	public void showWidthSeekBar() {
		builder = new AlertDialog.Builder(context);
		final AlertDialog dialog = builder.create();
		dialog.setTitle(MyPaint.getPaint().getStrokeWidth() + " pixar");
		SeekBar sb = new SeekBar(context);
		sb.setMax(20);
		sb.setProgress((int) MyPaint.getPaint().getStrokeWidth());
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekbar, int progress,
					boolean fromUser) {
				MyPaint.getPaint().setStrokeWidth(progress);
				touchView.RefreshPaint();
				dialog.setTitle(progress + " pixar");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {

			}
		});
		dialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				dialog.dismiss();
			}
		});
		dialog.setView(sb);
		dialog.show();
	}

	/**
	 * Opens a colour picker preset to the shared paint's colour; a chosen colour is written
	 * straight to MyPaint and the touch view is redrawn.
	 */
	OnClickListener colorListener = new OnClickListener() {
		public void onClick(View v) {
			new ColorPickerDialog(
					context,
					new ColorPickerDialog.OnColorChangedListener() {
						public void colorChanged(int color) {
							MyPaint mypaint = MyPaint.getPaint();
							mypaint.setColor(color);
							touchView.RefreshCanvas();
							Log.e("pen color", color + "");
						}
					}, MyPaint.getPaint().getColor(), "选择颜色").show();
		}
	};
}
