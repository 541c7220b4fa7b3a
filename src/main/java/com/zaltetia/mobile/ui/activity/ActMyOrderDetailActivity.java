/*
 * Shows one order's detail screen and lets the user cancel it or pay for it. Once the views are
 * bound, the order id and list position are read from the launching intent, the detail is loaded
 * off the UI thread, and setViewContent fills the screen by order status. For an unpaid order with
 * a positive expiry it starts a countdown whose end cancels the order. A successful cancel reloads
 * the detail and stores the list position in resultIntent, which back navigation returns. Payment
 * goes to Alipay, WeChat or a web page, and its outcome comes back through paymentHandler or a
 * pay-success broadcast that closes the screen.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.biz.act.res.order.OrderItemDetail;
import com.zaltetia.mobile.biz.act.res.order.OrderItemDetailRes;
import com.zaltetia.mobile.biz.order.OrderService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.pay.PayResult;
import com.zaltetia.mobile.pay.AliPayHelper;
import com.zaltetia.mobile.pay.WXPayHelper;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.order.PayWaySelectorView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Views and orderDetail are protected so that a subclass can restyle them after setViewContent has
 * filled them in.
 */
@EActivity(resName = "act_myorder_detail_layout")
public class ActMyOrderDetailActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

	/**
	 * Remaining-payment-time label, made visible only for an unpaid order whose expiry is above
	 * zero.
	 */
	@ViewById(resName = "orderSurplusTime")
	protected TextView surplusTimeView;

	/**
	 * Made visible only in the completed-order branch of setViewContent.
	 */
	@ViewById(resName = "orderSuccessView")
	protected View orderSuccessView;

	@ViewById(resName = "actOrderView")
	protected ActOrderView actOrderView;

	@ViewById(resName = "orderBottom1")
	protected TextView orderNumberText;

	@ViewById(resName = "orderBottom2")
	protected TextView orderTimeText;

	@ViewById(resName = "orderBottom3")
	protected TextView logisticsText;

	@ViewById(resName = "btn_Close")
	protected Button closeButton;

	@ViewById(resName = "btn_Submit")
	protected Button submitButton;

	@ViewById(resName = "actOrderBottom")
	protected View bottomBar;

	@ViewById(resName = "ActOrderDetailsView")
	protected ActOrderDetailsView orderDetailsView;

	/**
	 * getPayWay() returns the 1, 2 or 3 that onClick uses to choose the payment route.
	 */
	@ViewById(resName = "PayWaySelectorView")
	protected PayWaySelectorView payWaySelectorView;

	/**
	 * Matched against detail.orderstatus in setViewContent; any other value leaves the title, bars
	 * and timer as they were.
	 */
	public static final int STATUS_UNPAID = 0;
	
	public static final int STATUS_COMPLETED = 1;
	
	public static final int STATUS_CANCELLED = 2;
	
	/**
	 * POSITION_EXTRA and ORDER_ID_EXTRA are read from the launching intent, and
	 * ORDER_POSITION_EXTRA is written into resultIntent after a successful cancel.
	 */
	public static final String POSITION_EXTRA = "position";
	public static final String ORDER_ID_EXTRA = "orderid";
	public static final String ORDER_POSITION_EXTRA = "orderposition";
	
	/**
	 * Stays null until a cancel succeeds, so backing out before that returns RESULT_OK with no
	 * data.
	 */
	private Intent resultIntent;
	
	private String orderId;

	/**
	 * Bundle.getInt falls back to 0 when the position extra is absent.
	 */
	private int itemPosition;
	
	protected OrderService orderService;

	/**
	 * Null until the first load returns a non-null detail, then holds the last detail shown.
	 */
	protected OrderItemDetail orderDetail;

	/**
	 * Created only for an unpaid order with a positive expiry, and cancelled by the
	 * cancelled-status branch and by onDestroy.
	 */
	private OrderCountdownTimer countDownTimer;
	
	/**
	 * Runs once the views are bound, and the service has to exist before initView starts the load.
	 */
	@AfterViews
	public void afterInflat() {
		orderService = new OrderService(this);
		initView();
	}
	
	/**
	 * getExtras() must be non-null, so the screen has to be launched with extras. The id is read
	 * before getOrderItemDetail uses it. The receiver registered here is unregistered in
	 * onDestroy.
	 */
	protected void initView(){
		titleBar.getLeftNaviView().setOnClickListener(this);
		closeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		actOrderView.setOnClickListener(this);
		actOrderView.stateText.setVisibility(View.GONE);
		
		titleBar.getRightNaviView().setVisibility(View.INVISIBLE);
		
		Bundle bundleData = getIntent().getExtras();
		orderId = bundleData.getString(ORDER_ID_EXTRA);
		itemPosition = bundleData.getInt(POSITION_EXTRA);
		getOrderItemDetail();
		
		// Any broadcast with the pay-success action dismisses the progress dialog, which the
		// WeChat route opens, and closes the screen.
		payReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				dismissProgressDialog();
				finish();
			}
		};
		registerReceiver(payReceiver, new IntentFilter("com.zaltetia.pay.PAY_SUC"));
	}
	
	protected void setTitleText(String title) {
		titleBar.setTitleText(title);
	}
	
	/**
	 * Runs off the UI thread. A ServiceException becomes a null result, so afterOrderItemDetail
	 * closes the screen instead of leaving it empty.
	 */
	@Background
	protected void getOrderItemDetail() {
		showProgressDialog("");
		try {
			afterOrderItemDetail(orderService.getOrderDetail(orderId));
		} catch (ServiceException e) {
			afterOrderItemDetail(null);
		}
	}

	/**
	 * A null result finishes the screen. A non-zero errno or missing data only dismisses the
	 * dialog and leaves the views unfilled.
	 */
	@UiThread
	protected void afterOrderItemDetail(OrderItemDetailRes result) {
		dismissProgressDialog();
		if (result == null) {
			// 无法获取订单详情 退出页面
			finish();
		} else {
			if (result.errno == 0 && result.data != null) {
				setViewContent(result.data.detail);
			}
		}
	}

	/**
	 * Same pattern as the detail load: on failure afterCancelOrder gets null, which only dismisses
	 * the dialog.
	 */
	@Background
	protected void postCancelOrder() {
		showProgressDialog("");
		try {
			afterCancelOrder(orderService.postCancelOrder(orderId));
		} catch (ServiceException e) {
			afterCancelOrder(null);
		}
	}

	/**
	 * On success the detail is reloaded so the cancelled branch hides the pay controls and stops
	 * the timer. getIntent() returns the launching intent itself, which then carries the position
	 * back as the result.
	 */
	@UiThread
	protected void afterCancelOrder(BaseResModel result) {
		dismissProgressDialog();
		if(result != null){
			if(result.errno == 0){
				getOrderItemDetail();
				resultIntent = getIntent();
				Bundle bundleData = resultIntent.getExtras();
				bundleData.putInt(ORDER_POSITION_EXTRA, itemPosition);
				resultIntent.putExtras(bundleData);
			}
		}
	}
	
	/**
	 * A null detail is ignored. Otherwise the status switch sets the title, time line and bars,
	 * and the rest fills the pay method, item card, shipping label, order number and price
	 * breakdown.
	 */
	protected void setViewContent(OrderItemDetail detail){
		
		if(detail != null){
			orderDetail = detail;
			String logisticsStatus = "";
			// 设置标题和底部文字
			switch (detail.orderstatus) {
			case STATUS_UNPAID: // 待付款
				setTitleText("待付款订单");
				orderTimeText.setText("下单时间：" + detail.tradetime);
				if(detail.expiredtime > 0){
					// expiredtime is in seconds. For example 900 becomes 900000 ms ticking once a
					// second, and the first tick shows 15 minutes 0 seconds.
					countDownTimer = new OrderCountdownTimer(1000 * detail.expiredtime, 1000);
					countDownTimer.start();
					surplusTimeView.setVisibility(View.VISIBLE);
				}
				payWaySelectorView.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				break;
			case STATUS_COMPLETED: // 已完成订单
				setTitleText("已完成订单");
				bottomBar.setVisibility(View.GONE);
				orderSuccessView.setVisibility(View.VISIBLE);
				orderTimeText.setText("成交时间：" + detail.tradetime);
				break;
			case STATUS_CANCELLED: // 已取消
				setTitleText("已取消订单");
				// A reload after cancelling lands here while the timer from the unpaid display may
				// still be running.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				payWaySelectorView.setVisibility(View.GONE);
				surplusTimeView.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);
				orderTimeText.setText("下单时间：" + detail.tradetime);
				break;
			default:
				break;
			}
			
			// A pending payment locks the selector to its recorded method by disabling the other
			// two and clicking the matching option. An unrecognised method leaves every option
			// enabled.
			if (detail.waitpay != null) {
				if ("alipay".equals(detail.waitpay.paymethod)) {
					payWaySelectorView.disableWXPay();
					payWaySelectorView.disableBlankNotePay();
					payWaySelectorView.alipayView.performClick();
				} else if ("weixin".equals(detail.waitpay.paymethod)) {
					payWaySelectorView.disableAliPay();
					payWaySelectorView.disableBlankNotePay();
					payWaySelectorView.wxPayView.performClick();
				} else if ("jiufu".equals(detail.waitpay.paymethod)) {
					payWaySelectorView.disableAliPay();
					payWaySelectorView.disableWXPay();
					payWaySelectorView.blankNoteView.performClick();
				}
			}
			
			// topView
			actOrderView.top1Text.setText("收货人：" + detail.linkman + "           " + detail.tel);
			actOrderView.top2Text.setText("收货地址：" + detail.recaddr);
			
			// Shipping states 0, 1 and 2 each get a label, and any other value leaves only the
			// prefix.
			switch (detail.status) {
			case 0:
				logisticsStatus = "未发货";
				break;
			case 1:
				logisticsStatus = "已发货";
				break;
			case 2:
				logisticsStatus = "已收货";
				break;
			default:
				break;
			}
			logisticsText.setText("物流编号：" + logisticsStatus);
			logisticsText.setVisibility(View.VISIBLE);

			// Goods type 0 hides the address line.
			if (detail.goodstype == 0) {
				actOrderView.top2Text.setVisibility(View.GONE);
			}

			actOrderView.iconView.setImageURI(Uri.parse(detail.icon));
			actOrderView.nameText.setText(detail.act_name);
			actOrderView.timeText.setText("时间：" + detail.acttime);
			actOrderView.placeText.setText("地点：" + detail.place);
			actOrderView.moneyText.setText("￥" + detail.price);
			actOrderView.numberText.setText("x" + detail.buynum);
			actOrderView.numberMoneyText.setText("￥" + detail.totalprice);

			orderNumberText.setText("订单编号：" + detail.orderid);

			orderDetailsView.updateDetails(detail.tradePriceDetail);
			
		}
	}
	
	/**
	 * The result has to be set before super.onBackPressed() finishes the activity, or it would not
	 * be delivered.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK, resultIntent);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_navi_img:
			setResult(RESULT_OK, resultIntent);
			finish();
			break;
		// Opens the activity's detail page, with act_id nested in a "bizparam" bundle. The tap
		// does nothing until a detail has loaded.
		case R.id.actOrderView:
			if (orderDetail != null) {
				Intent intent = new Intent(ActMyOrderDetailActivity.this, ActDetailActivity_.class);
				Bundle bundleData = new Bundle();
				bundleData.putString("act_id", orderDetail.actid);
				intent.putExtra("bizparam", bundleData);
				startActivity(intent);
			}
			break;
		case R.id.btn_Close: 		// 取消订单
			// Only the confirming choice sends the cancel request.
			alert("", "确认取消订单？", "是",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					postCancelOrder();
				} 
			}, "否", null);
			break;
		case R.id.btn_Submit: 		// 提交订单
			// Way 2 hands the Alipay order string to AliPayHelper, which reports back through
			// paymentHandler. Way 1 shows a dialog that payReceiver later dismisses and passes the
			// WeChat prepay fields. Way 3 opens a web page with the order id appended. Any other
			// value does nothing.
			if (payWaySelectorView.getPayWay() == 2) { // 支付宝
				AliPayHelper.getInstance().pay(paymentHandler, this, orderDetail.waitpay.orderString);
			} else if (payWaySelectorView.getPayWay() == 1) { // 微信
				showProgressDialog("", null, true);
				WXPayHelper.getInstance().pay(this, orderDetail.waitpay.order.appid, orderDetail.waitpay.order.mch_id, orderDetail.waitpay.prepayid, orderDetail.waitpay.nonce_str,
						orderDetail.waitpay.order.out_trade_no, orderDetail.waitpay.sign, orderDetail.waitpay.timestamp);
			} else if (payWaySelectorView.getPayWay() == 3) {
				Bundle b = new Bundle();
				Intent intent = new Intent(this, HtmlWebActivity.class);
				b.putString("url", HBCardLinks.getBlankNotPayUrl() + "&orderid=" + orderDetail.orderid);
				b.putBoolean("canShare", false);
				b.putBoolean("canRefresh", false);
				intent.putExtra("bizparam", b);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hours are folded back into minutes, so the text is total minutes and seconds. For example
	 * 3725 gives hours 1 and remainder 125, so minutes 2 and seconds 5, shown as 62 minutes 5
	 * seconds. 90 gives 1 minute 30 seconds.
	 */
	private String formatCountdown(int s){
		int hours = 0;
		int minutes = 0;
		int seconds = 0;
		int temp = s % 3600;
		if (s > 3600) {
			hours = s / 3600;
			if (temp != 0) {
				if (temp >= 60) {
					minutes = temp / 60;
					if (temp % 60 != 0) {
						seconds = temp % 60;
					}
				} else {
					seconds = temp;
				}
			}
		} else {
			minutes = s / 60;
			if (s % 60 != 0) {
				seconds = s % 60;
			}
		}
		
		StringBuilder builder = new StringBuilder();
		builder.append(hours * 60 + minutes).append("分").append(seconds).append("秒");
		return builder.toString();
	}
	
	/**
	 * An inner class, so its callbacks can reach the activity's views and methods. When the timer
	 * runs out it sends the cancel in the background and closes the screen without waiting for the
	 * reply.
	 */
	class OrderCountdownTimer extends CountDownTimer {

		public OrderCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			postCancelOrder();
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The remaining milliseconds are shown as whole seconds. For example 61500 becomes 61,
			// shown as 1 minute 1 second.
			surplusTimeView.setText("距订单失效还有：" + formatCountdown((int) millisUntilFinished / 1000));
		}
	}

	/**
	 * Message 1 carries the Alipay result string. "9000" counts as success: after 3000 ms it opens
	 * the success screen with the order id and closes this one. "8000" only shows a
	 * still-confirming toast. Anything else counts as failure and returns to the main screen.
	 * Message 2 just toasts its object.
	 */
	private Handler paymentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ActMyOrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					showProgressDialog("正在确认订单状态..", null, false);
					postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent actOrderSuccessIntent = new Intent(ActMyOrderDetailActivity.this, ActOrderSuccessZalteTiaKaActivity_.class);
							actOrderSuccessIntent.putExtra("orderid", orderId);
							startActivity(actOrderSuccessIntent);

							dismissProgressDialog();
							finish();
						}
					}, 3000);
				} else if (TextUtils.equals(resultStatus, "8000")) { // 支付结果确认中
					Toast.makeText(ActMyOrderDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else { // 支付失败
					Toast.makeText(ActMyOrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					Intent orderIntent = new Intent(ActMyOrderDetailActivity.this, MainActivity_.class);
					// CLEAR_TOP with SINGLE_TOP drops the activities above an existing main screen
					// and hands it the toOrderList flag without recreating it.
					orderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					orderIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					orderIntent.putExtra("toOrderList", true);
					startActivity(orderIntent);
					finish();
				}
				break;
			}
			case 2: {
				Toast.makeText(ActMyOrderDetailActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Null until initView registers it, hence the null check in onDestroy.
	 */
	private BroadcastReceiver payReceiver;

	/**
	 * Stopping the timer keeps onFinish from posting a cancel and calling finish after the screen
	 * is gone. Unregistering balances the registration made in initView.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (payReceiver != null) {
			unregisterReceiver(payReceiver);
		}
	}
}
