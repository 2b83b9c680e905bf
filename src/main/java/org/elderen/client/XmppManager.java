/*
 * The constructor wires everything up before any network use: the configuration from settings, a
 * parser for the notification element, and a listener that acknowledges and rebroadcasts each
 * push. connect and disconnect then do the blocking network work on their own threads, and because
 * the account is stored, later runs reuse the same login.
 */
package org.elderen.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.selberen.ps.common.MD5;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

/**
 * The XMPP connection of the push client. Host, port and domain are the settings XmppHost, XmppPort
 * and XmppDomain. The device account (a generated user name and password kept in the preferences
 * "elderen_client") is registered in-band on first use, then logged in.
 * <p>
 * A push is an IQ of type set whose child is {@code <notification xmlns="androidpn:iq:notification">}
 * holding the elements id, apiKey, title, message, uri and type (a number: 0 for a single message,
 * otherwise message is a JSON array of MessageInfo objects). It is answered with a result IQ and
 * broadcast as Constants.ACTION_SHOW_NOTIFICATION with the extras NOTIFICATION_ID, _API_KEY, _TITLE,
 * _MESSAGE, _URI and the int NOTIFICATION_TYPE.
 */
public class XmppManager {
	private static final String LOGTAG = LogUtil.makeLogTag(XmppManager.class);
	static final String ELEMENT = "notification", NAMESPACE = "androidpn:iq:notification";

	private final Context context;
	private final XMPPConnection connection;

	public XmppManager(Context context) {
		this.context = context;
		// Each setting has an empty default, so a missing XmppPort makes parseInt throw
		// NumberFormatException, which NotificationService catches.
		ConnectionConfiguration config = new ConnectionConfiguration(
				MD5.DeCodeUrl(context, "XmppHost", "").trim(),
				Integer.parseInt(MD5.DeCodeUrl(context, "XmppPort", "").trim()),
				MD5.DeCodeUrl(context, "XmppDomain", "").trim());
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// Android has no javax.security.sasl, so the non-SASL login (jabber:iq:auth) is used.
		config.setSASLAuthenticationEnabled(false);
		connection = new XMPPConnection(config);
		// The provider is registered process-wide for this element and namespace, so every
		// connection in the process parses notifications with it.
		ProviderManager.getInstance().addIQProvider(ELEMENT, NAMESPACE, new IQProvider() {
			@Override
			public IQ parseIQ(XmlPullParser parser) throws Exception {
				NotificationIQ iq = new NotificationIQ();
				// nextText leaves the parser on that child's end tag, so the loop sees only the
				// children's start tags and then the notification end tag; a repeated element
				// keeps its last text.
				while (parser.next() != XmlPullParser.END_TAG || !ELEMENT.equals(parser.getName())) {
					if (parser.getEventType() == XmlPullParser.START_TAG) {
						iq.fields.put(parser.getName(), parser.nextText());
					}
				}
				return iq;
			}
		});
		connection.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				NotificationIQ iq = (NotificationIQ) packet;
				// Result and error IQs of this kind are ignored; only pushes of type set are
				// handled.
				if (iq.getType() != IQ.Type.SET) {
					return;
				}
				Map<String, String> f = iq.fields;
				Log.d(LOGTAG, "notification " + f);
				Intent intent = new Intent(Constants.ACTION_SHOW_NOTIFICATION);
				String type = f.get("type");
				// A missing or blank type becomes 0 and " 1 " becomes 1; any other non-numeric
				// text makes parseInt throw.
				intent.putExtra("NOTIFICATION_TYPE", type == null || type.trim().length() == 0 ? 0 : Integer.parseInt(type.trim()));
				intent.putExtra("NOTIFICATION_ID", f.get("id"));
				intent.putExtra("NOTIFICATION_API_KEY", f.get("apiKey"));
				intent.putExtra("NOTIFICATION_TITLE", f.get("title"));
				intent.putExtra("NOTIFICATION_MESSAGE", f.get("message"));
				intent.putExtra("NOTIFICATION_URI", f.get("uri"));
				// The result IQ goes out before the broadcast, so the server is answered whatever
				// the receiver then does.
				connection.sendPacket(IQ.createResultIQ(iq));
				XmppManager.this.context.sendBroadcast(intent);
			}
		}, new PacketTypeFilter(NotificationIQ.class));
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	/** Connects, registers the device account if none is stored, logs in, then runs the queued sends. */
	void connect() {
		// Runs on a new thread because connecting and logging in block on the network; a failure
		// is only logged, with no retry.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					connection.connect();
					SharedPreferences prefs = context.getSharedPreferences("elderen_client", Context.MODE_PRIVATE);
					String user = prefs.getString("XMPP_USERNAME", null);
					String password = prefs.getString("XMPP_PASSWORD", null);
					// Both are random UUIDs without dashes, 32 hex characters, saved only after
					// the server accepts the account, so a failed registration stores nothing.
					if (user == null || password == null) {
						user = UUID.randomUUID().toString().replace("-", "");
						password = UUID.randomUUID().toString().replace("-", "");
						connection.getAccountManager().createAccount(user, password);
						prefs.edit().putString("XMPP_USERNAME", user).putString("XMPP_PASSWORD", password).commit();
					}
					ServiceManager m = ServiceManager.instance;
					// The resource joins ServiceManager's ids, e.g. "p_q_r", or is a fixed name
					// when no ServiceManager exists yet.
					connection.login(user, password, m == null ? "elderen" : m.platformId + "_" + m.projectId + "_" + m.applyId);
					Log.i(LOGTAG, "logged in as " + connection.getUser());
					// Queued sends run only after a successful login.
					Xmpp_Methods.runTask();
				} catch (XMPPException e) {
					Log.e(LOGTAG, "XMPP connect or login failed", e);
				}
			}
		}, "XmppManager").start();
	}

	void disconnect() {
		// Also on its own thread, so onDestroy does not wait on the network.
		new Thread(new Runnable() {
			@Override
			public void run() {
				connection.disconnect();
			}
		}, "XmppManager-disconnect").start();
	}

	static class NotificationIQ extends IQ {
		final Map<String, String> fields = new HashMap<String, String>();

		@Override
		public String getChildElementXML() {
			// Rebuilds the notification element from the stored fields with escaped values, so the
			// IQ can be written back out.
			StringBuilder sb = new StringBuilder("<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\">");
			for (Map.Entry<String, String> e : fields.entrySet()) {
				sb.append('<').append(e.getKey()).append('>').append(org.jivesoftware.smack.util.StringUtils.escapeForXML(e.getValue()))
						.append("</").append(e.getKey()).append('>');
			}
			return sb.append("</" + ELEMENT + ">").toString();
		}
	}
}
