/*
 * Stand-in for the app's backend (see StandInServer): its SOAP 1.1 service AppService.asmx, which
 * HttpUtil.soapProcessRequest and soapMapRequest call. ProcessRequest(sessionId, routeCode, jsonData)
 * runs the JSON endpoint named by routeCode with the fields of jsonData as its parameters and
 * answers its JSON; the routed action GetNickname(userId) answers a user's nickname. An unknown
 * route, action or user is a soap:Fault.
 */
package com.cysara.feike.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class SoapArea implements StandInServer.Area {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String NS = "http://tempuri.org/";

	@Override
	public void register(StandInServer s) {
		s.on("AppService.asmx", req -> {
			Element action = firstElement(body(req));
			Map<String, String> args = new LinkedHashMap<>();
			for (Element e = firstElement(action); e != null; e = nextElement(e))
				args.put(e.getLocalName(), e.getTextContent());
			String name = action.getLocalName();
			if (name.equals("ProcessRequest")) {
				Map<String, String> params = new LinkedHashMap<>();
				String json = args.get("jsonData");
				if (json != null && !json.isEmpty())
					for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet())
						params.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
				Object answer = s.answer(new Request(String.valueOf(args.get("routeCode")), params, req));
				if (!(answer instanceof JsonElement))
					return fault("unknown routeCode " + args.get("routeCode"));
				return reply(name, StandInServer.json((JsonElement) answer, req));
			}
			if (name.equals("GetNickname")) {
				JsonObject user = s.find("users", "userId", args.get("userId"));
				return user == null ? fault("unknown user") : reply(name, StandInServer.str(user, "nickname"));
			}
			return fault("unknown action " + name);
		});
	}

	private static Element body(Request req) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element envelope = f.newDocumentBuilder().parse(new ByteArrayInputStream(req.body)).getDocumentElement();
		return (Element) envelope.getElementsByTagNameNS(ENV, "Body").item(0);
	}

	private static Element firstElement(Node parent) {
		Node n = parent.getFirstChild();
		while (n != null && !(n instanceof Element))
			n = n.getNextSibling();
		return (Element) n;
	}

	private static Element nextElement(Node node) {
		Node n = node.getNextSibling();
		while (n != null && !(n instanceof Element))
			n = n.getNextSibling();
		return (Element) n;
	}

	/** {action}Response with one {action}Result child holding the text. */
	private static StandInServer.Reply reply(String action, String result) {
		return envelope(200, "<" + action + "Response xmlns=\"" + NS + "\"><" + action + "Result>" + escape(result)
				+ "</" + action + "Result></" + action + "Response>");
	}

	private static StandInServer.Reply fault(String reason) {
		return envelope(500, "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(reason)
				+ "</faultstring></soap:Fault>");
	}

	private static StandInServer.Reply envelope(int status, String body) {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>";
		return new StandInServer.Reply(status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
