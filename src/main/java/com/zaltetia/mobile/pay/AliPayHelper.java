package com.zaltetia.mobile.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：在后台线程把订单串交给支付宝 SDK（PayTask），把它的结果
 * "resultStatus={..};memo={..};result={..}"（PayResult 解析）作为 msg.what = 1 的 msg.obj 交给调用方的 handler
 */
public class AliPayHelper {

	/** 交给 handler 的消息 what */
	private static final int SDK_PAY_FLAG = 1;

	private static AliPayHelper instance;

	public static synchronized AliPayHelper getInstance() {
		if (instance == null) {
			instance = new AliPayHelper();
		}
		return instance;
	}

	/**
	 * @param orderString 服务器签好的订单串
	 */
	public void pay(final Handler handler, final Activity activity, final String orderString) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderString, true);
				Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 由订单信息拼成订单串后支付
	 */
	public void pay(Handler handler, Activity activity, String subject, String body, String price, String orderId,
			String notifyUrl) {
		String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl + "\"";
		pay(handler, activity, orderInfo);
	}
}
