/* Replacement for the ksoap2 SoapPrimitive: the text of a leaf element in a reply. */
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
