/*
 * A stand-in for the ksoap2 library (org.ksoap2.serialization.MarshalDate), which is not on Maven Central.
 * Maps java.util.Date to and from xsd:dateTime (UTC, ISO 8601).
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalDate implements Marshal {

	private static SimpleDateFormat format(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f;
	}

	public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
			throws IOException, XmlPullParserException {
		String s = parser.nextText().trim();
		try {
			if (s.endsWith("Z")) s = s.substring(0, s.length() - 1) + "+0000";
			else if (s.matches(".*[+-]\\d\\d:\\d\\d$")) s = s.substring(0, s.length() - 3) + s.substring(s.length() - 2);
			else s = s + "+0000";
			return format(s.indexOf('.') > 0 ? "yyyy-MM-dd'T'HH:mm:ss.SSSZ" : "yyyy-MM-dd'T'HH:mm:ssZ").parse(s);
		} catch (ParseException e) {
			throw new XmlPullParserException("bad dateTime: " + s);
		}
	}

	public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
		writer.text(format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format((Date) instance));
	}

	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(SoapEnvelope.XSD, "dateTime", Date.class, this);
	}
}
