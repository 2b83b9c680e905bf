/*
 * Handles the show-notification broadcast along one of two paths, chosen by the NOTIFICATION_TYPE
 * extra. With a nonzero type, NOTIFICATION_MESSAGE is a JSON array. acceptMessageJson turns it
 * into MessageInfo beans, saves them when ServiceManager.MessageDatabase is set, and sorts them
 * into per-display lists by their show flags. onReceive then opens the shared dialog for the
 * dialog list, posts a Notifier notification for each notice, and hands the full list to the
 * registered listener. With type 0, NOTIFICATION_MESSAGE is a JSON object, and its "stat" data
 * entries each go to Notifier. The lists are instance fields that are emptied on every call, so
 * they hold only the latest broadcast's messages.
 */
package org.elderen.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.selberen.ps.common.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接收器，接收到消息后，根据消息的类型采取相应的操作
 * 
 */
public final class NotificationReceiver extends BroadcastReceiver {
	private static final String LOGTAG = LogUtil
			.makeLogTag(NotificationReceiver.class);

	private Context context;
	private MediaPlayer player;
	public LinkedList<MessageInfo> allnotifications;
	public ArrayList<MessageInfo> notifiList;
	public ArrayList<MessageInfo> announceList;
	public ArrayList<MessageInfo> advertList;
	public ArrayList<MessageInfo> dialogList;

	/**
	 * Static, so a later broadcast can update an already open dialog instead of creating another.
	 */
	public static MessageDialog dialog;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(LOGTAG, "NotificationReceiver.onReceive()...");
		this.context = context;
		String action = intent.getAction();
		Log.d(LOGTAG, "action=" + action);

