package com.umeng.socialize.handler;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Stand-in for the Umeng social SDK's WeChat platform handler (not served on Maven Central): the
 * WeChat event handler that sign-in and share results are passed to.
 */
public class UMWXHandler {

	private final IWXAPIEventHandler eventHandler;

	public UMWXHandler(IWXAPIEventHandler eventHandler) {
		this.eventHandler = eventHandler;
	}

	public IWXAPIEventHandler getWXEventHandler() {
		return eventHandler;
	}
}
