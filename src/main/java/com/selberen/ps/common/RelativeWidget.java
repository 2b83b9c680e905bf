/*
 * A RelativeLayout subclass that builds RelativeLayout.LayoutParams from a LayoutType preset. It
 * then overrides width, height and alignment rules before attaching the params to a child or
 * adding the child here. Throughout, -1 means "not given", so the short overloads pass -1 or null
 * into the two full versions.
 */
package com.selberen.ps.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RelativeWidget extends RelativeLayout {

	public RelativeWidget(Context context) {
		super(context);

		Init();
	}

	public RelativeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		Init();
	}

	public RelativeWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Init();
	}

	/**
	 * All three constructors call this after the superclass is set up. An override therefore runs
	 * before a subclass's own field initializers.
	 */
	protected void Init() {
	}

	public void addView(View child, LayoutType layoutType) {
		this.addView(child, layoutType, -1, -1, null, null);
	}

	public void addView(View child, LayoutType layoutType, int[] align, int[] alignId) {
		this.addView(child, layoutType, -1, -1, align, alignId);
	}

	public void setLayoutParams(View child, LayoutType layoutType) {
		this.setLayoutParams(child, layoutType, -1, -1, -1, -1);
	}

	public void setLayoutParams(View child, LayoutParams layoutParams) {
		child.setLayoutParams(layoutParams);
	}

	public void setLayoutParams(View child, LayoutType layoutType, int align,
			int alignId) {
		this.setLayoutParams(child, layoutType, -1, -1, align, alignId);
	}

	/**
	 * Returns null for a null view. Otherwise it casts, so a child whose params are not
	 * RelativeLayout.LayoutParams throws ClassCastException.
	 */
	public LayoutParams getLayoutParams(View view) {
		if (view != null) {
			return (LayoutParams) view.getLayoutParams();
		}else {
			return null;
		}
		
	}

	/**
	 * Because -1 keeps the preset, MATCH_PARENT (also -1) cannot be set through w or h; use a FULL
	 * type for that. A null child is ignored.
	 */
	public void setLayoutParams(View child, LayoutType layoutType, int w,
			int h, int align, int alignId) {
		if (child != null) {
			LayoutParams layoutParams = null;

			// A null layoutType throws NullPointerException here; any type without a case gets the
			// WRAP preset.
			switch (layoutType) {
			case WRAP:
				layoutParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
				break;
			case FULLWIDTH:
				layoutParams = LayoutParamsUnit
						.getRelLayoutParams_Full_Width();
				break;
			case FULLHEIGHT:
				layoutParams = LayoutParamsUnit
						.getRelLayoutParams_Full_Height();
				break;
			case FULL:
				layoutParams = LayoutParamsUnit.getRelLayoutParams_Full();
				break;
			default:
				layoutParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
				break;
			}

			if (w != -1) {
				layoutParams.width = w;
			}

			if (h != -1) {
				layoutParams.height = h;
			}

			if (align != -1) {
				layoutParams.addRule(align);
			}

			// The anchored call replaces the plain rule added above for the same verb, so the view
			// ends up positioned relative to alignId.
			if (alignId != -1) {
				layoutParams.addRule(align, alignId);
			}

			child.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Takes arrays of rules and adds the child to this layout, rather than replacing the params of
	 * an existing child.
	 */
	public void addView(View child, LayoutType layoutType, int w, int h,
			int[] align, int[] alignId) {
		if (child != null) {
			LayoutParams layoutParams = null;

			switch (layoutType) {
			case WRAP:
				layoutParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
				break;
			case FULLWIDTH:
				layoutParams = LayoutParamsUnit
						.getRelLayoutParams_Full_Width();
				break;
			case FULLHEIGHT:
				layoutParams = LayoutParamsUnit
						.getRelLayoutParams_Full_Height();
				break;
			case FULL:
				layoutParams = LayoutParamsUnit.getRelLayoutParams_Full();
				break;
			default:
				layoutParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
				break;
			}

			if (w != -1) {
				layoutParams.width = w;
			}

			if (h != -1) {
				layoutParams.height = h;
			}

			// Every entry other than -1 is first added with no anchor. The loop below then re-adds
			// align[i] anchored to alignId[i] for each index of alignId.
			if (align != null) {
				for (int iAlign : align) {
					if (iAlign != -1) {
						layoutParams.addRule(iAlign);
					}
				}
			}

			if (alignId != null) {
				if (align != null) {
					for (int iAlignIndex = 0; iAlignIndex < alignId.length; ++iAlignIndex) {
						if (align[iAlignIndex] != -1) {
							layoutParams.addRule(align[iAlignIndex],
									alignId[iAlignIndex]);
						}
					}
				}
			}

			this.addView(child, layoutParams);
		}
	}

	/**
	 * The child must already hold RelativeLayout.LayoutParams. Top, right and bottom pass through
	 * even when -1, so margins 5, 8, -1, 0 become 3, 8, -1, 0.
	 */
	public void setMargins(View child, int marginLeft, int marginTop,
			int marginRight, int marginBottom) {
		if (child != null) {
			LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

			// If any margin is -1, the left margin falls back to 3
			layoutParams.setMargins(
					marginBottom != -1 ? (marginRight != -1 ? (marginTop != -1 ? (marginLeft != -1 ? marginLeft
							: 3)
							: 3)
							: 3)
							: 3,
					marginTop, marginRight, marginBottom);
		}
	}
}
