/*
 * A stand-in for the ksoap2 library (org.ksoap2.serialization.PropertyInfo), which is not on Maven Central.
 * One named parameter of a SOAP call: name, value and (optional) type, a Class.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	public String name;
	public Object value;
	public Object type;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
