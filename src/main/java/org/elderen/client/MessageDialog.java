/*
 * Shows queued messages in one floating dialog. getInstance creates the dialog once and keeps it
 * in a static field, and later calls return that dialog and ignore their arguments. Messages live
 * in a static list: the constructor appends the first batch, UpdateMessageView prepends later
 * ones, and each time ViewUtil.getDialogView2 rebuilds the whole content view from the list.
 * UpdateMessageView sets content on the static instance, so getInstance must have run first.
 */
package org.elderen.client;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selberen.ps.common.DensityUtil;

import java.util.ArrayList;

/**
 * 消息对话框
 */
public class MessageDialog extends Dialog {

	public static boolean first_Dialog = true;
	public View view;
	private static MessageDialog dialog;
	private Context cxt;
	ViewUtil viewUtil;
	public static ArrayList<MessageInfo> messageList = new ArrayList<MessageInfo>();
	int[]  message_images;

	/**
	 * 
	 * 创建对话框
	 * 接受参数：context messageInfo<list> int[]:images
	 * 
	 */
	public MessageDialog(Context context, ArrayList<MessageInfo> messageInfo,
			int[] images) {
		super(context, android.R.style.Theme_Dialog);
		// Window features must be requested before setContentView, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		cxt = context;
		viewUtil = new ViewUtil(context);
		// Appends to the static list, so messages from earlier batches stay in it.
		messageList.addAll(messageInfo);
		System.out.println("message Value==" + messageList.toString());

		message_images = images;
		first_Dialog = false;
		view = viewUtil.getDialogView2(messageList, this, images);// 生成对话框内部布局
		this.setContentView(view);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取窗口属性
		p.height = DensityUtil.dip2px(getContext(), 300);
		p.width = DensityUtil.dip2px(getContext(), 290);
		dialogWindow.setAttributes(p);
		// A TYPE_SYSTEM_ALERT window can appear over other apps and needs the SYSTEM_ALERT_WINDOW
		// permission to be added.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

	}

	/**
	 * 将新消息插入列表头部并重新生成对话框布局
	 * 
	 * @param messageInfo
	 */
	public void UpdateMessageView(ArrayList<MessageInfo> messageInfo) {

		System.out.println("message  seconde Value==" + messageList.toString());
		System.out.println("messageList---" + messageList.size());
		if (messageList != null) {
			// Index 0 puts the whole new batch ahead of the existing messages while keeping its
			// own order.
			messageList.addAll(0, messageInfo);
		}
		view = viewUtil.getDialogView2(messageList, this, message_images);
		// 生成对话框内部布局
		dialog.setContentView(view);

	}

	/**
	 * 单实例对话框
	 * 
	 * @param context
	 *            页面
	 * @param messageInfo
	 *            消息
	 */
	public synchronized static MessageDialog getInstance(Context context,
			ArrayList<MessageInfo> messageInfo, int[] images) {
		// The check and the creation run under the class lock, so two threads cannot both build a
		// dialog.
		if (dialog == null) {
			dialog = new MessageDialog(context, messageInfo, images);

		}
		return dialog;
	}

	public void setWindowAttri(Dialog dialog) {
		getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取窗口属性
		DisplayMetrics dm = new DisplayMetrics();
		dm = cxt.getResources().getDisplayMetrics();
		System.out.println("dm.heightPixels--" + dm.heightPixels);
		System.out.println("dm.widthPixels--" + dm.widthPixels);
		// A 1280 by 800 px screen at density 2 takes this branch and gets 600 px height and 800 px
		// width; a 800 by 480 screen takes the next branch and gets 400 by 432.
		if (dm.heightPixels >= 1024 && dm.widthPixels >= 768) {

			p.height = (int) (300 * dm.density);

			p.width = (int) (400 * dm.density);

		} else if (dm.heightPixels >= 800 && dm.widthPixels == 480) {
			p.height = (int) (dm.heightPixels * 0.5);
			p.width = (int) (dm.widthPixels * 0.9);
		} else {
			p.height = (int) (300 * dm.density);
			p.width = (int) (400 * dm.density);
		}
	}

	public WindowManager.LayoutParams getLayoutParams() {

		// Returns fresh default params, not the window's current attributes.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		return params;
	}

	/**
	 * 关闭MESSAGE
	 */
	public void closeWindow() {
		// cancel closes the dialog but leaves the static reference set, so getInstance keeps
		// returning this same instance.
		cancel();
	}



}
