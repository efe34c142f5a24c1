/*
 * Stand-in for the app's backend (see StandInServer): one request as the handlers see it, its path
 * relative to the server's root and its parameters from the query string and a form body
 * (application/x-www-form-urlencoded or multipart/form-data, UTF-8), with the uploaded files.
 */
package com.cysara.feike.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {

	/** An uploaded file of a multipart body. */
	public static final class Upload {
		public final String fileName;
		public final String contentType;
		public final byte[] bytes;

		Upload(String fileName, String contentType, byte[] bytes) {
			this.fileName = fileName;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	/** The path without the leading "/", e.g. "micro-class/login.php". */
	public final String path;
	public final String method;
	public final Map<String, String> params = new LinkedHashMap<>();
	public final Map<String, Upload> files = new LinkedHashMap<>();
	/** Every uploaded file by field, in order (a field may carry several). */
	private final Map<String, List<Upload>> allFiles = new LinkedHashMap<>();
	/** The raw body (e.g. a SOAP envelope). */
	public final byte[] body;
	private final HttpExchange exchange;

	Request(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		parseForm(exchange.getRequestURI().getRawQuery());
		body = exchange.getRequestBody().readAllBytes();
		String type = String.valueOf(header("Content-Type"));
		if (type.startsWith("multipart/form-data"))
			parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		else if (body.length > 0)
			parseForm(new String(body, StandardCharsets.ISO_8859_1));
	}

	/** A request for another path with the given parameters, made inside this one (SOAP routing). */
	Request(String path, Map<String, String> params, Request outer) {
		this.exchange = outer.exchange;
		this.method = outer.method;
		this.path = path;
		this.params.putAll(params);
		this.body = new byte[0];
	}

	/** The parameter's value, or null when not sent. */
	public String param(String name) {
		return params.get(name);
	}

	/** The parameter as an int, or orElse when not sent or not a number. */
	public int intParam(String name, int orElse) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (RuntimeException e) {
			return orElse;
		}
	}

	/** The uploaded file of the multipart field, or null. */
	public Upload file(String name) {
		return files.get(name);
	}

	/** All uploaded files of the multipart field (none: empty). */
	public List<Upload> files(String name) {
		return allFiles.getOrDefault(name, new ArrayList<>());
	}

	/** pageInfo.pageNo (a JSON string parameter, {"pageNo":n,"countPerPage":k}), 1 when not sent. */
	public int pageNo() {
		JsonObject p = pageInfo();
		return p != null && p.has("pageNo") ? p.get("pageNo").getAsInt() : 1;
	}

	/** pageInfo.countPerPage, 0 when not sent. */
	public int countPerPage() {
		JsonObject p = pageInfo();
		return p != null && p.has("countPerPage") ? p.get("countPerPage").getAsInt() : 0;
	}

	private JsonObject pageInfo() {
		String json = param("pageInfo");
		return json == null || json.isEmpty() ? null : JsonParser.parseString(json).getAsJsonObject();
	}

	public String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	/** "http://host:port/" as the client named this server. */
	public String baseUrl() {
		String host = header("Host");
		return "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
	}

	/** name=value&... (URL-encoded UTF-8; a name without "=" gets ""). */
	private void parseForm(String form) {
		if (form == null)
			return;
		for (String pair : form.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/** Parts between "--boundary" lines; bytes kept as ISO-8859-1 chars so files stay byte for byte. */
	private void parseMultipart(byte[] body, String boundary) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0)
				continue;
			String headers = part.substring(0, end);
			String content = part.substring(end + 4);
			if (content.endsWith("\r\n"))
				content = content.substring(0, content.length() - 2);
			String name = headerValue(headers, "name");
			if (name == null)
				continue;
			String fileName = headerValue(headers, "filename");
			if (fileName != null) {
				String type = headers.replaceFirst("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
				files.put(name, new Upload(utf8(fileName), type.equals(headers) ? "application/octet-stream" : type,
						content.getBytes(StandardCharsets.ISO_8859_1)));
				allFiles.computeIfAbsent(name, k -> new ArrayList<>()).add(files.get(name));
			} else {
				params.put(name, utf8(content));
			}
		}
	}

	private static String headerValue(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static String utf8(String iso) {
		return new String(iso.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}
}
