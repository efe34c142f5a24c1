/*
 * Runs one HTTP exchange. run first asks service.api whether the network is up, then request sends
 * a GET, or a form POST when a body is present. The whole reply text, or an error code, then goes
 * to the ResultCallback. Each run ends in one call to onResult or onError unless a runtime
 * exception escapes.
 */
package com.gensee.connect;

import com.gensee.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET请求（有表单参数时为POST），结果交给回调（错误码3：回复为空或出错，100：无网络）
 */
class RequestTask implements Runnable {
	private final BaseService service;
	private final ResultCallback listener;
	private final String url;
	/**
	 * Null means GET; any non-null value, even "", means POST.
	 */
	private final String param;

	RequestTask(BaseService service, ResultCallback listener, String url) {
		this(service, listener, url, null);
	}

	RequestTask(BaseService service, ResultCallback listener, String url, String param) {
		this.service = service;
		this.listener = listener;
		this.url = url;
		this.param = param;
	}

	public void run() {
		if (!service.api.isConnected()) {
			// No request is attempted while offline; code 100 comes with an empty message.
			listener.onError(100, "");
			return;
		}
		String result;
		try {
			result = request(param);
		} catch (IOException e) {
			Logger.debug("RequestTask", e);
			// Timeouts, non-200 statuses and a malformed url all end here as code 3 with the
			// exception text, since MalformedURLException is an IOException.
			listener.onError(3, e.toString());
			return;
		}
		listener.onResult(result);
	}

	private String request(String body) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// The server gets 10 s to connect and 10 s per read, so a slow server ends as code 3.
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		try {
			if (body != null) {
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				OutputStream out = con.getOutputStream();
				out.write(body.getBytes("utf-8"));
				out.close();
			}
			// Any status other than 200, including 204, is turned into an IOException.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("http " + con.getResponseCode() + " " + url);
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return bytes.toString("utf-8");
		} finally {
			// disconnect runs on every path, including the exception ones.
			con.disconnect();
		}
	}
}
