package com.zaltetia.mobile.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付。支付宝不在本项目中，这里是替身：不打开支付宝，按支付宝回调的格式
 * （msg.what = 1，msg.obj = "resultStatus={..};memo={..};result={..}"）在后台线程答复“未支付”
 * （6001，用户取消）。只有测试自己调用 setResultStatus 后才答复别的状态，如 "9000"（并像支付宝
 * 服务器那样通知商户服务器已支付）。
 */
public class AliPayHelper {

	/** 交给 handler 的消息 what */
	private static final int SDK_PAY_FLAG = 1;

	private static final String UNPAID = "6001";

	private static final String PAID = "9000";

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
				if (PAID.equals(status)) {
					notifyPaid(orderString);
				}
				Message msg = handler.obtainMessage(SDK_PAY_FLAG,
						"resultStatus={" + status + "};memo={" + memo + "};result={" + orderString + "}");
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 支付成功时像支付宝服务器那样，按订单串里的 notify_url 通知商户服务器该订单
	 * （out_trade_no）已支付
	 */
	private static void notifyPaid(String orderString) {
		Matcher url = Pattern.compile("notify_url=\"([^\"]*)\"").matcher(orderString);
		Matcher orderId = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderString);
		if (!url.find() || !orderId.find()) {
			return;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url.group(1) + "?out_trade_no="
					+ URLEncoder.encode(orderId.group(1), "UTF-8") + "&trade_status=TRADE_SUCCESS").openConnection();
			connection.getResponseCode();
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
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
