package com.zaltetia.mobile.net.http;

/**
 * http 请求错误
 */
public class HttpError extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpError(String message) {
		super(message);
	}
}
