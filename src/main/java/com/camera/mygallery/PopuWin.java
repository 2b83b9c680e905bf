/*
 * Shows a one-item dialog whose only choice copies the image named by url to the user's save
 * folder through AsyncImageLoader.copyImage, then closes the dialog and reports the folder in a
 * toast.
 */
package com.camera.mygallery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.HashMap;

public class PopuWin {

	private String Floder;

	private Context context;
	private String url;
	private AlertDialog.Builder Builder;
	private AlertDialog Dialog;
	private String usersavePath;
	private String savePath;
	private HashMap<Integer,String[]> urlhash;

	public PopuWin(Context context, String url, String usersavePath,
			String savePath, String Floder) {
		this.Floder = Floder;
		this.context = context;
		this.url = url;
		this.usersavePath = usersavePath;
		this.savePath = savePath;
	}

	public void build() {
		Toast.makeText(context, "fuck", 0);
		Builder = new AlertDialog.Builder(context);
		CharSequence[] items = { "保存" };
		Dialog = Builder.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						AsyncImageLoader.getInstance().copyImage(url,
								usersavePath, savePath, Floder);
						// Dialog is assigned from create() before show(), so it is already set by
						// the time a click can reach this listener.
						Dialog.dismiss();

						Toast.makeText(context, "图片保存在" + usersavePath,
								Toast.LENGTH_SHORT).show();
					}
				}).create();
		Dialog.show();
	}

}
