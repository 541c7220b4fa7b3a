package com.zaltetia.mobile.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * 支付宝支付。支付宝不在本项目中，这里是替身：不打开支付宝，按支付宝回调的格式
 * （msg.what = 1，msg.obj = "resultStatus={..};memo={..};result={..}"）在后台线程答复“未支付”
 * （6001，用户取消）。只有测试自己调用 setResultStatus 后才答复别的状态，如 "9000"。
 */
public class AliPayHelper {

	/** 交给 handler 的消息 what */
	private static final int SDK_PAY_FLAG = 1;

	private static final String UNPAID = "6001";

	private static AliPayHelper instance;

	private static volatile String resultStatus = UNPAID;

	public static synchronized AliPayHelper getInstance() {
		if (instance == null) {
			instance = new AliPayHelper();
		}
		return instance;
	}

	/**
	 * 之后每次支付答复的状态；传 null 恢复为未支付
	 */
	public static void setResultStatus(String status) {
		resultStatus = status == null ? UNPAID : status;
	}

	/**
	 * @param orderString 服务器签好的订单串
	 */
	public void pay(final Handler handler, Activity activity, final String orderString) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String status = resultStatus;
				String memo = UNPAID.equals(status) ? "用户取消" : "";
				Message msg = handler.obtainMessage(SDK_PAY_FLAG,
						"resultStatus={" + status + "};memo={" + memo + "};result={" + orderString + "}");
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
