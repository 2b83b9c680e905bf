/*
 * A stand-in for the ksoap2 library (org.ksoap2.SoapFault), which is not on Maven Central.
 * A SOAP 1.1 Fault answered by the server, thrown by SoapSerializationEnvelope.getResponse().
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;
	public String faultactor;

	public SoapFault() {
	}

	public String getMessage() {
		return faultstring;
	}

	public String toString() {
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
	}

	/** Reads the Fault element the parser stands on. */
	static SoapFault read(XmlPullParser p) throws IOException, XmlPullParserException {
		SoapFault f = new SoapFault();
		while (p.nextTag() == XmlPullParser.START_TAG) {
			String n = p.getName();
			if ("faultcode".equals(n)) f.faultcode = p.nextText();
			else if ("faultstring".equals(n)) f.faultstring = p.nextText();
			else if ("faultactor".equals(n)) f.faultactor = p.nextText();
			else SoapEnvelope.skip(p);
		}
		return f;
	}
}
