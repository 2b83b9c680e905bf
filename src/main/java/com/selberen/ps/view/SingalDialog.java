/*
 * Wraps an AlertDialog.Builder for an Activity. setTitle, setIcon and setStyle configure the
 * builder, which the list form of showDialog then builds and shows. Picking an item sends a
 * Handler message whose obj is a JavaScript call string passing the item's id and name to the
 * named callback.
 */
package com.selberen.ps.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class SingalDialog {
	public static String cityxml_Name = "";
    public android.app.AlertDialog dialog = null;
    private Activity mContext;
    private android.app.AlertDialog.Builder builder;
    public SingalDialog(Activity con) {
        mContext = con;
        builder = new android.app.AlertDialog.Builder(mContext);
        dialog = builder.create();
    }
    public void showDialog() {
        dialog.show();
    }
    public void setTitle(String title) {
        builder.setTitle(title);
    }
    public void setIcon(int resource) {
        builder.setIcon(resource);
    }
    public void setStyle(String title,int icon) {
        builder.setTitle(title);
        builder.setIcon(icon);
    }


    private  int city_index = 0;
    
    public void showDialog(final String[] names, final String[] ids, final String callback, int index,
            final int whatvalue, final Handler handler) {
        // The index is the preselected item, and each choice stores its position in city_index
        // before the message is sent.
        city_index = index;
        builder.setSingleChoiceItems(names,city_index,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                String id = ids[ which ];
                city_index = which;
                String name = names[ which ];
                Message msg = new Message();
              // For example, callback "pick", id "a'b" and name "North" give javascript:
              // pick('a\'b','North').
              String url = "javascript: " + callback + "('" + escapeJs(id) + "','" + escapeJs(name) + "')";

                msg.what = whatvalue;
                msg.obj = url;
                handler.sendMessage(msg);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // 转义单引号字符串中的特殊字符, null 原样返回
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the escapes added afterwards are not doubled again.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
