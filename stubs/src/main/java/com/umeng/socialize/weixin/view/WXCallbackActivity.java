package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.handler.UMWXHandler;

/**
 * Stand-in for the Umeng social SDK's WeChat callback activity (not served on Maven Central).
 * There is no Umeng WeChat handler behind it (mWxHandler stays null) and no WeChat response is
 * delivered, so it closes at once.
 */
public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

	protected UMWXHandler mWxHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (mWxHandler != null) {
			mWxHandler.getWXEventHandler().onResp(resp);
		}
		finish();
	}
}
