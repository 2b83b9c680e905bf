/*
 * Wraps an Android Dialog in a fluent builder for a title, a message and up to three buttons, all
 * taken from the view_alertdialog layout, which CPResourceUtil looks up by name. Calls must go
 * constructor, then builder(), then any setters, then show(), because builder() inflates the views
 * and creates the Dialog, so a setter or show() called before it hits null fields. Setters only
 * fill in text and set a show* flag. Visibility and button backgrounds are decided once, in
 * setLayout, when show() runs.
 */
package com.selberen.ps.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberen.ps.common.CPResourceUtil;

public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_pos;
	private Button btn_neg;
	private Button btn_netual;
	private ImageView img_line;
	private ImageView img_line2;
	/**
	 * Kept from the constructor so that builder() can size the dialog to the screen width.
	 */
	private Display display;
	/**
	 * These flags record which parts a setter asked for, and setLayout reads them to decide what
	 * becomes visible.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;
	private boolean showNetuBtn = false;

	public AlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public AlertDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(CPResourceUtil.getLayoutId("view_alertdialog"), null);
		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(CPResourceUtil.getId("lLayout_bg"));
		txt_title = (TextView) view.findViewById(CPResourceUtil.getId("txt_title"));
		// Every part starts hidden, so only what setLayout later turns on appears.
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(CPResourceUtil.getId("txt_msg"));
		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(CPResourceUtil.getId("btn_neg"));
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(CPResourceUtil.getId("btn_pos"));
		btn_pos.setVisibility(View.GONE);
		btn_netual = (Button) view.findViewById(CPResourceUtil.getId("btn_netual"));
		btn_netual.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(CPResourceUtil.getId("img_line"));
		img_line.setVisibility(View.GONE);
		img_line2 = (ImageView) view.findViewById(CPResourceUtil.getId("img_line2"));
		img_line2.setVisibility(View.GONE);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, CPResourceUtil.getStyleId("AlertDialogStyle"));
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public AlertDialog setTitle(String title) {
		showTitle = true;
		// An empty title is replaced with a placeholder text; any other value is set as given.
		if ("".equals(title)) {
			txt_title.setText("标题");
		} else {
			txt_title.setText(title);
		}
		return this;
	}

	public AlertDialog setMsg(String msg) {
		showMsg = true;
		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		// This is passed straight to the Dialog, so dialog must already exist from builder().
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text,
                                         final View.OnClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {
			btn_pos.setText(CPResourceUtil.getStringId("button_ok"));
		} else {
			btn_pos.setText(text);
		}
		// The wrapper runs the caller's listener first and then dismisses the dialog; a null
		// listener throws when the button is clicked.
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}
	public AlertDialog setNeutralButton(String text,
										 final View.OnClickListener listener) {
		showNetuBtn = true;
		if ("".equals(text)) {
			btn_netual.setText(CPResourceUtil.getStringId("button_neutral"));
		} else {
			btn_netual.setText(text);
		}
		btn_netual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}
	public AlertDialog setNegativeButton(String text,
                                         final View.OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {
			btn_neg.setText(CPResourceUtil.getStringId("button_cancel"));
		} else {
			btn_neg.setText(text);
		}
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	private void setLayout() {

		// With neither a title nor a message requested, a default title from the "UMUpdateTip"
		// string resource is shown, so the dialog is never blank.
		if (!showTitle && !showMsg) {
			txt_title.setText(CPResourceUtil.getStringId("UMUpdateTip"));
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}

		// With no button requested, a single OK button is shown whose click only dismisses the
		// dialog.
		if (!showPosBtn && !showNegBtn && !showNetuBtn) {
			btn_pos.setText(CPResourceUtil.getStringId("button_ok"));
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(CPResourceUtil.getDrawableId("alertdialog_single_selector"));
			btn_pos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// These checks are not exclusive and run in order, so when several match, each button
		// keeps the background from the last block that set it.
		if (showPosBtn && showNegBtn && showNetuBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(CPResourceUtil.getDrawableId("alertdialog_right_selector"));
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(CPResourceUtil.getDrawableId("alertdialog_left_selector"));
			btn_netual.setVisibility(View.VISIBLE);
			btn_netual.setBackgroundResource(CPResourceUtil.getDrawableId("alertdialog_left_selector"));
			img_line.setVisibility(View.VISIBLE);
			img_line2.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(CPResourceUtil.getDrawableId("alertdialog_right_selector"));
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(CPResourceUtil.getDrawableId("alertdialog_left_selector"));
			img_line.setVisibility(View.VISIBLE);
		}

		if (showPosBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(CPResourceUtil.getDrawableId("alertdialog_single_selector"));
		}

		if (showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(CPResourceUtil.getDrawableId("alertdialog_single_selector"));
		}

		if (showNetuBtn) {
			btn_netual.setVisibility(View.VISIBLE);
			btn_netual.setBackgroundResource(CPResourceUtil.getDrawableId("alertdialog_single_selector"));
		}
	}

	public void show() {
		setLayout();
		dialog.show();
	}
}
