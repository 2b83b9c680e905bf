/*
 * Builds and positions a popup bar of app shortcuts next to an anchor view. Callers add
 * S_FunctionOk entries, record the anchor and list index with setviewanddex, call invalidate to
 * inflate one item view per entry, then call show to measure the bar, choose the arrow and
 * placement, and display it full width. Tapping an item runs the app named by its FId plus ".app"
 * through AppReader. actionsLayout and popupWindow are static, so each new instance replaces the
 * popup and layout that every instance uses.
 */
package com.eltevan.bs.actionbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selberen.ps.bean.S_FunctionOk;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.LayoutParamsUnit;
import com.selberen.ps.common.Methods;
import com.selberen.ps.view.R;

import java.util.Vector;

public class QuickActionBar {
	/**
	 * Static and assigned only in invalidate, so clearActions relies on invalidate having run on
	 * some instance first.
	 */
	private static LinearLayout actionsLayout;

	private static PopupWindow popupWindow;

	/**
	 * Becomes true only through setviewanddex and is never reset here.
	 */
	private boolean hasSet = false;
	public static final int ANIM_GROW_FROM_LEFT = 1;
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	public static final int ANIM_GROW_FROM_CENTER = 3;
	public static final int ANIM_AUTO = 4;

	public static final Interpolator interpolator = new CustomInterpolator();

	private Vector<S_FunctionOk> vecActions;

	private LayoutInflater inflater;

	private int animType;

	private boolean enableActionsLayout;

	private Animation actionsLayoutAnim;

	private Drawable popupWindowBackground;

	private int phoneScreenWidth;

	private int phoneScreenHeight;

	private Context mContext;

	private final LinearLayout.LayoutParams appItemParams;

	private View anchor;

	private int listItemIndex;

	private View qaBarRoot;

	private ImageView arrowUp;

	private ImageView arrowDown;

