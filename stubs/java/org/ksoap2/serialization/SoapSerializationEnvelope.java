/*
 * Replacement for the ksoap2 serialization envelope: writes the SoapObject in bodyOut as the
 * method element, each property a child element holding its value's text (a nested SoapObject
 * as nested elements, null as xsi:nil). With dotNet the children share the method's namespace
 * (document/literal, as .NET services read it); otherwise they have none. The reply's first Body
 * element is read back into a SoapObject in bodyIn: leaf children become SoapPrimitives, others
 * SoapObjects, xsi:nil ones null.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	@Override
	protected void writeBody(XmlSerializer xs) throws IOException {
		if (bodyOut instanceof SoapObject) {
			SoapObject method = (SoapObject) bodyOut;
			xs.setPrefix(dotNet ? "" : "n0", method.namespace);
			writeObject(xs, method, dotNet ? method.namespace : "");
		}
	}

	private void writeObject(XmlSerializer xs, SoapObject object, String childNamespace) throws IOException {
		xs.startTag(object.namespace, object.name);
		for (int i = 0; i < object.names.size(); i++) {
			Object value = object.values.get(i);
			if (value instanceof SoapObject) {
				writeObject(xs, (SoapObject) value, childNamespace);
				continue;
			}
			// No xsi:type attribute is written on a property here, where ksoap2 types each one
			// unless implicitTypes is set.
			xs.startTag(childNamespace, object.names.get(i));
			if (value == null) {
				xs.attribute(XSI, "nil", "true");
			} else {
				xs.text(value.toString());
			}
			xs.endTag(childNamespace, object.names.get(i));
		}
		xs.endTag(object.namespace, object.name);
	}

	@Override
	protected Object readBody(XmlPullParser p) throws IOException, XmlPullParserException {
		return read(p, true);
	}

	private static Object read(XmlPullParser p, boolean asObject) throws IOException, XmlPullParserException {
		String namespace = p.getNamespace();
		String name = p.getName();
		boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
		SoapObject object = asObject ? new SoapObject(namespace, name) : null;
		StringBuilder text = new StringBuilder();
		while (p.next() != XmlPullParser.END_TAG) {
			if (p.getEventType() == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				object.addProperty(p.getName(), read(p, false));
			} else if (p.getEventType() == XmlPullParser.TEXT) {
				text.append(p.getText());
			} else if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		if (object != null) {
			return object;
		}
		return nil ? null : new SoapPrimitive(text.toString());
	}
}
