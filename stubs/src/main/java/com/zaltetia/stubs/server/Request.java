/*
 * Stand-in for the campus backend (plain test server, not the real service): one request as the
 * app sends it. GET carries act and the parameters in the query; POST sends them as a form body
 * (values as given, not url-encoded); MULTIPART has act in the query and the parameters as
 * form parts. All three end up in one map of names to text values.
 */
package com.zaltetia.stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

	public final String path;
	public final String act;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** file parts of a multipart body: part name to content */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	Request(HttpExchange exchange) throws IOException {
		path = exchange.getRequestURI().getPath();
		parseForm(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0) {
			if (contentType != null && contentType.startsWith("multipart/")) {
				parseMultipart(body, contentType);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8));
			}
		}
		act = param("act");
	}

	/**
	 * The parameter's value, "" when absent. The app sends a null argument as "" (GET) or as the
	 * text "null" (POST); both read as "".
	 */
	public String param(String name) {
		String value = params.get(name);
		return value == null || "null".equals(value) ? "" : value;
	}

	public int intParam(String name, int fallback) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private void parseForm(String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(name), decode(value));
		}
	}

	/** Percent-decoding that keeps a '%' not followed by two hex digits, as a raw POST value may hold one. */
	static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < bytes.length; i++) {
			byte b = bytes[i];
			if (b == '+') {
				out.write(' ');
			} else if (b == '%' && i + 2 < bytes.length && hex(bytes[i + 1]) >= 0 && hex(bytes[i + 2]) >= 0) {
				out.write(hex(bytes[i + 1]) * 16 + hex(bytes[i + 2]));
				i += 2;
			} else {
				out.write(b);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(byte b) {
		if (b >= '0' && b <= '9') return b - '0';
		if (b >= 'a' && b <= 'f') return b - 'a' + 10;
		if (b >= 'A' && b <= 'F') return b - 'A' + 10;
		return -1;
	}

	/** Text parts go to params, file parts (those with a filename) to files. */
	private void parseMultipart(byte[] body, String contentType) {
		int at = contentType.indexOf("boundary=");
		if (at < 0) {
			return;
		}
		String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "");
		// ISO-8859-1 maps each byte to one char, so indexes match the bytes.
		String raw = new String(body, StandardCharsets.ISO_8859_1);
		String[] parts = raw.split("--" + java.util.regex.Pattern.quote(boundary));
		for (String part : parts) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = headerValue(head, "name");
			if (name == null) {
				continue;
			}
			if (headerValue(head, "filename") != null) {
				files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String headerValue(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	@Override
	public String toString() {
		return path + " " + params + (files.isEmpty() ? "" : " files=" + files.keySet());
	}
}
