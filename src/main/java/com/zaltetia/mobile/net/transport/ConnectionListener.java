package com.zaltetia.mobile.net.transport;

import org.apache.http.HttpEntity;

/**
 * 异步请求的结果
 */
public interface ConnectionListener {

	void onSuccess(BaseConnection connection, HttpEntity entity);

	void onError(BaseConnection connection, int errorCode);
}
