/*
 * Second registration step: shows a code entry for the phone passed in the extras and sends the
 * typed code to the server on a background thread. A successful check passes the phone, school,
 * sign and code to UserImplementActivity_ through validateSuccess. Alternatively, tapping
 * upSmsCodeTx fetches a random code and opens PhoneValidateActivity_ for result. A RESULT_VERIFIED
 * reply reaches the same validateSuccess with the returned sign and code. Each server call shows a
 * progress dialog that its UI-thread callback dismisses.
 */
package com.zaltetia.mobile.sms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import com.zaltetia.mobile.framework.watcher.ButtonEnableWatcher;
import com.zaltetia.mobile.model.res.school.SchoolModel;
import com.zaltetia.mobile.regist.ui.SmsCheckActivity;
import com.zaltetia.mobile.ui.user.UserImplementActivity_;
import com.zaltetia.mobile.widget.InputMethodResizeLayout;
import com.zaltetia.mobile.widget.code.CodeViewHelper;
import com.zaltetia.mobile.widget.code.SendCallback;
import com.zaltetia.mobile.widget.code.SmsCheckCodeSendView;
import com.zaltetia.mobile.widget.code.TimerManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "input_smscode_layout")
public class SmsCheckInputActivity extends SmsCheckActivity implements SendCallback {
	/**
	 * Same value PhoneValidateActivity reads as a literal, since the phone is forwarded to it
	 * under this name.
	 */
	public static final String PHONE_FOR_SMS_EXTRA = "phone_for_sms";

	@ViewById(resName = "smsCodeInput")
	protected SmsCheckCodeSendView smsCodeInput;

	private ButtonEnableWatcher inputChecker;

	// 向传来的手机号发送短信校验码
	@ViewById(resName = "desc")
	protected TextView descView;

	@ViewById(resName = "upSmsCodeTx")
	protected TextView upSmsCodeTx;

	@ViewById(resName = "submitBtn")
	protected Button submitBtn;

	@ViewById(resName = "container")
	protected ScrollView containerView;

	@ViewById(resName = "resizeLayout")
	protected InputMethodResizeLayout resizeLayout;

	protected SchoolModel schoolModel;
	protected String phoneForSms; // 要发送到服务器端的手机号

