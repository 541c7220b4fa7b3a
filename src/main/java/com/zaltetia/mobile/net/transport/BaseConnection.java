package com.zaltetia.mobile.net.transport;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 连接的公共部分：地址、代理、超时、取消标志和异步监听器。
 * 错误码：2 = 参数错误，3 = 未打开，5 = 网络读写失败，其它为 http 状态码。
 */
public abstract class BaseConnection {

	/** 连接和读取的超时，毫秒 */
	protected int timeout = 30000;

	protected String url;

	protected String proxyHost;

	protected int proxyPort;

	protected AtomicBoolean cancelled = new AtomicBoolean(false);

	protected ConnectionListener listener;

	/**
	 * @return 0 成功，2 地址为空
	 */
	public synchronized int open(String url) {
		if (url == null || url.length() == 0) {
			return 2;
		}
		this.url = url;
		this.proxyHost = null;
		this.proxyPort = 0;
		cancelled.set(false);
		return 0;
	}

	/**
	 * 经代理连接
	 */
	public synchronized int open(String url, String proxyHost, int proxyPort) {
		int ret = open(url);
		if (ret == 0) {
			this.proxyHost = proxyHost;
			this.proxyPort = proxyPort;
		}
		return ret;
	}

	/**
	 * 取消进行中的请求，被取消的请求返回 null，不再回调 onSuccess
	 */
	public void cancel() {
		cancelled.set(true);
	}
}
