package com.zaltetia.mobile.net;

import com.zaltetia.mobile.net.http.HttpAccess;
import com.zaltetia.mobile.net.http.HttpError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 用 OkHttp 同步执行请求。GET 不带请求体，POST 和 MULTIPART 都以 POST 发送请求体。
 * 网络失败时抛出的异常以 HttpError 为 cause。
 */
public class HttpExecutor {

	private static HttpExecutor instance;

	private OkHttpClient client;

	private HttpExecutor() {
		client = new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.build();
	}

	public static synchronized HttpExecutor getInstance() {
		if (instance == null) {
			instance = new HttpExecutor();
		}
		return instance;
	}

	public Response execute(RequestBody requestBody, HttpAccess.AccessMode mode, String url) {
		Request.Builder builder = new Request.Builder().url(url);
		if (mode != HttpAccess.AccessMode.HTTP_METHOD_GET && requestBody != null) {
			builder.post(requestBody);
		}
		try {
			return client.newCall(builder.build()).execute();
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), new HttpError(e + ""));
		}
	}
}
