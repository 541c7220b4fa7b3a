package com.zaltetia.mobile.pay;

import android.app.Activity;

/**
 * 微信支付。微信不在本项目中，这里是替身：不发起支付。真实流程里结果由微信打开
 * WXPayEntryActivity 送回；替身没有微信来答复，所以订单保持“未支付”。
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
		// 替身：没有微信，不发起支付
	}

	/**
	 * 签名和时间戳由微信支付自己生成的形式
	 */
	public void pay(Activity activity, String appId, String partnerId, String prepayId, String nonceStr,
			String extData) {
		// 替身：没有微信，不发起支付
	}
}