	public QuickActionBar(Context context) {
		// Each instance begins with an empty action list.
		if (vecActions == null) {
			vecActions = new Vector<S_FunctionOk>();
		}
		mContext = context;

		// Replaces the shared static popup, so bars built earlier now show and dismiss this one.
		popupWindow = new PopupWindow(mContext);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent event) {
				// dismiss on touches outside the popup
				if (event.getAction() == 4) {
					popupWindow.dismiss();
				}
				// Returning false lets the popup still handle the touch normally.
				return false;
			}
		});

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen size is read once at construction and used later by show for centering and for
		// the flip test.
		phoneScreenWidth = wm.getDefaultDisplay().getWidth();
		phoneScreenHeight = wm.getDefaultDisplay().getHeight();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated once per instance; both arrows and the actions layout are looked up inside this
		// root.
		qaBarRoot = (ViewGroup) inflater.inflate(R.layout.qa_bar, null);

		arrowUp = (ImageView) qaBarRoot.findViewById(R.id.qa_arrow_up);
		arrowDown = (ImageView) qaBarRoot.findViewById(R.id.qa_arrow_down);
		animType = ANIM_AUTO;

		appItemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * Must run before show, which dereferences anchor.
	 */
	public void setviewanddex(View item, int index) {
		anchor = item;
		listItemIndex = index;
		hasSet = true;

	}

	public boolean HasSet() {
		return hasSet;
	}

	public void setAnimType(int animType) {
		this.animType = animType;
	}

	public void setEnableActionsLayoutAnim(boolean enabled) {
		this.enableActionsLayout = enabled;
	}

	public void addActionItem(S_FunctionOk actionItem) {
		vecActions.add(actionItem);
	}

	public void clearActions() {
		vecActions.clear();
		// Removing the child views as well lets the next invalidate start from an empty layout.
		actionsLayout.removeAllViews();
	}

	public int getItemSize() {
		return vecActions.size();
	}

	/**
	 * Appends a view for every entry without removing existing children, so rebuilding needs
	 * clearActions first.
	 */
	public void invalidate() {
		actionsLayout = (LinearLayout) qaBarRoot
				.findViewById(R.id.actionsLayout);

		appendActionsItemUI(actionsLayout, vecActions);
	}

	/**
	 * Needs setviewanddex and invalidate to have run first.
	 */
	public void show() {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());


		qaBarRoot.setLayoutParams(appItemParams);
		qaBarRoot.measure(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		int rootWidth = qaBarRoot.getMeasuredWidth();
		Log.e("rootWidth===", rootWidth + "");
		Log.e("rootHeight===", qaBarRoot.getMeasuredHeight() + "");
		int rootHeight = qaBarRoot.getMeasuredHeight();
		// Centers the bar horizontally: a 1080-pixel screen with an 800-pixel root gives 140.
		int xPos = (phoneScreenWidth - rootWidth) >> 1;
		int yPos = anchorRect.bottom + DensityUtil.dip2px(mContext, 6.0f);
		int heightSpacing = -10;
		boolean arrowUp2 = true;
		// Flips the bar above the anchor when it would pass the screen bottom: with a 1920 screen,
		// anchor bottom 1800 and root height 300, 1800-10+300=2090 exceeds 1920, so yPos becomes
		// top-300 and the spacing becomes +10.
		if ((anchorRect.bottom + heightSpacing + rootHeight) > phoneScreenHeight) {
			arrowUp2 = false;
			yPos = anchorRect.top - rootHeight;
			heightSpacing = -heightSpacing;
		}
		int arrowId = arrowUp2 ? R.id.qa_arrow_up : R.id.qa_arrow_down;
		int centerx = anchorRect.centerX();
		int arrowupwid = arrowUp.getMeasuredWidth();
		System.out.println("centerx==" + centerx);
		System.out.println("arrowupwid==" + arrowupwid);
		// Left margin that centers the arrow on the anchor: center 540 with a 40-pixel arrow gives
		// 520; the up arrow's width is used for either arrow.
		int mLeft = anchorRect.centerX() - (arrowUp.getMeasuredWidth() >> 1);
		handleArrow(arrowId, mLeft);
		// Only ANIM_AUTO gets a style; any other animType leaves the popup's current animation
		// style unchanged.
		setAnimationStyle(phoneScreenWidth, anchorRect.centerX(), arrowUp2);

		// A background is set in both branches; without a custom one an empty BitmapDrawable is
		// used.
		if (popupWindowBackground == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(popupWindowBackground);
		}
		popupWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		// The height is a fixed 102dp regardless of the measured rootHeight.
		int height = DensityUtil.dip2px(mContext, 102.0f);
		popupWindow.setHeight(height);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(qaBarRoot);
		// The final y applies heightSpacing: 10 pixels up when placed below, 10 pixels down when
		// placed above.
		popupWindow.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos,
				yPos + heightSpacing);
		// Plays only when enabled and an animation object has been assigned.
		if (enableActionsLayout && actionsLayoutAnim != null) {
			actionsLayout.startAnimation(actionsLayoutAnim);
		}
	}

	/**
	 * Returns without adding anything for a null or empty list.
	 */
	private void appendActionsItemUI(ViewGroup actionsLayout,
			Vector<S_FunctionOk> vecActions) {
		if (vecActions == null || vecActions.size() == 0) {
			return;
		}
		int index = 0;
		// index advances with i, so the views land at positions 0 to n-1 in list order, ahead of
		// any existing children.
		for (int i = 0, len = vecActions.size(); i < len; i++, index++) {
			View view = getActionItemUI(vecActions.get(i));
			LinearLayout.LayoutParams ll = LayoutParamsUnit.getLinLayoutParams_WRAP();
			actionsLayout.addView(view, index, ll);
		}
	}

	public static void UpdateActionnum() {
	}

	private View getActionItemUI(final S_FunctionOk item) {

		LinearLayout actionItemLayout = (LinearLayout) inflater.inflate(
				R.layout.action_item, null);
		ImageView icon = (ImageView) actionItemLayout
				.findViewById(R.id.qa_actionItem_icon);
		TextView txtName = (TextView) actionItemLayout
				.findViewById(R.id.qa_actionItem_name);


		// When no bitmap comes back, the image view keeps whatever the layout gives it.
		Bitmap bitmap = Methods.getIcon(item.getFunctionPath(),
				item.getFId());
		if (bitmap != null) {
			Drawable drawable;
			drawable = new BitmapDrawable(bitmap);
			icon.setImageDrawable(drawable);
		}

		String name = item.getFName();
		// A null name hides the label instead of showing empty text.
		if (name == null) {
			txtName.setVisibility(View.GONE);
		} else {
			txtName.setText(name);
		}

		actionItemLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// For example FId 12 becomes "12.app", which is passed to AppReader.Execute with
				// true.
				String s_id = String.valueOf(item.getFId());

				s_id = s_id + ".app";
				AppReader.Execute(s_id, true, mContext);

			}
		});
		return actionItemLayout;
	}

	/**
	 * Shows one arrow and makes the other INVISIBLE, so it still keeps its space in the layout.
	 */
	private void handleArrow(int arrowShowId, int mLeft) {
		View showArrow = (arrowShowId == R.id.qa_arrow_up) ? arrowUp
				: arrowDown;
		View hideArrow = (arrowShowId == R.id.qa_arrow_up) ? arrowDown
				: arrowUp;

		showArrow.setVisibility(View.VISIBLE);
		hideArrow.setVisibility(View.INVISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
				.getLayoutParams();
		// Takes effect when the root is next laid out, which show triggers by displaying the
		// popup.
		param.leftMargin = mLeft;
	}

	private void setAnimationStyle(int screenWidth, int coordinateX,
			boolean arrowUp2) {

		int arrowPos = coordinateX - (arrowUp.getMeasuredWidth() >> 1);
		switch (animType) {
		case ANIM_AUTO:
			popupWindow.setAnimationStyle(R.style.QuickActionBar_my);
			break;
		}
	}

	/**
	 * Dismisses the shared static popup, whichever instance showed it.
	 */
	public void dismissQuickActionBar() {
		popupWindow.dismiss();
	}

	/**
	 * Returns the index stored by setviewanddex, or 0 if it was never called.
	 */
	public int getListItemIndex() {
		return listItemIndex;
	}
}
