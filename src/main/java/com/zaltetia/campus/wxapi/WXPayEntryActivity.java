/*
 * Receives WeChat pay results and turns them into app navigation. onCreate and onNewIntent both
 * hand the intent to the IWXAPI, which calls back onReq or onResp here. A successful pay waits
 * behind a progress dialog, opens the order-success screen unless extData marks a social payment,
 * broadcasts pay success and finishes; a failure toasts and, for non-social payments, returns to
 * the main screen's order list.
 */
package com.zaltetia.campus.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.ui.activity.ActOrderSuccessZalteTiaKaActivity_;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	/**
	 * Value of PayResp.extData that marks a social payment; any other extData is treated as an
	 * order id.
	 */
	public static final String PAY_FOR_SOCIAL = "payForSocial";
	public static final String PAY_FOR_ACT = "payForAct";

	private static final String LOG_TAG = WXPayEntryActivity.class
			.getSimpleName();
	private String transaction;
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the newest delivery; wxApi was already set in
		// onCreate.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq arg0) {
		transaction = arg0.transaction;
	}

	@Override
	public void onResp(BaseResp arg0) {
		Log.d(LOG_TAG, "onPayFinish, errCode = " + arg0.errCode);

		if (arg0 != null && arg0.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			final PayResp payResp = (PayResp) arg0;
			if (arg0.errCode == 0) {
				showProgressDialog("正在确认订单状态..", null, false);
				// Waits 3 * 1000 = 3000 ms with the dialog showing before navigating and
				// broadcasting.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!PAY_FOR_SOCIAL.equalsIgnoreCase(payResp.extData)) {//活动支付
							Intent it_to_pay_success_create = new Intent(
									WXPayEntryActivity.this,
									ActOrderSuccessZalteTiaKaActivity_.class);
							it_to_pay_success_create.putExtra("orderid",
									payResp.extData);
							startActivity(it_to_pay_success_create);
						}
						Intent it_broad_pay_res = new Intent(
								"com.zaltetia.pay.PAY_SUC");
						// setPackage limits the pay-success broadcast to receivers in this app.
						it_broad_pay_res.setPackage(getPackageName());
						sendBroadcast(it_broad_pay_res);
						dismissProgressDialog();
						finish();
					}
				}, 3 * 1000);

			} else {
				toast("支付失败", Toast.LENGTH_LONG);
				if (!PAY_FOR_SOCIAL.equalsIgnoreCase(payResp.extData)) {//活动支付
					Intent it_to_order_list = new Intent(WXPayEntryActivity.this,
							MainActivity_.class);
					// CLEAR_TOP with SINGLE_TOP reuses a running main activity and drops those
					// above it, so toOrderList arrives through onNewIntent.
					it_to_order_list.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it_to_order_list.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					it_to_order_list.putExtra("toOrderList", true);
					startActivity(it_to_order_list);
				}
				finish();
			}
		}
	}
}