	protected RegistService registService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		I = true;
		H = true;
		registService = new RegistService(this.getApplicationContext());
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void afterViews() {
		inputChecker = new ButtonEnableWatcher();

		// Must run before the description is built, because it fills phoneForSms.
		updatePhoneNum();

		// With no phone, the description view keeps whatever text the layout gives it.
		if (!TextUtils.isEmpty(phoneForSms)) {
			String desc = "" + getResources().getText(R.string.smscode_forphone);
			desc = String.format(desc, phoneForSms);
			SpannableString descTx = new SpannableString(desc);
			// The colour covers the last phoneForSms.length() characters. That is the phone only
			// when the string resource places it at the end.
			descTx.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6f6f)),
					descTx.length() - phoneForSms.length(), descTx.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			descView.setText(descTx);
		}

		super.afterViews();
	}

	/**
	 * Protected so a subclass can take the phone and school from elsewhere. The school read under
	 * "selected_shool" is forwarded under the same key in validateSuccess.
	 */
	protected void updatePhoneNum() {
		schoolModel = (SchoolModel) this.getIntent().getSerializableExtra("selected_shool");
		phoneForSms = getIntent().getStringExtra(PHONE_FOR_SMS_EXTRA);
	}

	@Override
	protected String getPhoneInputed() {
		return phoneForSms;
	}

	@Override
	protected void initViews() {
		updateTitle();
		smsCodeInput.scheduleTimer(TimerManager.getInstance().getCurrentTimeMillus());
		// The code field is added to the watcher's checked views and also feeds it text changes;
		// submitBtn is added as a view for it to enable.
		inputChecker.addNeedCheckView(smsCodeInput.getEtContent());

		smsCodeInput.getEtContent().addTextChangedListener(inputChecker);
		inputChecker.addNeedEnabledView(submitBtn);
	}

	protected void updateTitle() {
		String title = "输入验证码";
		String sl = " (2/3)";

		SpannableString sps = new SpannableString(title + sl);
		// The title is 5 characters, so 0 to 5 gets 15dp, and " (2/3)" takes 5 to 11 at 12dp in
		// color_ccc. A different title needs these offsets changed.
		sps.setSpan(new AbsoluteSizeSpan(15, true), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sps.setSpan(new AbsoluteSizeSpan(12, true), 5, sps.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ccc)), 5, sps.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		CodeViewHelper.getTitleTextView().setText(sps);
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		submitBtn.setOnClickListener(this);
		upSmsCodeTx.setOnClickListener(this);

		smsCodeInput.setOnSendCallback(this);
		// ScrollToBottomRunnable reaches containerView and resizeLayout through a ResizeListener's
		// activity field.
		resizeLayout.setOnSizeChangedListener(new ResizeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_navi_img:
			finish();
			break;
		case R.id.submitBtn:
			// The dialog is dismissed in afterValidateSmsCode, also when the request fails.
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
		// On a service failure, null is still passed on so the dialog closes before the exception
		// is logged.
		try {
			// The typed code is read on the background thread. The response goes to
			// afterValidateSmsCode on the UI thread.
			afterValidateSmsCode(registService.checkSMSCode(phoneForSms, smsCodeInput.getInputedText()));
		} catch (ServiceException sex) {
			afterValidateSmsCode(null);
			sex.printStackTrace();
		}
	}

	@UiThread
	protected void afterValidateSmsCode(CheckSMSCodeRes checkRes) {
		dismissProgressDialog();
		if (checkRes != null) {
			// errno 0 goes straight to data.sign with the typed code. Other errors show errmsg,
			// and a null response only closes the dialog.
			if (checkRes.errno == 0) {
				validateSuccess(checkRes.data.sign, smsCodeInput.getInputedText());
			} else {
				toast(checkRes.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Both the typed-code path and the verified-SMS path end here. This activity is not finished,
	 * so going back returns to it.
	 */
	protected void validateSuccess(String sign, String smsCode) {
		closeInputMethodPannel(smsCodeInput.getEtContent());

		Intent intent = new Intent(this, UserImplementActivity_.class);
		intent.putExtra("phone_for_sms", phoneForSms);
		intent.putExtra("selected_shool", schoolModel);
		intent.putExtra("regist_sign", sign);
		intent.putExtra("regist_smscode", smsCode);
		startActivity(intent);
	}

	// 从服务器获取随机码，用于生成上行短信内容
	@Background
	protected void generateSmsContent() {
		try {
			afterGenerateSms(registService.getRandomCode(phoneForSms));
		} catch (ServiceException sex) {
			afterGenerateSms(null);
			sex.printStackTrace();
		}
	}

	@UiThread
	protected void afterGenerateSms(GetRandomCodeRes ramdomRes) {
		dismissProgressDialog();
		if (ramdomRes != null) {
			if (ramdomRes.errno == 0) {
				// PhoneValidateActivity reads ramdomRes.data back as a RandomCodeRes.
				// REQUEST_SEND_SMS here marks the reply that onActivityResult checks.
				Intent intent = new Intent(this, PhoneValidateActivity_.class);
				intent.putExtra("phone_for_sms", phoneForSms);
				intent.putExtra(PhoneValidateActivity.EXTRA_RANDOM_INFO, ramdomRes.data);
				startActivityForResult(intent, PhoneValidateActivity.REQUEST_SEND_SMS);
			} else {
				toast(ramdomRes.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_VERIFIED carries extras. The sign and the "HB" code are forwarded exactly as
		// a typed code would be.
		if (requestCode == PhoneValidateActivity.REQUEST_SEND_SMS && resultCode == PhoneValidateActivity.RESULT_VERIFIED) {
			// 跳转进入下一页面
			String sign = data.getStringExtra("regist_sign");
			String smsCode = data.getStringExtra("regist_smscode");
			validateSuccess(sign, smsCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSend(final CodeViewHelper helper) {
		showProgressDialog("");
		sendSmsInBackground(new SendSmsTask(this, helper));
	}
}
