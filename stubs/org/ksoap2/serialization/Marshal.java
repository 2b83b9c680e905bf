/*
 * A stand-in for the ksoap2 library (org.ksoap2.serialization.Marshal), which is not on Maven Central.
 * Custom (de)serialisation of one mapped type; registered on an envelope with addMapping.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface Marshal {
	/** Called on the element's start tag; must read up to its end tag. */
	Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
			throws IOException, XmlPullParserException;

	/** Writes the element's content (its start and end tags are written by the envelope). */
	void writeInstance(XmlSerializer writer, Object instance) throws IOException;

	void register(SoapSerializationEnvelope envelope);
}
