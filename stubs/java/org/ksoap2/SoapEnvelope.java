/*
 * Replacement for the ksoap2 SOAP 1.1 envelope: writes bodyOut inside soap:Envelope/soap:Body
 * and reads a reply's Body into bodyIn; a soap:Fault in the reply is thrown as a SoapFault.
 * What goes in the Body is left to the subclass (writeBody, readBody).
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public Object bodyIn;

	public Object bodyOut;

	/**
	 * The version is ignored, so the envelope always uses the SOAP 1.1 namespace, where ksoap2
	 * switches to the SOAP 1.2 namespaces for VER12.
	 */
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void write(XmlSerializer xs) throws IOException {
		xs.setPrefix("soap", ENV);
		xs.setPrefix("xsi", XSI);
		xs.startTag(ENV, "Envelope");
		xs.startTag(ENV, "Body");
		writeBody(xs);
		xs.endTag(ENV, "Body");
		xs.endTag(ENV, "Envelope");
	}

	protected void writeBody(XmlSerializer xs) throws IOException {
	}

	/** Reads a whole reply envelope; the parser must process namespaces. */
	public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
		p.nextTag();
		p.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (p.nextTag() == XmlPullParser.START_TAG && !"Body".equals(p.getName())) {
			skip(p);
		}
		p.require(XmlPullParser.START_TAG, ENV, "Body");
		if (p.nextTag() == XmlPullParser.START_TAG) {
			if (ENV.equals(p.getNamespace()) && "Fault".equals(p.getName())) {
				throw readFault(p);
			}
			bodyIn = readBody(p);
		}
	}

	/** Reads the Body's first element; the parser is on its start tag. */
	protected Object readBody(XmlPullParser p) throws IOException, XmlPullParserException {
		skip(p);
		return null;
	}

	private static SoapFault readFault(XmlPullParser p) throws IOException, XmlPullParserException {
		String code = null;
		String text = null;
		while (p.nextTag() == XmlPullParser.START_TAG) {
			if ("faultcode".equals(p.getName())) {
				code = p.nextText();
			} else if ("faultstring".equals(p.getName())) {
				text = p.nextText();
			} else {
				skip(p);
			}
		}
		return new SoapFault(code, text);
	}

	protected static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
		for (int depth = 1; depth > 0;) {
			int event = p.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
	}
}
