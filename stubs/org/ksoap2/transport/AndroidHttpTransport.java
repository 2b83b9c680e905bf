/*
 * A stand-in for the ksoap2 library (org.ksoap2.transport.AndroidHttpTransport), which is not on Maven
 * Central. Posts the envelope to the service URL over HttpURLConnection (SOAP 1.1: text/xml, SOAPAction
 * header) and parses the answer into the envelope; a Fault answered with status 500 is parsed too, any
 * other failing status is an IOException.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class AndroidHttpTransport {
	protected String url;
	/** when set, requestDump and responseDump keep the last exchange */
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	protected HttpURLConnection openConnection() throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlSerializer xs = factory.newSerializer();
		xs.setOutput(bos, "UTF-8");
		envelope.write(xs);
		xs.flush();
		byte[] request = bos.toByteArray();
		if (debug) requestDump = new String(request, "UTF-8");

		HttpURLConnection c = openConnection();
		try {
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			// The action is always wrapped in double quotes here, where ksoap2 sends it as given
			// and only turns a null action into an empty quoted pair, so an action passed with
			// quotes goes out doubly quoted.
			c.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			c.setFixedLengthStreamingMode(request.length);
			OutputStream os = c.getOutputStream();
			os.write(request);
			os.close();
			int code = c.getResponseCode();
			InputStream is = code >= 400 ? c.getErrorStream() : c.getInputStream();
			bos.reset();
			if (is != null) {
				byte[] buf = new byte[4096];
				for (int n; (n = is.read(buf)) != -1;)
					bos.write(buf, 0, n);
				is.close();
			}
			byte[] answer = bos.toByteArray();
			if (debug) responseDump = new String(answer, "UTF-8");
			if (code != 200 && !(code == 500 && new String(answer, "UTF-8").contains("Fault")))
				throw new IOException("HTTP request failed, HTTP status: " + code);
			XmlPullParser p = factory.newPullParser();
			p.setInput(new ByteArrayInputStream(answer), null);
			envelope.parse(p);
		} finally {
			c.disconnect();
		}
	}
}
