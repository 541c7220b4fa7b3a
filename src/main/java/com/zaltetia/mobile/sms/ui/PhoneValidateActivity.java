/*
 * Guides the user through sending a verification text message from the phone given in the intent,
 * then asks the server whether it arrived. afterViews reads the phone and a RandomCodeRes from the
 * extras. It shows the phone, the message body "HB" plus the random code, and the target number,
 * each highlighted with spans. The send button opens the SMS composer for result. When the
 * composer returns, validateSms runs five seconds later and queries the server. afterValidateSms
 * then either finishes with RESULT_VERIFIED, carrying the sign and the sent body, or shows a
 * toast.
 */
package com.zaltetia.mobile.sms.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.reg.res.RandomCodeRes;
import com.zaltetia.mobile.biz.reg.res.RequestVerifyRes;
import com.zaltetia.mobile.biz.regist.RegistService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "phone_validate_layout")
public class PhoneValidateActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for the SMS composer started here. SmsCheckInputActivity also uses it when it
	 * starts this screen, which causes no clash because each activity only gets back results of
	 * activities it started itself.
	 */
	public static final int REQUEST_SEND_SMS = 17;
	/**
	 * Result code that SmsCheckInputActivity checks before forwarding the sign and code set in
	 * afterValidateSms.
	 */
	public static final int RESULT_VERIFIED = 18;
	/**
	 * Extra key under which the caller passes the RandomCodeRes; both sides use this constant.
	 */
	public static final String EXTRA_RANDOM_INFO = "ramdomInfo";

	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

	@ViewById(resName = "phoneNo")
	protected TextView phoneNoView;

	@ViewById(resName = "smsContent")
	protected TextView smsContentView;

	@ViewById(resName = "sendAddr")
	protected TextView sendAddrView;

	@ViewById(resName = "sendSms")
	protected Button sendSmsBtn;

	private RandomCodeRes randomCodeInfo;

	private String phoneForSms;
	private RegistService registService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		I = true;
		H = true;
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	protected void afterViews() {
		registService = new RegistService(this.getApplicationContext());
		sendSmsBtn.setOnClickListener(this);
		titleBar.getLeftNaviView().setOnClickListener(this);

		// Both extras must be non-null. The span offsets below call length() on phoneForSms,
		// randcode and targetnum, which throws NullPointerException otherwise.
		phoneForSms = getIntent().getStringExtra("phone_for_sms");
		randomCodeInfo = (RandomCodeRes) getIntent().getSerializableExtra(EXTRA_RANDOM_INFO);

		// The prefix is 10 characters: eight plus two spaces. For an 11-digit phone the text is 21
		// long, so the three spans cover 10 to 21, the phone alone.
		SpannableString phoneNoTx = new SpannableString("请您通过手机号码  " + phoneForSms);
		phoneNoTx.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_5C)), phoneNoTx.length()
				- phoneForSms.length(), phoneNoTx.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		phoneNoTx.setSpan(new StyleSpan(Typeface.BOLD), phoneNoTx.length() - phoneForSms.length(), phoneNoTx.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		phoneNoTx.setSpan(new AbsoluteSizeSpan(16, true), phoneNoTx.length() - phoneForSms.length(),
				phoneNoTx.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		phoneNoView.setText(phoneNoTx);

		SpannableString smsContentTx = new SpannableString("编辑短信内容  " + "HB" + randomCodeInfo.randcode);
		// Colour and bold start two characters earlier to include the "HB" prefix, while the size
		// span below covers only the code. With a 4-character code the text is 14 long: colour and
		// bold span 8 to 14, and size spans 10 to 14.
		smsContentTx.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ffc)), smsContentTx.length()
				- randomCodeInfo.randcode.length() - 2, smsContentTx.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		smsContentTx.setSpan(new StyleSpan(Typeface.BOLD), smsContentTx.length() - randomCodeInfo.randcode.length() - 2,
				smsContentTx.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		smsContentTx.setSpan(new AbsoluteSizeSpan(16, true), smsContentTx.length() - randomCodeInfo.randcode.length(),
				smsContentTx.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		smsContentView.setText(smsContentTx);

		SpannableString sendAddrTx = new SpannableString("发送到  " + randomCodeInfo.targetnum);
		sendAddrTx.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ffc)), sendAddrTx.length()
				- randomCodeInfo.targetnum.length(), sendAddrTx.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sendAddrTx.setSpan(new StyleSpan(Typeface.BOLD), sendAddrTx.length() - randomCodeInfo.targetnum.length(),
				sendAddrTx.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sendAddrTx.setSpan(new AbsoluteSizeSpan(16, true), sendAddrTx.length() - randomCodeInfo.targetnum.length(),
				sendAddrTx.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		sendAddrView.setText(sendAddrTx);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_navi_img:
			finish();
			break;
		case R.id.sendSms:
			// Opens the composer addressed to targetnum with the same "HB" body shown on screen.
			// It is started under REQUEST_SEND_SMS so onActivityResult can recognise the return.
			Uri smsToUri = Uri.parse("smsto:" + randomCodeInfo.targetnum);
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", "HB" + randomCodeInfo.randcode);
			startActivityForResult(intent, REQUEST_SEND_SMS);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancelled result from the composer starts the check. The delayed Runnable runs on
		// the main thread through the title bar's view, and validateSms moves to a background
		// thread in PhoneValidateActivity_.
		if (requestCode == REQUEST_SEND_SMS && resultCode == RESULT_CANCELED) {
			// 这里没有返回值,不能判断发送短信状态。所以假定5s后才发送成功。
			showProgressDialog("");

			// 5s后，到服务器确认是否已经发送短信
			titleBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					validateSms();
				}
			}, 5000);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Background
	protected void validateSms() {
		// On a service failure, null is still passed on so the progress dialog is dismissed before
		// the exception is logged.
		try {
			// Queries by phoneForSms. The response goes to afterValidateSms, which runs on the UI
			// thread.
			afterValidateSms(registService.requestVerifyRst(phoneForSms));
		} catch (ServiceException sex) {
			afterValidateSms(null);
			sex.printStackTrace();
		}
	}

	@UiThread
	protected void afterValidateSms(RequestVerifyRes verifyRes) {
		// A null response only closes the dialog; no toast is shown.
		dismissProgressDialog();
		if (verifyRes != null) {
			// Success needs errno 0, non-null data and status 1. errno 0 with another status asks
			// the user to resend, and any other errno shows the server's errmsg.
			if (verifyRes.errno == 0 && verifyRes.data != null) {
				if (verifyRes.data.status == 1) {
					// 跳转回前一页面，并把这一次的结果返回。
					Intent data = new Intent();
					data.putExtra("regist_sign", verifyRes.data.sign);
					// The returned code equals the body that was sent, so the caller can pass it
					// on as the registration code.
					data.putExtra("regist_smscode", "HB" + randomCodeInfo.randcode);
					setResult(RESULT_VERIFIED, data);
					finish();
				} else {
					toast("您还未发送短信或短信内容错误，请重新发送", Toast.LENGTH_LONG);
				}
			} else {
				toast(verifyRes.errmsg, Toast.LENGTH_LONG);
			}
		}
	}
}
