/* Replacement for the ksoap2 fault: a soap:Fault reply, with its faultcode and faultstring. */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public final String faultcode;
	public final String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		// Unlike ksoap2, whose getMessage gives faultstring alone, the message here is faultcode,
		// a colon and faultstring.
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
