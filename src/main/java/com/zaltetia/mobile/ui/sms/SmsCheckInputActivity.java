/*
 * Screen where the user types the SMS code sent to their phone, or switches to sending an SMS
 * themselves. afterViews reads the phone, school and verifyCodeNumber extras and shows the phone
 * in the description before the parent's setup runs. A submit tap checks the typed code with the
 * server in the background. A tap on upSmsCodeTx fetches a random code and opens
 * PhoneValidateActivity_ for a result. Both paths end in validateSuccess, which opens
 * UserImplementActivity_ with the phone, school, sign and code. onSend connects the code view's
 * resend request to sendSmsInBackground and manages the progress dialog around it.
 */
package com.zaltetia.mobile.ui.sms;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.reg.res.CheckSMSCodeRes;
import com.zaltetia.mobile.biz.reg.res.GetRandomCodeRes;
import com.zaltetia.mobile.biz.regist.RegistService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.helper.BaseHelper;
import com.zaltetia.mobile.model.res.school.SchoolModel;
import com.zaltetia.mobile.regist.ui.SmsCheckActivity;
import com.zaltetia.mobile.ui.user.UserImplementActivity_;
import com.zaltetia.mobile.widget.InputMethodResizeLayout;
import com.zaltetia.mobile.widget.SizeChangeListener;
import com.zaltetia.mobile.widget.code.SmsCheckCodeSendView;
import com.zaltetia.mobile.widget.code.OnSendCallback;
import com.zaltetia.mobile.widget.code.SendResultCallback;
import com.zaltetia.mobile.widget.code.SmsTimerManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "input_smscode_layout")
public class SmsCheckInputActivity extends SmsCheckActivity implements
		OnSendCallback {

	/**
	 * Same key that PhoneValidateActivity reads as the literal "phone_for_sms", and that
	 * validateSuccess passes on.
	 */
	public static final String PHONE_FOR_SMS_EXTRA = "phone_for_sms";
	@ViewById(resName = "desc")
	protected TextView descView;
	@ViewById(resName = "smsCodeInput")
	protected SmsCheckCodeSendView codeInputView;
	@ViewById(resName = "submitBtn")
	protected Button submitButton;
	@ViewById(resName = "upSmsCodeTx")
	protected TextView upSmsCodeView;
	@ViewById(resName = "container")
	protected ScrollView scrollContainer;
	@ViewById(resName = "resizeLayout")
	protected InputMethodResizeLayout resizeLayout;

	protected String phoneNumber;
	protected SchoolModel school;
	protected String verifyCodeNumber;
	protected RegistService registService;

	/**
	 * Given the code field to check and the submit button to enable. It is created in afterViews
	 * and must exist before initViews dereferences it.
	 */
	private BaseHelper inputWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		finishOnLoginSuccess = true;
		// Created before the base onCreate, so it is ready before any view binding or click can
		// reach the background calls.
		registService = new RegistService(getApplicationContext());
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void afterViews() {
		inputWatcher = new BaseHelper();
		updatePhoneNum();
		// A null or empty phone leaves the description as the layout defines it.
		if (!TextUtils.isEmpty(phoneNumber)) {
			String desc = "" + getResources().getText(R.string.smscode_forphone);
			desc = String.format(desc, phoneNumber);
			SpannableString ss = new SpannableString(desc);
			// The span covers the last phoneNumber.length() characters. That matches the number
			// only while the smscode_forphone string ends with its placeholder.
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.color_6f6f)),
					ss.length() - phoneNumber.length(), ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			descView.setText(ss);
		}
		super.afterViews();
	}

	protected void updatePhoneNum() {
		// Key spelled "selected_shool". The same key carries the school on to
		// UserImplementActivity_.
		school = (SchoolModel) getIntent().getSerializableExtra(
				"selected_shool");
		phoneNumber = getIntent().getStringExtra(PHONE_FOR_SMS_EXTRA);
		// May be null. getVerifyCodeNumber returns it, and validateSmsCode sends it with the code.
		verifyCodeNumber = getIntent().getStringExtra("verifyCodeNumber");

	}

	@Override
	protected String getVerifyCodeNumber() {
		return verifyCodeNumber;
	}


	@Override
	protected String getPhoneInputed() {
		return phoneNumber;
	}

	@Override
	protected void initViews() {
		// Starts the send view's countdown from the value held by the shared SmsTimerManager
		// instance.
		codeInputView.scheduleTimer(SmsTimerManager.getInstance()
				.getCurrentTimeMillus());

		// The watcher receives every text change of the code field and decides the submit button's
		// enabled state from it.
		inputWatcher.addNeedCheckView(codeInputView.getEtContent());
		codeInputView.getEtContent().addTextChangedListener(inputWatcher);

		inputWatcher.addNeedEnabledView(submitButton);
	}

	@Override
	protected void initListeners() {
		// The parent's listeners are set first, and then this screen adds its own.
		super.initListeners();
		submitButton.setOnClickListener(this);

		upSmsCodeView.setOnClickListener(this);

		codeInputView.setOnSendCallback(this);

		// Scroll to the bottom when the soft keyboard shrinks the layout
		resizeLayout.setOnSizeChangedListener(new SizeChangeListener() {

			@Override
			public void onSizeChange(int w, int h, int oldw, int oldh) {
				// Only a shrink of more than 150 px scrolls, such as 1200 to 800 (a difference of
				// 400). A shrink from 1200 to 1100, or any growth, does nothing.
				if (oldh > h && oldh - h > 150) {
					// Posting defers the scroll until the resized layout has been laid out, so
					// getBottom reflects the new size.
					scrollContainer.post(new Runnable() {
						@Override
						public void run() {
							scrollContainer.scrollTo(0,
									resizeLayout.getBottom());
						}
					});
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left_navi_img:
			finish();
			break;
		case R.id.submitBtn:
			// The dialog is shown on the UI thread before the background call.
			// afterValidateSmsCode dismisses it.
			showProgressDialog("");
			validateSmsCode();
			break;
		case R.id.upSmsCodeTx:
			showProgressDialog("");
			generateSmsContent();
			break;
		}
	}

	@Background
	protected void validateSmsCode() {
		CheckSMSCodeRes res = null;
		try {
			// Sends the phone, the typed text and the verify code number in one server check.
			res = registService.checkSMSCode(phoneNumber,
					codeInputView.getInputedText(), getVerifyCodeNumber());
			afterValidateSmsCode(res);
		} catch (ServiceException e) {
			// A null result only dismisses the dialog. The exception is logged afterwards.
			afterValidateSmsCode(null);
			e.printStackTrace();
		}

	}

	@UiThread
	protected void afterValidateSmsCode(CheckSMSCodeRes res) {
		dismissProgressDialog();
		if (res != null) {
			if (res.errno == 0) {
				// On errno 0 the server's sign and the code as typed are passed on.
				validateSuccess(res.data.sign, codeInputView.getInputedText());

			} else {
				toast(res.errmsg, Toast.LENGTH_SHORT);
			}
		}

	}

	/**
	 * Shared end of both paths: the typed code, and a code returned by PhoneValidateActivity. This
	 * activity stays on the back stack.
	 */
	protected void validateSuccess(String sign, String validateCode) {
		// Closes the keyboard before the next screen opens.
		closeInputMethodPanel(codeInputView.getEtContent());
		Intent intent = new Intent(SmsCheckInputActivity.this,
				UserImplementActivity_.class);
		intent.putExtra(PHONE_FOR_SMS_EXTRA, phoneNumber);
		intent.putExtra("selected_shool", school);
		intent.putExtra("regist_sign", sign);
		intent.putExtra("regist_smscode", validateCode);
		startActivity(intent);
	}

	@Background
	protected void generateSmsContent() {
		GetRandomCodeRes res = null;
		try {
			// res.data is forwarded as the RANDOM_INFO_EXTRA, which PhoneValidateActivity casts to
			// RandomCodeRes. It must therefore be of that type.
			res = registService.getRandomCode(phoneNumber);
			afterGenerateSms(res);
		} catch (ServiceException e) {
			afterGenerateSms(null);
			e.printStackTrace();
		}

	}

	@UiThread
	protected void afterGenerateSms(GetRandomCodeRes res) {
		dismissProgressDialog();
		if (res != null) {
			if (res.errno == 0) {
				Intent intent = new Intent(SmsCheckInputActivity.this,
						PhoneValidateActivity_.class);
				intent.putExtra(PHONE_FOR_SMS_EXTRA,
						phoneNumber);
				intent.putExtra(PhoneValidateActivity.RANDOM_INFO_EXTRA,
						res.data);
				// Reuses REQUEST_CODE_SEND_SMS to tell PhoneValidateActivity's reply apart in
				// onActivityResult.
				startActivityForResult(intent, PhoneValidateActivity.REQUEST_CODE_SEND_SMS);
			} else {
				toast(res.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the validated result is handled. On that path PhoneValidateActivity always attaches
		// data with both extras.
		if (requestCode == PhoneValidateActivity.REQUEST_CODE_SEND_SMS && resultCode == PhoneValidateActivity.RESULT_CODE_VALIDATED) {
			String sign = data.getStringExtra("regist_sign");
			String smsCode = data.getStringExtra("regist_smscode");
			validateSuccess(sign, smsCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSend(final SendResultCallback callback) {
		showProgressDialog("");
		sendSmsInBackground(new SendResultCallback() {

			@Override
			public void onSuccess() {
				dismissProgressDialog();
				callback.onSuccess();
			}

			@Override
			public void onFail() {
				dismissProgressDialog();
				callback.onFail();
			}

		});
	}

}
