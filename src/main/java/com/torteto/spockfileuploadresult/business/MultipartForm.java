/*
 * Builds a multipart/form-data body in a byte buffer as parts are added, then serves it to Apache
 * HttpClient as a repeatable, non-streaming entity whose length is the buffer size. Parts appear
 * in call order. The closing delimiter is written only by addFile with isLast true, so every field
 * and file must be added before that call.
 */
package com.torteto.spockfileuploadresult.business;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * multipart/form-data 表单：addField 加文本字段，addFile 加文件内容，isLast 为 true 时写入结束分隔符。
 * 整个表单放在内存里（每次上传一块，最多 1 MB）。
 */
public class MultipartForm extends AbstractHttpEntity {

	/**
	 * The content type set in the constructor carries this same value, so the header and the part
	 * delimiters always match.
	 */
	private final String boundary = "----SpockUpload" + System.currentTimeMillis();

	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	public MultipartForm() {
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	public void addField(String name, String value) {
		write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ value + "\r\n");
	}

	public void addFile(String name, String path, InputStream in, boolean isLast) throws IOException {
		write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
				+ new File(path).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
		byte[] buffer = new byte[8192];
		int len;
		// Copies the stream until its end, then closes the caller's stream.
		while ((len = in.read(buffer)) > 0) {
			body.write(buffer, 0, len);
		}
		in.close();
		write("\r\n");
		if (isLast) {
			write("--" + boundary + "--\r\n");
		}
	}

	private void write(String text) {
		byte[] bytes = text.getBytes(java.nio.charset.Charset.forName("UTF-8"));
		body.write(bytes, 0, bytes.length);
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		return body.size();
	}

	@Override
	public InputStream getContent() {
		// Each call copies the buffer into a fresh stream, which is what lets isRepeatable answer
		// true.
		return new ByteArrayInputStream(body.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		body.writeTo(out);
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
