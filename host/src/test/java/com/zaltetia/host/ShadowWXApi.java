package com.zaltetia.host;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Host's part: a stand-in for WeChat's app, which this phone lacks. The IWXAPI that WXAPIFactory
 * makes is the served SDK's own, except that a pay request (PayReq) sent through it goes to this
 * stand-in instead of to WeChat's app (the SDK's implementation class can't be instrumented, so
 * the factory wraps it). WeChat takes the request and answers at once, as its app would: it opens
 * the app's <package>.wxapi.WXPayEntryActivity with a PayResp that carries the request's extData, in
 * the SDK's own message form (MMessageActV2, sent from WeChat's package with its token), which the
 * app's IWXAPI.handleIntent accepts and hands to onResp. The answer is unpaid (the user cancelled)
 * unless a test's own call to setPayErrCode sets another code. Other requests go to the SDK, which
 * finds no WeChat on the phone.
 */
@Implements(WXAPIFactory.class)
public class ShadowWXApi {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	private static volatile int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	/** The errCode of every later payment's answer. For a test's own call only. */
	public static void setPayErrCode(int errCode) {
		payErrCode = errCode;
	}

	@Implementation
	protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int launchMode) {
		IWXAPI sdk = reflector(Factory.class).createWXAPI(context, appId, checkSignature, launchMode);
		return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] { IWXAPI.class }, (proxy, method, args) -> {
			if ("sendReq".equals(method.getName()) && args[0] instanceof PayReq) {
				return pay((PayReq) args[0]);
			}
			try {
				return method.invoke(sdk, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	/** WeChat's answer to a pay request, sent to the app that asked. */
	private static boolean pay(PayReq pay) {
		PayResp resp = new PayResp();
		resp.errCode = payErrCode;
		resp.transaction = pay.transaction;
		resp.prepayId = pay.prepayId;
		resp.extData = pay.extData;
		Bundle answer = new Bundle();
		resp.toBundle(answer);
		answer.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		Context app = RuntimeEnvironment.getApplication();
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
		args.bundle = answer;
		// the SDK's default flags: a new task, single top
		args.flags = MMessageActV2.Args.INVALID_FLAGS;
		Context wechat = new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return WECHAT_PACKAGE;
			}
		};
		return MMessageActV2.send(wechat, args);
	}

	@ForType(WXAPIFactory.class)
	interface Factory {
		@Static
		@Direct
		IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int launchMode);
	}
}
