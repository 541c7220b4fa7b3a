/*
 * Shows the user an SMS to send from their own phone, opens the messaging app with that SMS filled
 * in, and then asks the server whether it arrived. The caller passes the phone number
 * ("phone_for_sms") and a RandomCodeRes (RANDOM_INFO_EXTRA), and afterViews turns them into three
 * styled labels. Tapping sendSms starts the messaging app for REQUEST_CODE_SEND_SMS. When that
 * request comes back as RESULT_CANCELED, validateSms runs after a 5 s delay, and afterValidateSms
 * handles its reply. On a confirmed send, the sign and the sent text go back to the caller with
 * RESULT_CODE_VALIDATED. validateSms and afterValidateSms reach their threads through the
 * PhoneValidateActivity_ subclass, which also binds the views, so that is the class to launch.
 */
package com.zaltetia.mobile.ui.sms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
	 * Key the caller uses for the RandomCodeRes. It is spelled as it stands, and
	 * SmsCheckInputActivity uses this constant to fill it.
	 */
	public static final String RANDOM_INFO_EXTRA = "ramdomInfo";
	@ViewById(resName = "sendSms")
	protected Button sendSmsButton;
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	@ViewById(resName = "phoneNo")
	protected TextView phoneNoView;
	@ViewById(resName = "smsContent")
	protected TextView smsContentView;
	@ViewById(resName = "sendAddr")
	protected TextView sendAddrView;
	/**
	 * Built in afterViews. It must exist before validateSms runs.
	 */
	private RegistService registService;
	/**
	 * Read from the "phone_for_sms" extra. It is used both for the label and for the server check.
	 */
	private String phoneForSms;

	/**
	 * Supplies randcode and targetnum to afterViews, onClick and afterValidateSms. A null extra
	 * fails in the first of these.
	 */
	private RandomCodeRes randomCodeInfo;
	/**
	 * 0x11 (17) marks the messaging-app launch. SmsCheckInputActivity also starts this activity
	 * with the same value.
	 */
	public static final int REQUEST_CODE_SEND_SMS = 0x11;
	/**
	 * 0x12 (18) tells the caller's onActivityResult that the server confirmed the SMS.
	 */
	public static final int RESULT_CODE_VALIDATED = 0x12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before the base onCreate runs, so the flag is already in place during that
		// call.
		finishOnLoginSuccess = true;
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	protected void afterViews() {
		registService = new RegistService(getApplicationContext());
		sendSmsButton.setOnClickListener(this);
		titleBar.getLeftNaviView().setOnClickListener(this);
		// The extra must be present, because the span offsets below call phoneForSms.length().
		phoneForSms = getIntent().getStringExtra("phone_for_sms");
		randomCodeInfo = (RandomCodeRes) getIntent().getSerializableExtra(RANDOM_INFO_EXTRA);

		// The spans cover only the trailing number. The prefix is 8 characters plus two spaces, so
		// an 11-digit phone gives a length of 21 and spans from 10 to 21.
		SpannableString ss = new SpannableString("请您通过手机号码  " + phoneForSms);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_5C)), ss.length() - phoneForSms.length(),
				ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), ss.length() - phoneForSms.length(), ss.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// The second argument true makes 16 a dp size rather than a px size.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
		ss.setSpan(ass, ss.length() - phoneForSms.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		phoneNoView.setText(ss);
		// Example with randcode "1234": the text ends in "HB1234". The color and bold spans cover
		// those last 6 characters (length + 2 for "HB"), while the size span below covers only the
		// last 4.
		ss = new SpannableString("编辑短信内容  HB" + randomCodeInfo.randcode);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ffc)), ss.length()
				- randomCodeInfo.randcode.length() - 2, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), ss.length() - randomCodeInfo.randcode.length() - 2,
				ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ass = new AbsoluteSizeSpan(16, true);
		ss.setSpan(ass, ss.length() - randomCodeInfo.randcode.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		smsContentView.setText(ss);
		// Same styling for the destination number: all three spans cover exactly
		// targetnum.length() trailing characters.
		ss = new SpannableString("发送到  " + randomCodeInfo.targetnum);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ffc)), ss.length()
				- randomCodeInfo.targetnum.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), ss.length() - randomCodeInfo.targetnum.length(),
				ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ass = new AbsoluteSizeSpan(16, true);
		ss.setSpan(ass, ss.length() - randomCodeInfo.targetnum.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		sendAddrView.setText(ss);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_navi_img:
			finish();
			break;
		case R.id.sendSms:
			// ACTION_SENDTO with an smsto: URI addresses the messaging app to targetnum. The
			// "sms_body" extra fills in "HB" + randcode, the same text the label shows.
			Uri smsToUri = Uri.parse("smsto:" + randomCodeInfo.targetnum);
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", "HB" + randomCodeInfo.randcode);
			startActivityForResult(intent, REQUEST_CODE_SEND_SMS);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancelled reply to the SMS request starts the check. Any other request or result
		// code goes straight to super.
		if (requestCode == REQUEST_CODE_SEND_SMS && resultCode == RESULT_CANCELED) {
			showProgressDialog("");
			// Wait before asking the server whether the SMS has arrived
			titleBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread through the title bar's handler. The subclass override
					// moves the work to a background thread.
					validateSms();
				}
			}, 5000);

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Background
	protected void validateSms() {
		try {
			// Asks the server about this phone number. When called through PhoneValidateActivity_,
			// this blocks a background thread, not the UI thread.
			RequestVerifyRes res = registService.requestVerifyRst(phoneForSms);
			afterValidateSms(res);
		} catch (ServiceException e) {
			// A null result makes the UI step close the progress dialog and show nothing.
			afterValidateSms(null);
			// Logged after the UI is told.
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterValidateSms(RequestVerifyRes res) {
		// Dismissed first in every branch, including a null result, so the dialog from
		// onActivityResult never stays open.
		dismissProgressDialog();
		if (res != null) {
			// There are three outcomes. errno 0 with status 1 means success. errno 0 with any
			// other status asks the user to resend. A nonzero errno or null data shows the
			// server's errmsg.
			if (res.errno == 0 && res.data != null) {
				if (res.data.status == 1) {
					Intent data = new Intent();
					data.putExtra("regist_sign", res.data.sign);
					// Rebuilt as "HB" + randcode, the exact body sent by the messaging app.
					data.putExtra("regist_smscode", "HB" + randomCodeInfo.randcode);
					// SmsCheckInputActivity matches this code and reads both extras before
					// finishing this screen's flow.
					setResult(RESULT_CODE_VALIDATED, data);
					finish();
				} else {
					toast("您还未发送短信或短信内容错误，请重新发送", Toast.LENGTH_LONG);
				}
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}

	}
}
