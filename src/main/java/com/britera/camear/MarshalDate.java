/*
 * A ksoap2 marshal that sends and reads the named SOAP fields as plain text. register binds five
 * string fields, and the byte-array "content" field, in Api.NameSpace to this marshal.
 * readInstance returns the element's text, and writeInstance writes the object's string
 * conversion.
 */
package com.britera.camear;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
	 * SOAP 参数的序列化与反序列化
	 */
	public class MarshalDate implements Marshal {
		/**
		 * Class object of byte[], used as the Java type of the "content" mapping.
		 */
		public static Class DATE_CLASS = new byte[] {}.getClass();

		public Object readInstance(XmlPullParser parser, String namespace,
				String name, PropertyInfo expected) throws IOException,
				XmlPullParserException {

			return parser.nextText();

		}

		public void register(SoapSerializationEnvelope cm) {
			cm.addMapping(Api.NameSpace, "key", String.class, this);
			cm.addMapping(Api.NameSpace, "pNumber", String.class, this);
			cm.addMapping(Api.NameSpace, "saveDsirectory", String.class, this);
			cm.addMapping(Api.NameSpace, "fileName", String.class, this);
			cm.addMapping(Api.NameSpace, "state", String.class, this);
			cm.addMapping(Api.NameSpace, "content", DATE_CLASS, this);
		}

		public void writeInstance(XmlSerializer writer, Object obj)
				throws IOException {
			writer.text(obj + "");
		}

	}
