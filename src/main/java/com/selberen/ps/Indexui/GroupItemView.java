/*
 * Builds one grid cell for a function group: a centred background box, an icon and a green
 * progress label centred over it, a hidden marquee title below the box, a delete marker at the top
 * right and a small marker inside the box. Every size comes from a helper that picks a dp value by
 * AppContext.Pixels and converts it with DensityUtil.dip2px. The group's completion state, read
 * once in the constructor, decides whether the label shows a waiting text, a percentage or
 * nothing, and whether the icon is loaded; setProgressView and refreshIcon repeat those steps
 * later. The cell registers itself in IndexUi's functionOkViews under the group's type id, and its
 * delete marker starts in step with IndexUi's DeletMark flag.
 */
package com.selberen.ps.Indexui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberen.ps.AppContext;
import com.selberen.ps.bean.GroupItem;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.LayoutParamsUnit;
import com.selberen.ps.common.Methods;
import com.selberen.ps.set.IndexConfig;
import com.selberen.ps.view.AlwaysMarqueeTextView;

import java.text.DecimalFormat;

public class GroupItemView extends ItemView {

	/**
	 * Fixed id so the title's BELOW rule can place the title under the background box.
	 */
	public final int appBackgroundId = 1250067;
	public final int APP_ICON_ID = 17895697;
	/**
	 * Opaque grey in ARGB form, used for the title text.
	 */
	public final int APP_NAME_COLOR = 0xff747474;

	private RelativeLayout appBackground;
	public ImageView icon;
	public AlwaysMarqueeTextView title;
	public ImageView upMark;
	public RelativeLayout ExMarker;
	public IndexConfig mConfig;
	private TextView progressTx;
	public ImageView deleteMark;// 删除标识

	/**
	 * At most two decimals, with trailing zeros dropped: 37.5 shows as "37.5", 33.333 as "33.33"
	 * and 100.0 as "100".
	 */
	DecimalFormat df = new DecimalFormat("#.##");
	GroupItem item;
	/**
	 * Tracks whether deleteMark is visible; init, showDeletMarker and dismissDeletMarker each set
	 * it together with the marker's visibility.
	 */
	public boolean showDelet = false;

	/**
	 * Both item and config are stored before init runs, because init reads mConfig and
	 * item.mFunctionGroup.
	 */
	public GroupItemView(Context context, GroupItem item, IndexConfig config) {
		super(context);
		this.item = item;
		this.mConfig = config;
		init();
	}

	public GroupItem getItem() {
		return item;
	}

	/**
	 * Only swaps the reference; the title, icon, progress text and functionOkViews entry keep the
	 * old group's values until the setters or refreshIcon are called.
	 */
	public void setItem(GroupItem item) {
		this.item = item;
	}

	private void init() {

		appBackground = new RelativeLayout(getContext());
		appBackground.setId(appBackgroundId);
		if (mConfig.AppBackGround != null)
			appBackground.setBackgroundDrawable(new BitmapDrawable(
					mConfig.AppBackGround));

		int appBackground_height = getappBackgroundHeight();
		int appBackground_width = getappBackgroundWidth();

		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(appBackground_width,
				appBackground_height);
		backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		// Added first, so the icon and progress label added later are drawn on top of the box.
		addView(appBackground, backgroundParams);

		// Icon
		icon = new ImageView(getContext());

		icon.setId(APP_ICON_ID);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		getIconSize();
		RelativeLayout.LayoutParams layoutParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);

		addView(icon, layoutParams);

		// title
		title = new AlwaysMarqueeTextView(getContext());
		title.setTextColor(APP_NAME_COLOR);
		title.setTextSize(getTitleSize());
		title.setText(item.mFunctionGroup.getGroupName());
		title.setVisibility(View.GONE);
		int topmargin = gettopMargin();
		RelativeLayout.LayoutParams tLayoutParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		tLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
		// Refers to the sibling that carries appBackgroundId, and topmargin adds the gap below it.
		tLayoutParams.addRule(RelativeLayout.BELOW, appBackgroundId);
		tLayoutParams.topMargin = topmargin;

		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 makes the marquee repeat without end.
		title.setMarqueeRepeatLimit(-1);

