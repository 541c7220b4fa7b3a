package com.zaltetia.mobile.ui.friends;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltetia.mobile.pay.PayResult;

/**
 * Answer of an Alipay payment for a friends post's contact details (what 1). "9000" is paid: the
 * post is loaded again (ReloadDetailTask) so the contact details show; "8000" is still
 * being confirmed; anything else failed.
 */
class PayResultHandler extends Handler {

	final SocializeDetailActivity activity;

	PayResultHandler(SocializeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		PayResult payResult = new PayResult((String) msg.obj);
		String resultStatus = payResult.getResultStatus();
		if (TextUtils.equals(resultStatus, "9000")) {
			Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			post(new ReloadDetailTask(this));
		} else if (TextUtils.equals(resultStatus, "8000")) {
			Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}

	static class ReloadDetailTask
		implements Runnable
	{
		final PayResultHandler handler;

		ReloadDetailTask(PayResultHandler handler)
		{
			this.handler = handler;
		}

		// reloads the detail of the activity the handler belongs to
		@Override
		public void run()
		{
			// Reloads the post the activity currently shows, using its current item id.
			this.handler.activity.updateCurrentSocialDetail(this.handler.activity.getDetailItem().getForItemId());
		}
	}
}
