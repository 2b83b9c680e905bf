/*
 * Builds a two-row footer: an upper strip with a scrolling text line and a refresh image, and a
 * lower strip holding a horizontal row of toolbar buttons. Each strip is shown or hidden by
 * switching its visibility and setting its height to zero or a fixed value. Callers must set the
 * button bitmaps and caption colors first, because buttons read them when they are created.
 * setSltState then highlights one button by id and resets the rest, and setToolBadge puts a number
 * on a RadioItem button.
 */
package com.selberen.ps.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selberen.ps.AppContext;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.LayoutParamsUnit;
import com.selberen.ps.view.AlwaysMarqueeTextView;
import com.selberen.ps.view.RadioItem;

/**
 * @Description 自定义底层布局
 * */
public class FootLayout extends RelativeLayout {
	public FootLayout(Context context) {
		super(context);
		init();
	}

	/**
	 * Used as the id of both the upper strip and the refresh image. Inside the upper strip, the
	 * LEFT_OF rule resolves to the image; in this layout, the lower strip's BELOW rule resolves to
	 * the upper strip.
	 */
	public static final int refreshidaddress = 0x1111103;
	private RelativeLayout footLayout;// //管理gps文字跟刷新按钮layout
	private LinearLayout secondFunction;// //二级功能
	private AlwaysMarqueeTextView footttext;
	private ImageView refresh;