		addView(title, tLayoutParams);
		int margin_size = getMarginSize();

		// Square layout for ExMarker, pinned to the top right of the background box with
		// margin_size on both sides; it is used when ExMarker is added further down.
		RelativeLayout.LayoutParams rLayoutParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		rLayoutParams.height = rLayoutParams.width = getExMarkerSize();
		rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		rLayoutParams.topMargin = margin_size;
		rLayoutParams.rightMargin = margin_size;
		ImageView marker = new ImageView(getContext());

		RelativeLayout.LayoutParams ilayoutParams = LayoutParamsUnit
				.getRelLayoutParams_WRAP();
		ilayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);

		deleteMark = new ImageView(getContext());
		deleteMark.setImageBitmap(Methods.getImages("home_uninstall.png"));

		RelativeLayout.LayoutParams delLayoutParams = LayoutParamsUnit
				.getRelLayoutParams_WRAP();
		delLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		delLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		addView(deleteMark, delLayoutParams);
		// A cell created while delete mode is on shows its marker at once, matching the cells that
		// already exist.
		if (IndexUi.getInctance().DeletMark) {
			showDelet = true;
			deleteMark.setVisibility(View.VISIBLE);
		} else {
			showDelet = false;
			deleteMark.setVisibility(View.GONE);
		}

		int isComplete = item.mFunctionGroup.getCompleted();
		// progressTx must exist before setProgressView, which dereferences it without a null check
		// in the completed case.
		InitProgressView();
		setProgressView(isComplete);
		// Work beyond setProgressView: state 1 loads the icon, state 2 replaces the percentage
		// with the resume text, and -1 keeps whatever setProgressView left.
		switch (isComplete) {
		case -1:

			break;
		case 1:
			refreshIcon();

			break;
		case 2:
			setprogressTx("继续下载");
		}

		ExMarker = new RelativeLayout(getContext());
		// ExMarker is a child of the background box, not of this view, so its top-right rules are
		// relative to the box.
		appBackground.addView(ExMarker, rLayoutParams);
		ExMarker.setBackgroundDrawable(new BitmapDrawable(mConfig.AppGroupIcon));
		IndexUi.getInctance().functionOkViews.put(item.mFunctionGroup.getFTypeId(), this);
	}

	private void InitProgressView() {
		progressTx = new TextView(getContext());
		progressTx.setTextSize(getprogressTxSize());
		progressTx.setTextColor(Color.GREEN);
		RelativeLayout.LayoutParams Params = LayoutParamsUnit.getRelLayoutParams_WRAP();
		Params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		addView(progressTx, Params);
	}

	private int getprogressTxSize() {
		int ProgressSize = 0;

		switch (AppContext.Pixels) {
		case 852480:
		case 921600:
			ProgressSize =6;

			break;
		default:
			ProgressSize = 6 ;
			break;
		}
		int ProgressDpSize = DensityUtil.dip2px(getContext(), ProgressSize);
		return ProgressDpSize;
	}

	/**
	 * State -1 sets the waiting text and then falls into the 0 and 2 branch, so with a positive
	 * group size the percentage replaces it at once; 0 and 2 show the label with the percentage; 1
	 * hides the label; any other value changes nothing.
	 */
	public void setProgressView(int completed) {
		switch (completed) {
		case -1:
			setprogressTx("等待下载");
		case 0:
		case 2:

			if (progressTx != null) {
				// isShown is also false when an ancestor is hidden, and setting VISIBLE then does
				// no harm.
				if (!progressTx.isShown())
					progressTx.setVisibility(View.VISIBLE);
			}

			setProgress(item.mFunctionGroup.getGroupSize(), item.mFunctionGroup
					.getCompleteSize());

			break;
		case 1:
			progressTx.setVisibility(View.GONE);
			break;

		}

	}

	/**
	 * A group size of zero or less leaves the text as it was and avoids division by zero; 3 of 8
	 * gives 37.5 and shows "37.5%".
	 */
	public void setProgress(int groupsize, int completesize) {
		if (groupsize > 0) {
			double d = completesize * 100.0 / groupsize;
			progressTx.setText(df.format(d) + "%");
		}

	}

	public void setprogressTx(String value) {
		progressTx.setText(value);
	}

	/**
	 * 65 dp for the two listed Pixels values and 70 dp otherwise, returned in pixels; with the
	 * width helper the box is 60 by 65 dp there and 70 by 70 dp elsewhere.
	 */
	private int getappBackgroundHeight() {
		int AppBackgroundHeightDP = 0;
		switch (AppContext.Pixels) {
		case 852480:
		case 921600:
			AppBackgroundHeightDP = 65;
			break;
		default:
			AppBackgroundHeightDP = 70;
			break;
		}
		int appBackgroundheightDp = DensityUtil.dip2px(getContext(),
				AppBackgroundHeightDP);

		return appBackgroundheightDp;
	}

	private int getappBackgroundWidth() {
		int AppBackgroundHeightDP = 0;
		switch (AppContext.Pixels) {
		case 852480:
		case 921600:
			AppBackgroundHeightDP = 60;
			break;
		default:
			AppBackgroundHeightDP = 70;
			break;
		}
		int appBackgroundheightDp = DensityUtil.dip2px(getContext(),
				AppBackgroundHeightDP);

		return appBackgroundheightDp;
	}

	/**
	 * Yields 50 dp in every branch, returned in pixels.
	 */
	private int getIconSize() {

		int sImgSize = 0;
		switch (AppContext.Pixels) {
		case 852480:
		case 921600:
			sImgSize = 50;
			break;
		default:
			sImgSize = 50;
			break;
		}

		int iconSizeDpImage = DensityUtil.dip2px(getContext(), sImgSize);
		return iconSizeDpImage;
	}

	/**
	 * Yields 11 dp in every branch, returned in pixels.
	 */
	private int getExMarkerSize() {
		int sTextSize = 0;
		switch (AppContext.Pixels) {
		case 384000:
		case 409920:
		case 614400:
			sTextSize = 11;
			break;
		case 852480:
		case 921600:
			sTextSize = 11;
			break;
		default:
			sTextSize = 11;
			break;
		}

		int ImgSize = DensityUtil.dip2px(getContext(), sTextSize);
		return ImgSize;

	}

	private int getTitleSize() {
		int sTextSize = 0;
		switch (AppContext.Pixels) {
		case 384000:
		case 409920:
		case 614400:
			sTextSize = 8;
			break;
		case 852480:
		case 921600:
			sTextSize = 8;
			break;
		default:
			sTextSize = 8;
			break;
		}

		int iconSizeTextDp = DensityUtil.dip2px(getContext(), sTextSize);
		return iconSizeTextDp;

	}

	/**
	 * 16 dp for the two listed Pixels values and 15 dp otherwise, returned in pixels.
	 */
	private int gettopMargin() {
		int topmargin = 0;
		switch (AppContext.Pixels) {
		case 852480:
		case 921600:
			topmargin = 16;
			break;
		default:
			topmargin = 15;
			break;
		}

		int MarginSize = DensityUtil.dip2px(getContext(), topmargin);
		return MarginSize;
	}

	private int getMarginSize() {
		int sTextSize = 0;
		switch (AppContext.Pixels) {
		case 852480:
		case 921600:
			sTextSize = 3;
			break;
		default:
			sTextSize = 3;
			break;
		}

		int MarginSize = DensityUtil.dip2px(getContext(), sTextSize);
		return MarginSize;
	}

	public void setTitleText(CharSequence text) {
		title.setText(text);
	}

	public void setTitleTextSize(float size) {
		title.setTextSize(size);
	}

	/**
	 * Loads the icon through Methods.getIcon from the group's function path and type id;
	 * setProgressView does not call this, so callers refresh the icon themselves once the state
	 * becomes 1.
	 */
	public void refreshIcon() {
		String path = item.mFunctionGroup.getFunctionPath();
		Bitmap bimage = Methods.getIcon(path, item.mFunctionGroup.getFTypeId());
		icon.setImageBitmap(bimage);

	}

	/**
	 * Toggles the marker on a live cell; init only sets the first state from IndexUi's flag.
	 */
	public void showDeletMarker() {
		showDelet = true;
		deleteMark.setVisibility(View.VISIBLE);

	}

	public void dismissDeletMarker() {
		showDelet = false;
		deleteMark.setVisibility(View.GONE);
	}

}
