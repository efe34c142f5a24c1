/*
 * Stand-in for the app's backend: the real server can't be had, so this small working replacement
 * answers the app's relative URLs (micro-class/login.php, ...) on this machine, on
 * com.sun.net.httpserver. Tests and the start command run it in-process on a port they choose.
 * Answers are computed from the seed stubs/server/data.json, loaded into memory (writes change it),
 * and from the request's parameters, in the app's JSON shape: resultCode 1 = success, message, the
 * beans' fields by their Java names, lists as pageInfo + content. Each area of the backend adds its
 * endpoints in a class of its own, listed in AREAS.
 */
package com.cysara.feike.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer {

	/** One area of the backend: registers its endpoints with {@link StandInServer#on}. */
	public interface Area {
		void register(StandInServer server);
	}

	/** Answers one request: a JsonElement (sent as JSON) or a Reply (a file or a bare status). */
	public interface Handler {
		Object answer(Request req) throws Exception;
	}

	/** A raw answer: status, content type and bytes. */
	public static final class Reply {
		final int status;
		final String contentType;
		final byte[] body;

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}
	}

	/** The areas of the backend, registered in this order. */
	private static final Area[] AREAS = { new LoginArea(), new SoapArea(), new GenseeArea(), new QaArea(), new ChallengeArea(), new ProfileArea(), new GroupArea(), new StudyArea(), new TaskArea(), new NewsArea(), new MediaArea(), new ClassArea(), new PushArea() };

	/** The seed, relative to the project root (the working directory under Maven). */
	public static final String SEED = "stubs/server/data.json";

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** The whole state: the seed's top-level keys (users, companies, news, ...); writes change it. */
	public final JsonObject data;

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Map<String, Handler> handlers = new HashMap<>();
	private final Map<String, Reply> files = new HashMap<>();
	private int lastId = 1000;

	private StandInServer(int port) throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		for (Area area : AREAS)
			area.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	/** Starts a server on the port (0 = any free port) with a fresh copy of the seed. */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Registers the handler of a relative path, e.g. "micro-class/login.php". */
	public void on(String path, Handler handler) {
		handlers.put(path, handler);
	}

	/** Keeps a file to serve at the relative path, e.g. "files/read-1.pdf" (uploads, downloads). */
	public synchronized void putFile(String path, String contentType, byte[] bytes) {
		files.put(path, new Reply(200, contentType, bytes));
	}

	/** Keeps the request's "picture" uploads as files/<prefix>-<n>.jpg (or .png); their relative URLs. */
	public JsonArray pictures(Request req, String prefix) {
		JsonArray urls = new JsonArray();
		for (Request.Upload upload : req.files("picture")) {
			String name = upload.fileName.toLowerCase();
			String url = "files/" + prefix + "-" + (urls.size() + 1) + (name.endsWith(".png") ? ".png" : ".jpg");
			putFile(url, upload.contentType, upload.bytes);
			urls.add(url);
		}
		return urls;
	}

	// ---- state ----

	/** The top-level array under key, made empty when the seed has none. */
	public synchronized JsonArray list(String key) {
		if (!data.has(key))
			data.add(key, new JsonArray());
		return data.getAsJsonArray(key);
	}

	/** The first object of list(key) whose field equals value, or null. */
	public synchronized JsonObject find(String key, String field, String value) {
		for (JsonElement e : list(key))
			if (value != null && value.equals(str(e.getAsJsonObject(), field)))
				return e.getAsJsonObject();
		return null;
	}

	/** The user named by the userId parameter; null when unknown or when a token is sent and is not his. */
	public synchronized JsonObject user(Request req) {
		JsonObject user = find("users", "userId", req.param("userId"));
		if (user == null || (req.param("token") != null && !req.param("token").equals(str(user, "token"))))
			return null;
		return user;
	}

	/** An answer computed for the logged-in user. */
	public interface UserAnswer {
		JsonElement answer(JsonObject user) throws Exception;
	}

	/** The answer for the user named by userId + token, or the failure when he is unknown. */
	public JsonElement signedIn(Request req, UserAnswer answer) throws Exception {
		JsonObject user = user(req);
		return user == null ? fail("请重新登录") : answer.answer(user);
	}

	/** UserParserBean {id, nickName, headUrl} of a user id; only the id when the user is unknown. */
	public synchronized JsonObject userBean(String userId) {
		JsonObject user = find("users", "userId", userId);
		JsonObject bean = new JsonObject();
		bean.addProperty("id", userId);
		if (user != null) {
			bean.addProperty("nickName", str(user, "nickname"));
			bean.addProperty("headUrl", str(user, "headUrl"));
		}
		return bean;
	}

	/** A new id for a written record. */
	public synchronized String newId() {
		return String.valueOf(++lastId);
	}

	/** The field as a string, or null when absent or null. */
	public static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** A copy of the object without the fields (e.g. a user without his password). */
	public static JsonObject without(JsonObject o, String... fields) {
		JsonObject copy = o.deepCopy();
		for (String f : fields)
			copy.remove(f);
		return copy;
	}

	// ---- answers ----

	/** Success: {resultCode 1, message}. */
	public static JsonObject ok() {
		return ok(new JsonObject());
	}

	/** Success with the server's message: {resultCode 1, message}. */
	public static JsonObject ok(String message) {
		JsonObject o = ok();
		o.addProperty("message", message);
		return o;
	}

	/** A copy of the bean with resultCode 1 and a message. */
	public static JsonObject ok(JsonObject bean) {
		JsonObject o = bean.deepCopy();
		o.addProperty("resultCode", 1);
		o.addProperty("message", "操作成功");
		return o;
	}

	/** Failure with the server's message: {resultCode 0, message}. */
	public static JsonObject fail(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("resultCode", 0);
		o.addProperty("message", message);
		return o;
	}

	/** The page the request's pageInfo asks for (none: all in one page): ok + pageInfo + content. */
	public static JsonObject page(Request req, List<JsonElement> items) {
		int pageNo = req.pageNo();
		int count = req.countPerPage() > 0 ? req.countPerPage() : Math.max(items.size(), 1);
		JsonObject pageInfo = new JsonObject();
		pageInfo.addProperty("pageNo", pageNo);
		pageInfo.addProperty("countPerPage", count);
		pageInfo.addProperty("total", items.size());
		JsonArray content = new JsonArray();
		for (int i = (pageNo - 1) * count; i >= 0 && i < items.size() && i < pageNo * count; i++)
			content.add(items.get(i));
		JsonObject o = ok();
		o.add("pageInfo", pageInfo);
		o.add("content", content);
		return o;
	}

	/** A file download: the bytes with their content type. */
	public static Reply file(String contentType, byte[] bytes) {
		return new Reply(200, contentType, bytes);
	}

	// ---- dispatch ----

	private void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request req = new Request(exchange);
			Object answer = answer(req);
			if (answer instanceof JsonElement) {
				answer = new Reply(200, "application/json; charset=UTF-8",
						json((JsonElement) answer, req).getBytes(StandardCharsets.UTF_8));
			}
			reply = answer != null ? (Reply) answer : new Reply(404, "text/plain", "not found".getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	/** What the path's handler (or else a file) answers to the request. */
	synchronized Object answer(Request req) throws Exception {
		Handler handler = handlers.get(req.path);
		return handler != null ? handler.answer(req) : fileAt(req.path);
	}

	/** The answer as the app receives it: JSON text with absolute URLs. */
	static String json(JsonElement answer, Request req) {
		return GSON.toJson(absoluteUrls(answer.deepCopy(), req.baseUrl()));
	}

	/** A kept file; else, for an image name under files/, a plain placeholder in a colour of its own. */
	private Reply fileAt(String path) throws IOException {
		if (files.containsKey(path))
			return files.get(path);
		if (!path.startsWith("files/") || !path.matches(".*\\.(png|jpg|jpeg)"))
			return null;
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return file("image/png", out.toByteArray());
	}

	/** Stored URLs are relative ("files/head-1.png"); answers carry them absolute, on this server. */
	private static JsonElement absoluteUrls(JsonElement e, String baseUrl) {
		if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++)
				a.set(i, absoluteUrls(a.get(i), baseUrl));
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet())
				entry.setValue(absoluteUrls(entry.getValue(), baseUrl));
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
				&& e.getAsString().startsWith("files/")) {
			return new JsonPrimitive(baseUrl + e.getAsString());
		}
		return e;
	}
}
