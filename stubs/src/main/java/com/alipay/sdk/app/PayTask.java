package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Alipay's pay entry (Alipay's SDK is not served, and its app and servers are a
 * payment service that is not rebuilt here). pay answers in Alipay's result form
 * "resultStatus={..};memo={..};result={..}": unpaid (6001, the user cancelled) unless a test's own
 * call to setResultStatus sets another status; for "9000" it first tells the merchant's server
 * that the order is paid, at the order string's notify_url, as Alipay's servers would.
 */
public class PayTask {

	private static final String UNPAID = "6001";

	private static final String PAID = "9000";

	private static volatile String resultStatus = UNPAID;

	public PayTask(Activity activity) {
	}

	/** The status of every later payment; null sets unpaid again. For a test's own call only. */
	public static void setResultStatus(String status) {
		resultStatus = status == null ? UNPAID : status;
	}

	/** Pays the order string; blocks, so it is called off the main thread. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = resultStatus;
		if (PAID.equals(status)) {
			notifyPaid(orderInfo);
		}
		return "resultStatus={" + status + "};memo={" + (UNPAID.equals(status) ? "用户取消" : "") + "};result={" + orderInfo + "}";
	}

	/** Tells the notify_url of the order string that its order (out_trade_no) is paid. */
	private static void notifyPaid(String orderInfo) {
		Matcher url = Pattern.compile("notify_url=\"([^\"]*)\"").matcher(orderInfo);
		Matcher orderId = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderInfo);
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
}