	/**
	 * @Description 画面基础布局
	 */
	private void init() {
		this.setId(0x1111101);
		footLayout = new RelativeLayout(getContext());
		footLayout.setBackgroundColor(Color.BLUE);
		footLayout.setId(refreshidaddress);

		secondFunction = new LinearLayout(getContext());
		secondFunction.setBackgroundColor(Color.YELLOW);
		secondFunction.setId(0x1111104);

		LayoutParams footParams = LayoutParamsUnit
				.getRelLayoutParams_Full_Width();
		addView(footLayout, footParams);
		LayoutParams footParams2 = LayoutParamsUnit
				.getRelLayoutParams_Full_Width();
		footParams2.addRule(RelativeLayout.BELOW, refreshidaddress);

		secondFunction.setGravity(Gravity.RIGHT);

		addView(secondFunction, footParams2);

		// 设置底部显示***字 和 刷新按钮
		footttext = new AlwaysMarqueeTextView(getContext());
		footttext.setTextColor(Color.WHITE);
		footttext.setSingleLine();
		footttext.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat without end.
		footttext.setMarqueeRepeatLimit(-1);
		// 设置字体大小
		int fontsize = 11;
		// 11 dp is converted to pixels and applied with the pixel unit, so the text follows screen
		// density but not the user's font scale.
		int tsize = DensityUtil.dip2px(getContext(), fontsize);
		footttext.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
		LayoutParams footttextParams = LayoutParamsUnit
				.getRelLayoutParams_Full_Width();
		footttextParams.addRule(RelativeLayout.CENTER_VERTICAL,
				1);
		// footttext设置左边距
		int leftnargin = DensityUtil.dip2px(getContext(), 3);
		footttextParams.leftMargin = leftnargin;
		footttextParams.addRule(RelativeLayout.LEFT_OF, refreshidaddress);
		footLayout.addView(footttext, footttextParams);

		refresh = new ImageView(getContext());
		refresh.setId(refreshidaddress);
		refresh.setScaleType(ImageView.ScaleType.FIT_XY);
		// 设置刷新按钮宽高
		int height1 = 20;
		int dip1 = DensityUtil.dip2px(getContext(), height1);
		// The refresh image is 27 dp wide and 20 dp high, pinned to the right edge with the same 3
		// dp margin the text has on the left.
		int rtmp = DensityUtil.dip2px(getContext(), 27);
		RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(
				rtmp, dip1);
		refreshParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				1);
		refreshParams.addRule(RelativeLayout.CENTER_VERTICAL,
				1);
		// 设置刷新按钮右边距
		refreshParams.rightMargin = leftnargin;
		footLayout.addView(refresh, refreshParams);
	}

	private int getFootGPSHeight() {
		int ContentHeight = 0;
		// Only the two listed values of AppContext.Pixels give the upper strip a 30 dp height. Any
		// other value gives 0, so setFootGPSEnView leaves the strip collapsed.
		switch (AppContext.Pixels) {
		case 852480:
		case 921600:
			ContentHeight = DensityUtil.dip2px(getContext(), 30);
			break;

		default:
			ContentHeight = DensityUtil.dip2px(getContext(), 0);

			break;
		}
		return ContentHeight;
	}

	protected void setFootToolsUnView() {
		// INVISIBLE alone would still reserve space, so the height is also set to 0.
		secondFunction.setVisibility(LinearLayout.INVISIBLE);
		secondFunction.getLayoutParams().height = 0;
	}

	protected void setToolsFootBackground(Bitmap img) {
		secondFunction.setBackgroundDrawable(new BitmapDrawable(img));
	}

	protected void removeAllFott() {
		if (secondFunction.getChildCount() > 0)
			secondFunction.removeAllViews();
	}

	private Bitmap FunButton_Normal = null;
	private Bitmap FunButton_Pressed = null;

	protected void setFunButtonNormal(Bitmap bitmap) {
		FunButton_Normal = bitmap;
	}

	protected void setFunButtonPressed(Bitmap bitmap) {
		FunButton_Pressed = bitmap;
	}

	/**
	 * 打开功能
	 * */
	protected void setFootToolsView() {
		secondFunction.setVisibility(LinearLayout.VISIBLE);
		// 75 is raw pixels, not dp.
		secondFunction.getLayoutParams().height = 75;
	}

	/**
	 * 显示GPS功能
	 * */
	protected void setFootGPSEnView() {
		footLayout.setVisibility(LinearLayout.VISIBLE);
		footLayout.getLayoutParams().height = getFootGPSHeight();
	}

	protected void setFootBackground(Bitmap img) {
		footLayout.setBackgroundDrawable(new BitmapDrawable(img));
	}

	protected void setrefreshBackground(Bitmap img) {
		refresh.setBackgroundDrawable(new BitmapDrawable(img));
	}

	protected void setFootGPSUnView() {
		footLayout.setVisibility(LinearLayout.INVISIBLE);
		footLayout.getLayoutParams().height = 0;
	}

	protected void setToolsHeight(int height) {
		secondFunction.getLayoutParams().height = height;
	}

	/**
	 * Every button added below shares this one LayoutParams object, so a change made to it applies
	 * to all buttons holding it. Examples are the weight set in addButton2 and the width set in
	 * setToolBadge.
	 */
	LinearLayout.LayoutParams params = LayoutParamsUnit.getLinLayoutParams_Full_Height();
	/**
	 * Swaps in the pressed bitmap on down and the normal one on up. Returning false lets the
	 * button's click listener still fire.
	 */
	OnTouchListener bTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(new BitmapDrawable(FunButton_Pressed));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(new BitmapDrawable(FunButton_Normal));
			}
			return false;
		}
	};

	protected void addButton(String btext, View.OnClickListener listener,
			int bid, int viw) {
		Button button = getButton(bid, btext, FunButton_Normal, listener);
		// 按钮是否打开
		switch (viw) {
		case 0:
			button.setVisibility(View.GONE);
			break;
		case 1:
			button.setVisibility(View.VISIBLE);
			break;
		}
		secondFunction.addView(button, params);
	}

	protected void addButton2(String btext, View.OnClickListener listener,
			int bid, int viw, Bitmap image, Bitmap sltimage) {
		RadioItem button = getButton(bid, btext, FunButton_Normal, listener,image,sltimage);
		// 按钮是否打开
		switch (viw) {
		case 0:
			button.setVisibility(View.GONE);
			break;
		case 1:
			button.setVisibility(View.VISIBLE);
			break;
		}
		// With an icon, the item's icon gets a 1 px top margin and its title a 1 px bottom margin.
		if (image != null) {
			android.widget.RelativeLayout.LayoutParams l = (android.widget.RelativeLayout.LayoutParams) button.icon
					.getLayoutParams();
			l.topMargin = 1;
			l = (android.widget.RelativeLayout.LayoutParams) button.title
					.getLayoutParams();
			l.bottomMargin = 1;
		}
		params.weight = 1;
		secondFunction.addView(button, params);
	}

	protected void addButton(String btext, View.OnClickListener listener,
			int bid, String appid, int viw) {
		Button button = getButton(bid, btext, FunButton_Normal, listener);
		// The appid travels with the button as its view tag.
		button.setTag(appid);
		// 按钮是否打开
		switch (viw) {
		case 0:
			button.setVisibility(View.GONE);
			break;
		case 1:
			button.setVisibility(View.VISIBLE);
			break;
		}
		secondFunction.addView(button, params);
	}

	protected void addButton(String btext, View.OnClickListener listener,
			int bid, String appid, int viw, Bitmap image) {
		RadioItem button = getButton(bid, btext, FunButton_Normal, listener,
				image, null);
		button.setTag(appid);
		// 按钮是否打开
		switch (viw) {
		case 0:
			button.setVisibility(View.GONE);
			break;
		case 1:
			button.setVisibility(View.VISIBLE);
			break;
		}
		secondFunction.addView(button, params);
	}

	/**
	 * Resets only backgrounds; caption colors and RadioItem selection state stay as they were.
	 */
	public void setALLButtonNormal() {
		int conut = secondFunction.getChildCount();
		try {
			for (int i = 0; i < conut; i++) {
				View v = secondFunction.getChildAt(i);
				v.setBackgroundDrawable(new BitmapDrawable(FunButton_Normal));
			}
		} catch (Exception ex) {
			Log.e("ERROR", "setALLButtonNormal报错");
			ex.printStackTrace();
		}
	}

	private RadioItem getButton(final int bid, final String btext,
			Bitmap icon, View.OnClickListener listener, Bitmap image,
			Bitmap sltimage) {
		RadioItem b = new RadioItem(getContext());
		b.setId(bid);
		b.title.setText(btext);
		b.title.setTextSize(14);
		// btnorcolor must be set through setToolsCaptionColorNormal before buttons are created.
		// Otherwise it is still 0, a fully transparent color.
		try {
			b.title.setTextColor(btnorcolor);
		} catch (Exception ex) {
			Log.e("底部工具栏设置颜色有误", "请检查配置文件!");
		}
		b.setBackgroundDrawable(new BitmapDrawable(icon));
		// With an icon, the item keeps both the normal and the selected bitmap and starts
		// unselected. Without one, the title is centered and fills the item's height.
		if (image != null) {
			b.ToolsIcon = image;
			b.ToolsIconSelect = sltimage;
			b.setSltState(0);
		} else {
			LayoutParams lP = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lP.addRule(RelativeLayout.CENTER_IN_PARENT);
			b.title.setLayoutParams(lP);
		}
		b.setOnClickListener(listener);
		return b;
	}

	private Button getButton(final int bid, final String btext, Bitmap icon,
			View.OnClickListener listener) {

		Button b = new Button(getContext());
		b.setId(bid);
		b.setText(btext);
		b.setBackgroundDrawable(new BitmapDrawable(icon));
		b.setOnClickListener(listener);
		// Only plain Buttons get the touch listener; RadioItem items change their look through
		// setSltState instead.
		b.setOnTouchListener(bTouchListener);
		return b;
	}

	public int btnorcolor;
	public int btsltcolor;

	public void setToolsCaptionColorSelect(String color) {
		try {
			if (color != null && !color.equals("")) {
				// A missing '#' is prepended, so "ff0000" becomes "#ff0000". If parsing throws,
				// the error is logged and the previous color stays.
				if (!color.contains("#"))
					color = "#" + color;
				btsltcolor = Color.parseColor(color);
				Log.e("选中颜色", btsltcolor+" "+color);
			} else
				Log.e("ToolsCaptionColorSelect", "颜色为空");
		} catch (Exception ex) {
			Log.e("ToolsCaptionColorSelect", "转换颜色失败");
		}
	}

	public void setToolsCaptionColorNormal(String color) {
		try {
			if (color != null && !color.equals("")) {
				if (!color.contains("#"))
					color = "#" + color;
				btnorcolor = Color.parseColor(color);
				Log.e("正常颜色", btnorcolor+" "+color);
			} else
				Log.e("工具栏默认颜色", "颜色为空");
		} catch (Exception ex) {
			Log.e("工具栏默认颜色转换颜色失败", "请检查配置文件");
		}
	}

	/**
	 * First resets every child to the normal bitmap and caption color, then gives the child with
	 * the given id the pressed bitmap and the selected color. An id not found among the children
	 * leaves every button unselected.
	 */
	protected void setSltState(int id) {
		try {
			int size = secondFunction.getChildCount();
			for (int i = 0; i < size; i++) {
				try {
					// A child that fails the Button cast throws ClassCastException and is handled
					// as a RadioItem in the catch branch. The lookup by id below works the same
					// way.
					Button bt = (Button) secondFunction.getChildAt(i);
					bt.setBackgroundDrawable(new BitmapDrawable(
							FunButton_Normal));
					bt.setTextColor(btnorcolor);
				} catch (Exception ex) {
					RadioItem bt = (RadioItem) secondFunction.getChildAt(i);
					bt.setBackgroundDrawable(new BitmapDrawable(
							FunButton_Normal));
					bt.title.setTextColor(btnorcolor);
					bt.setSltState(0);
				}
			}
			try {
				Button c = (Button) secondFunction.findViewById(id);
				if (c != null) {
					c.setBackgroundDrawable(new BitmapDrawable(
							FunButton_Pressed));
					c.setTextColor(btsltcolor);
				}
			} catch (Exception ex) {
				RadioItem c = (RadioItem) secondFunction.findViewById(id);
				if (c != null) {
					c.setBackgroundDrawable(new BitmapDrawable(
							FunButton_Pressed));
					c.title.setTextColor(btsltcolor);
					c.setSltState(1);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @Description 底部按钮badge数字显示
	 * @parameter btnTag 底部按钮位置索引值 num 需要显示的数字 
	 * */
	public void setToolBadge(int btnTag, int num) {
		int conut = secondFunction.getChildCount();
		// An index above the child count shows a long toast (duration 1) and changes nothing.
		if (btnTag > conut) {
			Toast.makeText(getContext(), "position超出底部按钮数量", 1).show();
		} else {
			if (conut > 0) {
				try {
					View v = secondFunction.getChildAt(btnTag);
					try {
						RadioItem ri = (RadioItem) v;
						// With four or more buttons, setnum gets true; a num of 0 hides the badge.
						if (conut >= 4)
							ri.setnum(num, true);
						else
							ri.setnum(num, false);
						if (num == 0)
							ri.setNumHide(1);
						else
							ri.setNumHide(0);
						ViewGroup.LayoutParams rlvLP = ri.getLayoutParams();
						// Width becomes the screen width split by button count, e.g. 1080 / 4 =
						// 270 px.
						rlvLP.width = DensityUtil.screenWidth / conut;
					} catch (Exception ex2) {
						ex2.printStackTrace();
					}
				} catch (Exception ex) {
					Log.e("ERROR", "setALLButtonNormal报错");
					ex.printStackTrace();
				}
			}
		}
	}
}
