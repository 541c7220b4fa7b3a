package com.zaltetia.mobile.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;

/**
 * 微信支付：按参数组成微信的支付请求，经微信 SDK 发给微信；结果由微信打开 WXPayEntryActivity 送回
 */
public class WXPayHelper {

	private static WXPayHelper instance;

	public static synchronized WXPayHelper getInstance() {
		if (instance == null) {
			instance = new WXPayHelper();
		}
		return instance;
	}

	/**
	 * @param extData 支付完成后原样带回 WXPayEntryActivity（活动订单为订单号）
	 */
	public void pay(Activity activity, String appId, String partnerId, String prepayId, String nonceStr,
			String extData, String sign, String timeStamp) {
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.packageValue = "Sign=WXPay";
		req.sign = sign;
		req.extData = extData;
		IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
		api.registerApp(appId);
		api.sendReq(req);
	}

	/**
	 * 时间戳取当前秒数，签名按微信支付的形式：按字段名排序的 key=value 串的 MD5（大写）
	 */
	public void pay(Activity activity, String appId, String partnerId, String prepayId, String nonceStr,
			String extData) {
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		String signed = "appid=" + appId + "&noncestr=" + nonceStr + "&package=Sign=WXPay&partnerid=" + partnerId
				+ "&prepayid=" + prepayId + "&timestamp=" + timeStamp;
		pay(activity, appId, partnerId, prepayId, nonceStr, extData,
				HashUtil.getMd5(signed.getBytes(StandardCharsets.UTF_8)).toUpperCase(), timeStamp);
	}
}