		if (Constants.ACTION_SHOW_NOTIFICATION.equals(action)) {
			// A missing extra gives 0, which takes the plain-message path below.
			int notificationType = intent.getIntExtra("NOTIFICATION_TYPE", 0);
			if (notificationType != 0) {
				String ContextString = intent
						.getStringExtra("NOTIFICATION_MESSAGE");
				acceptMessageJson(ContextString);
				String notificationId = intent
						.getStringExtra("NOTIFICATION_ID");
				String notificationApiKey = intent
						.getStringExtra("NOTIFICATION_API_KEY");

				if (dialogList != null && dialogList.size() > 0) {
					int dialog_size = 0;
					if (notifiList != null)
						dialog_size = notifiList.size();
					// All four background ids passed to the dialog are zero here.
					int[] bgIds = new int[4];
					bgIds[2] = 0;
					openMessageDialog(context, dialogList, bgIds);
				}
				if (notifiList != null && notifiList.size() > 0) {
					for (int i = 0; i < notifiList.size(); i++) {
						// A new Notifier is created for each notice-flagged message.
						Notifier notifier = new Notifier(context);
						MessageInfo messageInfo = notifiList.get(i);
						notifier.notify(messageInfo, notificationId,
								notificationApiKey,
								messageInfo.getMcaption(),
								messageInfo.getMinfo(),
								messageInfo.getToStringJson());
					}
				}

				// allnotifications holds every accepted message whatever its show flags, so the
				// listener also sees messages that were not displayed.
				if (allnotifications != null
						&& ServiceManager.notificationListener != null) {
					ServiceManager.notificationListener
							.handleMessage(allnotifications);
				}
			} else {

				String notificationId = intent
						.getStringExtra("NOTIFICATION_ID");
				String notificationApiKey = intent
						.getStringExtra("NOTIFICATION_API_KEY");
				String notificationTitle = intent
						.getStringExtra("NOTIFICATION_TITLE");
				String notificationMessage = intent
						.getStringExtra("NOTIFICATION_MESSAGE");
				String notificationUri = intent
						.getStringExtra("NOTIFICATION_URI");

				Log.d(LOGTAG, "notificationId=" + notificationId);
				Log.d(LOGTAG, "notificationApiKey=" + notificationApiKey);
				Log.d(LOGTAG, "notificationTitle=" + notificationTitle);
				Log.d(LOGTAG, "notificationMessage=" + notificationMessage);
				Log.d(LOGTAG, "notificationUri=" + notificationUri);

				// Only a non-empty message is parsed.
				if (!StringUtils.isEmpty(notificationMessage)) {
					sendMsg(notificationMessage);
				}
			}
		}

	}

	/**
	 * Expects a shape like {"msgType":"stat","data":"[...]"}: the data text is parsed as an array
	 * and each element goes to Notifier. Any other msgType is ignored.
	 */
	public void sendMsg(String notificationMessage) {
		try {
			JSONObject jo = new JSONObject(notificationMessage);
			String msgType = jo.getString("msgType");
			if ("stat".equals(msgType)) {
				String data = jo.getString("data");
				JSONArray array = new JSONArray(data);
				if (array != null && array.length() > 0) {
					Notifier notifier = new Notifier(context);
					for (int i = 0; i < array.length(); i++) {
						jo = (JSONObject) array.get(i);
						notifier.notify(jo);
					}
				}
			}
		} catch (JSONException e) {
			Log.e(LOGTAG, "JSON格式的数据解析错误");
		}
	}

	/**
	 * 处理接受到的广播消息
	 * 
	 * @param json
	 */
	public void acceptMessageJson(String json) {
		// The DAO exists only when a database is configured, and it is released at the end even
		// after a parse error, because both catches come before that step.
		DBDao dao = null;
		if (ServiceManager.MessageDatabase != null) {
			dao = new DBDao(ServiceManager.MessageDatabase);
		}
		// Each list is created on first use and emptied afterwards, so results from a previous
		// broadcast never mix with the new ones.
		if (allnotifications == null) {
			allnotifications = new LinkedList<MessageInfo>();
		} else if (allnotifications.size() > 0) {
			allnotifications.clear();
		}
		if (notifiList == null) {
			notifiList = new ArrayList<MessageInfo>();
		} else if (notifiList.size() > 0) {
			notifiList.clear();
		}

		if (announceList == null) {
			announceList = new ArrayList<MessageInfo>();
		} else if (announceList.size() > 0) {
			announceList.clear();
		}
		if (advertList == null) {
			advertList = new ArrayList<MessageInfo>();
		} else if (advertList.size() > 0) {
			advertList.clear();
		}
		if (dialogList == null) {
			dialogList = new ArrayList<MessageInfo>();
		} else if (dialogList.size() > 0) {
			dialogList.clear();
		}

		// One try wraps the whole loop, so an exception on any message stops the rest of the
		// array, although the messages already sorted stay in the lists.
		try {
			JSONArray messageArray = new JSONArray(json);
			int msgSize = messageArray.length();
			for (int i = 0; i < msgSize; i++) {
				JSONObject MessageObject = messageArray.getJSONObject(i);
				MessageInfo messageinfo = new MessageInfo();
				messageinfo = ServiceManager.getMessageBean(MessageObject,
						messageinfo);
				// Confirm flags are reset to 0 on both the bean and the JSON, so the JSON text
				// stored below agrees with the bean.
				messageinfo.setAnnouncementConfirm(0);
				MessageObject.put("AdConfirm", "0");
				MessageObject.put("NoticeConfirm", "0");
				MessageObject.put("AnnouncementConfirm", "0");
				MessageObject.put("BoxConfirm", "0");
				messageinfo.setNoticeConfirm("0");
				messageinfo.setBoxConfirm(0);
				messageinfo.setAdConfirm("0");
				// FUserAuthority messages are skipped entirely: they are not listed, not saved and
				// not passed to the listener.
				if (messageinfo.getSendSourceMethods().equals(
						"FUserAuthority")) {
					try {
						System.out.println("FUserAuthority===");
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					handleSendSourceId(messageinfo,
							messageinfo.getSendSourceId());
					// This must run before setToStringJson, because it can write MEvent into the
					// JSON that gets stored.
					handleSendSourceMethods(MessageObject, messageinfo,
							messageinfo.getSendSourceMethods());
					messageinfo.setToStringJson(MessageObject.toString());
					// One message can land in several lists; for example, BoxShow "1" together
					// with NoticeShow "1" puts it in both the dialog list and the notification
					// list.
					if (messageinfo.BoxShow.equals("1")) {
						dialogList.add(messageinfo);
					}
					if (messageinfo.AdShow.equals("1")) {
						advertList.add(messageinfo);
					}
					if (messageinfo.AnnouncementShow.equals("1")) {
						announceList.add(messageinfo);
					}
					if (messageinfo.NoticeShow.equals("1")) {
						notifiList.add(messageinfo);
					}
					if (dao != null) {
						dao.saveMessage(messageinfo);
					}
					allnotifications.add(messageinfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dao != null) {
			dao.destoryDBdao();
		}
	}

	protected void openMessageDialog(final Context con,
			ArrayList<MessageInfo> list, final int[] bgids) {
		System.out.println("messageList=="
				+ MessageDialog.messageList.toString());
		// The MessageDialog flag decides between building a dialog through getInstance and reusing
		// the static one. When it is not the first dialog and the static dialog is null, nothing
		// is shown.
		if (MessageDialog.first_Dialog) {
			System.out.println(" is first ==");
			dialog = MessageDialog.getInstance(con, list, bgids);
			dialog.show();
		} else {
			if (dialog == null) {
				System.out.println("dialong null ");
			} else {
				System.out.println("no first ==");
				if (!dialog.isShowing()) {
					dialog.show();
				}
				// Refreshes the content even when the dialog was already visible.
				dialog.UpdateMessageView(list);
			}
		}

	}

	private void handleSendSourceId(MessageInfo messageinfo, String string) {
	}

	/**
	 * 根据信息来源的MessageId进行相应的操作
	 * 
	 * @param jo
	 *            消息的Json字符
	 * @param messageinfo
	 *            消息的实体类
	 * @param string
	 *            消息来源的MessageId
	 * @throws JSONException
	 */
	private void handleSendSourceMethods(JSONObject jo,
			MessageInfo messageinfo, String string) throws JSONException {
		System.out.println("SourceMethods--" + string);

		/* 功能推送 */
		if (string.equals("FunctionPush")) {

		}
		/* 公告 */
		else if (string.equals("OSS_Announcement")) {
				// Announcements are rewritten into the "OpenWorkList" event on both the bean and
				// the JSON, with a fixed caption; this is the event
				// NotificationHandlerBroadcastReceiver branches on.
				messageinfo.setMEvent("OpenWorkList");
				messageinfo.getMcaption();
				messageinfo.setMcaption("有一条新的施工单");
				jo.put("MEvent", "OpenWorkList");

		}
		/* 用户权限 */
		else if (string.equals("FUserAuthority")) {

		}

		/** 消息队列 */
		String queueTask = ServiceManager.TaskList.get(string);
		if (queueTask != null) {
			Log.w("消息队列", "任务=" + queueTask);
			messageinfo.setQueueTask(queueTask);
		}
	}
}
