/*
 * A stand-in for the ksoap2 library (org.ksoap2.SoapEnvelope), which is not on Maven Central.
 * Writes and reads the SOAP 1.1 envelope around a body; SoapSerializationEnvelope fills the body.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/**
	 * version is kept but never read here, so the namespaces are always SOAP 1.1, whereas ksoap2
	 * picks the envelope namespaces by version.
	 */
	public int version;
	/** the parsed answer: the body's first element, or a SoapFault */
	public Object bodyIn;
	/** the request object written into the body */
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void write(XmlSerializer xs) throws IOException {
		xs.setPrefix("i", XSI);
		xs.setPrefix("d", XSD);
		xs.setPrefix("c", ENC);
		xs.setPrefix("v", ENV);
		xs.startTag(ENV, "Envelope");
		xs.startTag(ENV, "Header").endTag(ENV, "Header");
		xs.startTag(ENV, "Body");
		writeBody(xs);
		xs.endTag(ENV, "Body");
		xs.endTag(ENV, "Envelope");
	}

	protected void writeBody(XmlSerializer xs) throws IOException {
	}

	/** Reads an envelope; the parser must be namespace aware. */
	public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
		p.nextTag();
		p.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (p.nextTag() == XmlPullParser.START_TAG) {
			if (ENV.equals(p.getNamespace()) && "Body".equals(p.getName())) {
				if (p.nextTag() == XmlPullParser.START_TAG) {
					if (ENV.equals(p.getNamespace()) && "Fault".equals(p.getName()))
						bodyIn = SoapFault.read(p);
					else
						bodyIn = parseBody(p);
					while (p.nextTag() == XmlPullParser.START_TAG)
						skip(p);
				}
			} else {
				// Header entries are skipped and not kept, unlike ksoap2, which stores them in
				// headerIn.
				skip(p);
			}
		}
	}

	/** Reads the element the parser stands on (up to its end tag). */
	protected Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
		skip(p);
		return null;
	}

	protected static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int e = p.next();
			if (e == XmlPullParser.START_TAG) depth++;
			else if (e == XmlPullParser.END_TAG) depth--;
			else if (e == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("unexpected end of document");
		}
	}
}
