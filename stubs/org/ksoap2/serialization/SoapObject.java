/*
 * A stand-in for the ksoap2 library (org.ksoap2.serialization.SoapObject), which is not on Maven Central.
 * A complex element: namespace, name and an ordered list of named properties.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
	String namespace;
	String name;
	ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo p = new PropertyInfo();
		p.name = name;
		p.value = value;
		return addProperty(p);
	}

	public SoapObject addProperty(PropertyInfo p) {
		properties.add(p);
		return this;
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	/** @throws RuntimeException when there is no property of that name */
	public Object getProperty(String name) {
		for (PropertyInfo p : properties)
			if (name.equals(p.name)) return p.value;
		throw new RuntimeException("illegal property: " + name);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (PropertyInfo p : properties)
			sb.append(p.name).append('=').append(p.value).append("; ");
		return sb.append('}').toString();
	}
}
