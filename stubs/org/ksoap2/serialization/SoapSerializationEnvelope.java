/*
 * A stand-in for the ksoap2 library (org.ksoap2.serialization.SoapSerializationEnvelope), which is not on
 * Maven Central. Writes a SoapObject as the SOAP 1.1 body and reads the answer back: an element with child
 * elements becomes a SoapObject, a text-only one a SoapPrimitive, xsi:nil null, a mapped type its Marshal's
 * object. With dotNet set, every element is qualified by its object's namespace and carries no xsi:type
 * (document/literal, as .NET services expect); otherwise properties are unqualified and typed.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	/** each entry: namespace, name, Class, Marshal */
	private final ArrayList<Object[]> mappings = new ArrayList<Object[]>();

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
		mappings.add(new Object[] { namespace, name, clazz, marshal });
	}

	/** The first property of the answer element (e.g. the "…Result"/"return" child). */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) throw (SoapFault) bodyIn;
		if (bodyIn instanceof SoapObject) {
			SoapObject o = (SoapObject) bodyIn;
			return o.getPropertyCount() == 0 ? null : o.getProperty(0);
		}
		return bodyIn;
	}

	protected void writeBody(XmlSerializer xs) throws IOException {
		SoapObject o = (SoapObject) bodyOut;
		writeObject(xs, o.namespace, o.name, o);
	}

	private void writeObject(XmlSerializer xs, String ns, String name, SoapObject o) throws IOException {
		if (dotNet) {
			ns = o.namespace;
			xs.setPrefix("", ns);
		}
		xs.startTag(ns, name);
		String childNs = dotNet ? o.namespace : "";
		for (PropertyInfo p : o.properties) {
			if (p.value instanceof SoapObject) {
				writeObject(xs, childNs, p.name, (SoapObject) p.value);
				continue;
			}
			xs.startTag(childNs, p.name);
			if (p.value == null) {
				if (!dotNet) xs.attribute(XSI, "nil", "true");
			} else {
				Object[] m = mappingFor(p.type instanceof Class ? (Class) p.type : p.value.getClass());
				// With dotNet set no xsi:type is written here, while in ksoap2 dotNet only changes
				// namespaces and types are left out by implicitTypes, a field this stub does not
				// have.
				if (!dotNet) {
					String type = m != null && XSD.equals(m[0]) ? (String) m[1] : xsdType(p.value);
					if (type != null) xs.attribute(XSI, "type", "d:" + type);
				}
				if (m != null && m[3] != null) ((Marshal) m[3]).writeInstance(xs, p.value);
				else xs.text(p.value.toString());
			}
			xs.endTag(childNs, p.name);
		}
		xs.endTag(ns, name);
	}

	private static String xsdType(Object v) {
		if (v instanceof String) return "string";
		if (v instanceof Integer) return "int";
		if (v instanceof Long) return "long";
		if (v instanceof Boolean) return "boolean";
		if (v instanceof Double) return "double";
		if (v instanceof Float) return "float";
		return null;
	}

	private Object[] mappingFor(Class c) {
		Object[] found = null;
		for (Object[] m : mappings)
			if (m[2] == c) found = m;
		return found;
	}

	private Marshal marshalFor(String ns, String name) {
		for (Object[] m : mappings)
			if (name.equals(m[1]) && (ns == null || ns.equals(m[0]))) return (Marshal) m[3];
		return null;
	}

	protected Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
		return read(p);
	}

	/**
	 * href and id attributes are not followed here, unlike ksoap2, which resolves multiRef
	 * references.
	 */
	private Object read(XmlPullParser p) throws IOException, XmlPullParserException {
		String ns = p.getNamespace(), name = p.getName();
		if ("true".equals(p.getAttributeValue(XSI, "nil"))) {
			skip(p);
			return null;
		}
		Marshal m = null;
		String type = p.getAttributeValue(XSI, "type");
		if (type != null) {
			int c = type.indexOf(':');
			m = marshalFor(c < 0 ? null : p.getNamespace(type.substring(0, c)), type.substring(c + 1));
		}
		if (m == null) m = marshalFor(ns, name);
		if (m != null) {
			Object o = m.readInstance(p, ns, name, null);
			if (p.getEventType() != XmlPullParser.END_TAG) skip(p);
			return o;
		}
		SoapObject so = null;
		StringBuilder text = new StringBuilder();
		while (p.next() != XmlPullParser.END_TAG) {
			if (p.getEventType() == XmlPullParser.START_TAG) {
				if (so == null) so = new SoapObject(ns, name);
				String child = p.getName();
				so.addProperty(child, read(p));
			} else if (p.getEventType() == XmlPullParser.TEXT) {
				text.append(p.getText());
			} else if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		return so != null ? so : new SoapPrimitive(ns, name, text.toString());
	}
}
