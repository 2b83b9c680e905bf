/*
 * Builds one tile of the function grid: a centred background box with the function icon over it, a
 * hidden marquee title below, a top-right delete mark and a centred progress label. The tile reads
 * its state from the FunctionItem's S_FunctionOk record and registers itself by function id in
 * IndexUi's functionOkViews. FunctionDownloadListener finds it there and redraws it through
 * setProgressView, setprogressTx and refreshIcon. A click acts on the record's Completed value: it
 * opens an installed function, pauses a running download or resumes a stopped one. Sizes are dp
 * values chosen by AppContext.Pixels.
 */
package com.selberen.ps.Indexui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberen.ps.AppContext;
import com.selberen.ps.bean.FunctionItem;
import com.selberen.ps.bean.S_FunctionOk;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.FilePath;
import com.selberen.ps.common.LayoutParamsUnit;
import com.selberen.ps.common.Methods;
import com.selberen.ps.set.IndexConfig;
import com.selberen.ps.view.AlwaysMarqueeTextView;
import com.bralalio.Tools;
import com.bralalio.service.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FunctionItemView extends ItemView{

	public ImageView icon;
	public RelativeLayout ExMarker;public ImageView deleteMark;
	public ImageView upMark;
	public AlwaysMarqueeTextView title;
	private RelativeLayout appBackground;
	private TextView progressTx;
	/**
	 * Fixed view id, so the title's BELOW rule can refer to the background box.
	 */
	public final int appBackgroundId = 1250067;
	public final int APP_ICON_ID = 17895697;
	public final int APP_NAME_COLOR = 0xff747474;
	/**
	 * Formats the progress value; setProgress passes whole numbers, so no decimals appear.
	 */
	DecimalFormat df = new DecimalFormat("#.##");
	FunctionItem item;

	/**
	 * Kept in step with deleteMark's visibility by init, showDeletMarker and dismissDeletMarker.
	 */
	public boolean showDelet = false;
	/**
	 * bicon is the normal icon and iconslt the pressed one; the touch listener set in refreshIcon
	 * swaps between them.
	 */
	Bitmap bicon = null, iconslt;
	public IndexConfig mConfig;

	public FunctionItem getItem() {
		return item;
	}

	public void setItem(FunctionItem item) {
		this.item = item;
	}

	public FunctionItemView(Context context,FunctionItem item,IndexConfig config) {
		super(context);
		this.item = item;
		this.mConfig = config;
		init();
	}

	private void init() {
		appBackground = new RelativeLayout(getContext());
		appBackground.setId(appBackgroundId);
		// A background image from the config is applied only when present; otherwise the box has
		// none.
		if(mConfig.AppBackGround != null){
			appBackground.setBackgroundDrawable(new BitmapDrawable(mConfig.AppBackGround));
		}
		int appBackground_height = getappBackgroundHeight();
		int appBackground_width = getappBackgroundWidth();
		RelativeLayout.LayoutParams appBackground_Params = new RelativeLayout.LayoutParams(appBackground_width, appBackground_height);
		appBackground_Params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		addView(appBackground,appBackground_Params);
		icon = new ImageView(getContext());
		icon.setAdjustViewBounds(true);
		icon.setMaxWidth(getAppIconWidth());
		icon.setId(APP_ICON_ID);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		getIconSize();
		RelativeLayout.LayoutParams IconParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		IconParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		addView(icon,IconParams);
		icon.setFocusable(false);
		setFocusable(true);
		setClickable(true);
		
		title = new AlwaysMarqueeTextView(getContext());
		title.setTextColor(APP_NAME_COLOR);
		title.setTextSize(getTitleSize());
		// item.mFunctionOk must be non-null here; the title is filled from it but starts hidden.
		title.setText(item.mFunctionOk.getFName());
		title.setVisibility(View.GONE);
		int topMargin = gettopMargin();
		RelativeLayout.LayoutParams titleParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
		titleParams.addRule(RelativeLayout.BELOW, appBackgroundId);
		titleParams.topMargin = topMargin;
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setMarqueeRepeatLimit(-1);
		addView(title,titleParams);
		
		
		int margin_size = getMarginSize();//边距
		ExMarker = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams ExMarkerParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		ExMarkerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		ExMarkerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		ExMarkerParams.topMargin = margin_size;
		ExMarkerParams.rightMargin = margin_size;
		ImageView upImg = new ImageView(getContext());
		RelativeLayout.LayoutParams upImgParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		upImgParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		// ExMarker sits at the top-right inside the background box, inset by the margin size.
		appBackground.addView(ExMarker,ExMarkerParams);

		deleteMark = new ImageView(getContext());
		deleteMark.setImageBitmap(Methods.getImages("home_uninstall.png"));
		RelativeLayout.LayoutParams deleteMarkParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		deleteMarkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		deleteMarkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		addView(deleteMark,deleteMarkParams);
		IndexUi.getInctance();
		// The delete mark follows IndexUi's static DeletMark flag, so a tile built while that flag
		// is set shows the mark at once.
		if (IndexUi.DeletMark) {
			showDelet = true;
			deleteMark.setVisibility(View.VISIBLE);
		}else {
			showDelet = false;
			deleteMark.setVisibility(View.GONE);
		}
		
		int Completed = item.mFunctionOk.getCompleted();
		// InitProgressView must run before setProgressView and setprogressTx, which write to
		// progressTx but do not create it.
		InitProgressView();
		setProgressView(Completed);
		refreshIcon();
		// For state 2 the resume text replaces the percentage that setProgressView has just
		// written.
		switch (Completed) {
		case 2:
			setprogressTx("继续下载");
			break;
		default:
			break;
		}

		// Registering under FId is what lets FunctionDownloadListener.setFunItemView find this
		// tile.
		IndexUi.getInctance().functionOkViews.put(item.mFunctionOk.getFId(),
				this);
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("", "Onclick");
				if(v instanceof FunctionItemView){
					FunctionItemView view = (FunctionItemView)v;
					S_FunctionOk functionOk = view.getItem().getmFunctionOk();
					int Completed = functionOk.getCompleted();
					int type = functionOk.getFobj();
					// Other states, such as -2 after a pause or -3 while unpacking, make a click
					// do nothing.
					switch (Completed) {
					case 1:// 已安装完毕
						switch (type) {
						case 1:
							// Opens the installed function by its id plus an extension chosen by
							// Fobj: .app for 1, .fun for 6; other types are ignored.
							AppReader.Execute(functionOk.getFId() + ".app", true, getContext());
							break;
						case 6:
							AppReader.Execute(functionOk.getFId() + ".fun", true, getContext());
							break;
						default:
							break;
						}
						break;
					case -1:
						// The download IP is the key of the running Downloader in
						// Tools.downloaders.
						String ip = functionOk.getDonwloadIP();
						Downloader downloader = Tools.downloaders.get(ip);
						if (downloader!= null) {
							downloader.pause();
							// A downloader that is found is paused and the record set to -2; with
							// none, the record is set to 2, so the next click starts a download.
							functionOk.setCompleted(-2);
						}else{
							functionOk.setCompleted(2);
						}
						break;
					case 2:
						Downloader downloader1 = Tools.downloaders
								.get(functionOk.getDonwloadIP());
						// An existing downloader is restarted through its own listener; otherwise
						// a new download into AppContext.appRes begins.
						if (downloader1 != null) {
							downloader1.getDownloaderInfors(downloader1
									.getmListener());
						} else {
							Methods.downloadApp(getContext(), functionOk, true ,AppContext.appRes.getAbsolutePath());
						}
						break;
					default:
						break;
					}
				}
			}
		});
	}

	private void InitProgressView() {
		progressTx = new TextView(getContext());
		progressTx.setTextSize(getprogressTxSize());
		progressTx.setTextColor(0xff00ff00);
		RelativeLayout.LayoutParams Params = LayoutParamsUnit.getRelLayoutParams_WRAP();
		Params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		addView(progressTx, Params);
	}

	private int getprogressTxSize() {
		int size;
		// Every branch gives 6dp converted to pixels.
		switch (AppContext.Pixels) {
		case 384000:
		case 409920:
		case 614400:
		case 852480:
		case 921600:
			size = DensityUtil.dip2px(getContext(), 6);
			break;
		default:
			size = DensityUtil.dip2px(getContext(), 6);
			break;
		}
		return size;
	}

	public void setProgressView(int c) {
		switch (c) {
		// Case -1 writes the waiting text and falls through, so once a size is stored the
		// percentage replaces it and the label is made visible.
		case -1:
			setprogressTx("等待下载");
		case 0:
		case 2:
			if (progressTx != null) {
				if (!progressTx.isShown()) {
					progressTx.setVisibility(View.VISIBLE);
				}
			}
			S_FunctionOk fok = item.mFunctionOk;
			setProgress(fok.getFsize(), fok.getCompleteSize());
			break;
		case 1://安装完毕
			// progressTx is not null-checked here, so InitProgressView must already have run.
			progressTx.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	public void setProgress(int total, int complete) {
		// A total of 0 or less leaves the text as it is, so the waiting text stays until GetSize
		// stores a size.
		if (total > 0) {
			// Whole-number percentage computed in long so complete*100 cannot overflow int: total
			// 300 and complete 100 give 10000/300 = 33, shown as 33%.
			double x = (complete * 100L / total);
			double l = x * 1.0f;
			String num = df.format(l);
			progressTx.setText(num +"%");

		}
	}
	public void setprogressTx(String charSequence){
		progressTx.setText(charSequence);
	}
	private int getAppIconWidth() {
		// Width cap is in raw pixels, not dp: 300 when Pixels is at least 852480, else 260.
		return AppContext.Pixels >= 852480 ? 300 : 260;
	}

	/**
	 * The box is 65dp high for Pixels 852480 or 921600 and 70dp otherwise; the width below uses
	 * 60dp and 70dp.
	 */
	private int getappBackgroundHeight() {
		int size;
		switch (AppContext.Pixels) {
		case 852480:
		case 921600:
			size = DensityUtil.dip2px(getContext(), 65);
			break;
		default:
			size = DensityUtil.dip2px(getContext(), 70);
			break;
		}
		return size;
	}

	private int getappBackgroundWidth() {
		int size;
		switch (AppContext.Pixels) {
		case 852480:
		case 921600:
			size = DensityUtil.dip2px(getContext(), 60);
			break;
		default:
			size = DensityUtil.dip2px(getContext(), 70);
			break;
		}
		return size;
	}

	private int getIconSize() {
		int size;
		switch (AppContext.Pixels) {
		case 384000:
		case 409920:
		case 614400:
		case 852480:
		case 921600:
			size = DensityUtil.dip2px(getContext(), 50);
			break;
		default:
			size = DensityUtil.dip2px(getContext(), 50);
			break;
		}
		return size;
	}

	private int getTitleSize() {
		int size;
		switch (AppContext.Pixels) {
		case 384000:
		case 409920:
		case 614400:
			size = DensityUtil.dip2px(getContext(), 8);
			break;
		case 852480:
		case 921600:
			size = DensityUtil.dip2px(getContext(), 8);
			break;
		default:
			size = DensityUtil.dip2px(getContext(), 8);
			break;
		}
		return size;
	}

	/**
	 * Gap between box and title: 16dp for 852480 and 921600, 15dp otherwise.
	 */
	private int gettopMargin() {
		int size;
		switch (AppContext.Pixels) {
		case 384000:
		case 409920:
		case 614400:
			size = DensityUtil.dip2px(getContext(), 15);
			break;
		case 852480:
		case 921600:
			size = DensityUtil.dip2px(getContext(), 16);
			break;
		default:
			size = DensityUtil.dip2px(getContext(), 15);
			break;
		}
		return size;
	}
	private int getMarginSize() {
		int size;
		switch (AppContext.Pixels) {
		case 384000:
		case 409920:
		case 614400:
			size = DensityUtil.dip2px(getContext(), 3);
			break;
		case 852480:
		case 921600:
			size = DensityUtil.dip2px(getContext(), 3);
			break;
		default:
			size = DensityUtil.dip2px(getContext(), 3);
			break;
		}
		return size;
	}

	public void setTitleText(CharSequence text) {
		title.setText(text);
	}

	public void setTitleTextSize(float s) {
		title.setTextSize(s);
	}


	/**
	 * Reloads icons from the record's FunctionPath; the listener calls this after unpacking so the
	 * installed icon appears. Types other than 1 and 6 keep the current image.
	 */
	public void refreshIcon() {
		String filePath = item.mFunctionOk.getFunctionPath();
		switch (item.mFunctionOk.getFobj()) {
		case 1:
			bicon = getIcon(filePath);
			icon.setImageBitmap(bicon);
			iconslt = getIconslt(filePath);
			// The touch listener is set only when a pressed image exists; onTouch returns false,
			// so the click listener still receives the tap.
			if (iconslt != null) {
				// Show the pressed icon while touched, restore it on release
				this.setOnTouchListener(new OnTouchListener() {
					float startx = 0;
					float starty = 0;
					float endx = 0;
					float endy = 0;

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						float x = event.getX();
						float y = event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP
								|| event.getAction() == MotionEvent.ACTION_CANCEL) {
							endx = x;
							endy = y;
							icon.setImageBitmap(bicon);
						} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
							startx = x;
							starty = y;
							icon.setImageBitmap(iconslt);
						}
						return false;
					}
				});
			}
			break;
		case 6:
			bicon = getIcon(filePath);
			icon.setImageBitmap(bicon);
			break;
		}
	}
	/**
	 * Reads Icon.png from the function folder when that path exists, else from assets under
	 * AssetsAppPath/FId; if neither opens, the stream stays null.
	 */
	private Bitmap getIcon(String filePath){
		InputStream is = null;
		File file = new File(filePath);
		if(file.exists()){
			File icon = new File(file, "Icon.png");
			try {
				is = new FileInputStream(icon);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}else {
			try {
				is = getContext().getAssets().open(FilePath.AssetsAppPath + File.separator  + item.mFunctionOk.getFId() + File.separator + "Icon.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return BitmapFactory.decodeStream(is);
	}
	/**
	 * Same lookup for Iconslt.png, but returns null explicitly when no stream opened, which
	 * refreshIcon uses to skip the pressed-state listener.
	 */
	private Bitmap getIconslt(String filePath){
		InputStream is = null;
		File file = new File(filePath);
		if(file.exists()){
			File icon = new File(file, "Iconslt.png");
			try {
				is = new FileInputStream(icon);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}else {
			try {
				is = getContext().getAssets().open(FilePath.AssetsAppPath + File.separator + item.mFunctionOk.getFId() + File.separator + "Iconslt.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Bitmap bt = null;
		if(is == null){
			bt = null;
		}else {
			bt = BitmapFactory.decodeStream(is);
		}
		return bt;
	}

	public void showDeletMarker() {
		showDelet = true;
		deleteMark.setVisibility(View.VISIBLE);
	}

	public void dismissDeletMarker() {
		showDelet = false;
		deleteMark.setVisibility(View.GONE);
	}
}
