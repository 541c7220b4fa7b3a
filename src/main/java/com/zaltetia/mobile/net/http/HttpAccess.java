package com.zaltetia.mobile.net.http;

/**
 * 访问方式
 */
public class HttpAccess {

	public enum AccessMode {
		HTTP_METHOD_GET,
		HTTP_METHOD_POST,
		HTTP_METHOD_MULTIPART
	}
}
