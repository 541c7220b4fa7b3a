package com.zaltetia.mobile.ui.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "com.zaltetia.pay.PAY_SUC" (a WeChat payment went through): the post is loaded again so its
 * contact details show.
 */
class PaySuccessReceiver extends BroadcastReceiver {

	private final SocializeDetailActivity activity;

	PaySuccessReceiver(SocializeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updateCurrentSocialDetail(activity.getDetailItem().getForItemId());
	}
}
