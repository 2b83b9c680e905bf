/*
 * A stand-in for the ksoap2 library (org.ksoap2.serialization.SoapPrimitive), which is not on Maven Central.
 * A simple (text-only) element of a SOAP answer; toString() is its text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
	String namespace;
	String name;
	String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
