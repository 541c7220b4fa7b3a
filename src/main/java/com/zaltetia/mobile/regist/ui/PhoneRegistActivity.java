/*
 * Phone-number registration screen. The user enters a phone number, an optional image code and an
 * SMS code, and once the server accepts them the flow moves on to UserImplementActivity_ carrying
 * the phone, the school passed in, a sign and the SMS code. There are two routes to that point.
 * The next-step button checks the typed code through validateSmsCode and afterValidateSmsCode,
 * while the upSmsCodeTx text fetches data through generateSmsContent and opens
 * PhoneValidateActivity_ for a result that feeds validateSuccess. onSend lets the SMS code view
 * send a message after a confirmation dialog.
 */
package com.zaltetia.mobile.regist.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.biz.reg.res.CheckSMSCodeRes;
import com.zaltetia.mobile.biz.reg.res.GetRandomCodeRes;
import com.zaltetia.mobile.biz.regist.RegistService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.helper.BaseHelper;
import com.zaltetia.mobile.model.res.school.SchoolModel;
import com.zaltetia.mobile.ui.sms.PhoneValidateActivity_;
import com.zaltetia.mobile.ui.user.UserImplementActivity_;
import com.zaltetia.mobile.widget.code.SmsCheckCodeSendView;
import com.zaltetia.mobile.widget.code.OnSendCallback;
import com.zaltetia.mobile.widget.code.SendResultCallback;
import com.zaltetia.mobile.widget.code.SmsTimerManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName="phone_regist_layout")
public class PhoneRegistActivity extends SmsCheckActivity implements OnSendCallback {
	@ViewById(resName="nextStep")
	protected Button nextStepButton;
	@ViewById(resName="upSmsCodeTx")
	protected TextView upSmsCodeText;
	@ViewById(resName="smsCodeInput")
	protected SmsCheckCodeSendView smsCodeSendView;
	
	protected RegistService registService;
	private BaseHelper inputChecker;
	
	/**
	 * Read from the selected_shool extra in onCreate; it is null when the extra is absent and is
	 * passed on unchanged by validateSuccess.
	 */
	private SchoolModel school;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both assignments happen before super.onCreate, so they are already set when any
		// base-class onCreate code runs.
		finishOnLoginSuccess = true;
		registService = new RegistService(getApplicationContext());
		super.onCreate(savedInstanceState);
		
		school = (SchoolModel)getIntent().getSerializableExtra("selected_shool");
	}
	
	@Override
	protected void initViews() {
		// One BaseHelper serves all three inputs. It is added as a TextWatcher to the phone,
		// SMS-code and image-code fields, each field is registered with addNeedCheckView, and the
		// next-step button is registered with addNeedEnabledView.
		inputChecker = new BaseHelper();
		phoneInput.addTextChangedListener(inputChecker);
		inputChecker.addNeedCheckView(phoneInput.getEtContent());
		smsCodeSendView.getEtContent().addTextChangedListener(inputChecker);
		inputChecker.addNeedCheckView(smsCodeSendView.getEtContent());
		verifyCodeGetter.numberInput.getEtContent().addTextChangedListener(inputChecker);
		inputChecker.addNeedCheckView(verifyCodeGetter.numberInput.getEtContent());
		inputChecker.addNeedEnabledView(nextStepButton);
		showInputMethodPannel(phoneInput.getEtContent());
		verifyCodeGetter.setOnClickListener(this);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		nextStepButton.setOnClickListener(this);
		smsCodeSendView.setOnSendCallback(this);
		upSmsCodeText.setOnClickListener(this);
		// Every edit to the phone number, deletions included, calls releaseTimer on the
		// SmsTimerManager singleton.
		phoneInput.getEtContent().addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				SmsTimerManager.getInstance().releaseTimer();
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.verifyCodeRefreshView:
		case R.id.verifyCodeView:
			// An image code needs a well-formed phone number, because the number becomes part of
			// the image URL below.
			if(!checkPhone()) {
				toast("请输入正确的手机号", Toast.LENGTH_LONG);
				return;
			}
			verifyCodeGetter.showCodeView();
			showInputMethodPannel(verifyCodeGetter.numberInput.getEtContent());
			// The URL depends only on the phone number, so repeat taps with the same number give
			// the same URI. Evicting it from Fresco's cache first makes setImageURI fetch a fresh
			// image instead of showing the cached one.
			final Uri imageUri = Uri.parse(HBCardLinks.getUserUtilServiceUrl() + "?act=GetImageCode&mobile=" + phoneInput.getInputedText());
			Fresco.getImagePipeline().evictFromCache(imageUri);
			verifyCodeGetter.codeView.setImageURI(imageUri);
			break;
		case R.id.left_navi_img:
			this.finish();
			break;
		case R.id.nextStep:
			// Next step needs a well-formed number and a non-empty SMS code. If either check
			// fails, the code only shows a toast and leaves the screen as it is.
			if(!checkPhone()) {
				toast("手机号码格式错误", Toast.LENGTH_SHORT);
				break;
			}
			if(TextUtils.isEmpty(smsCodeSendView.getEtContent().getText())) {
				toast("输入短信验证码", Toast.LENGTH_SHORT);
				break;
			}
			// afterValidateSmsCode dismisses this dialog whatever the outcome.
			showProgressDialog("");
			validateSmsCode();
			break;
		case R.id.upSmsCodeTx:
			if(!checkPhone()) {
				toast("请输入正确的手机号", Toast.LENGTH_LONG);
				break;
			}
			showProgressDialog("");
			// afterGenerateSms dismisses the dialog and, when errno is 0, opens
			// PhoneValidateActivity_.
			generateSmsContent();
			break;
		}
	}
	
	@Background
	protected void validateSmsCode(){
		try{
			// Prefixing with an empty string turns the Editable into a String. A ServiceException
			// is reported as a null result, so the UI step still runs.
			afterValidateSmsCode(registService.checkSMSCode(""+phoneInput.getEtContent().getText(), smsCodeSendView.getInputedText(),getVerifyCodeNumber()));
		}catch(ServiceException e){
			afterValidateSmsCode(null);
			e.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterValidateSmsCode(CheckSMSCodeRes res){
		dismissProgressDialog();
		// A null result only dismisses the dialog and shows no message. errno 0 moves on with the
		// server's sign and the typed SMS code; any other errno shows errmsg as a toast.
		if(res != null) {
			if(res.errno == 0) {
				validateSuccess(res.data.sign, smsCodeSendView.getInputedText());
			}else{
				toast(res.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}
	
	@Background
	protected void generateSmsContent(){
		try{
			afterGenerateSms(registService.getRandomCode(""+phoneInput.getEtContent().getText()));
		}catch(ServiceException e){
			afterGenerateSms(null);
			e.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterGenerateSms(GetRandomCodeRes res){
		dismissProgressDialog();
		if(res != null) {
			if(res.errno == 0) {
				Intent intent = new Intent(this,PhoneValidateActivity_.class);
				intent.putExtra("phone_for_sms", ""+phoneInput.getEtContent().getText());
				intent.putExtra("ramdomInfo", res.data);
				// onActivityResult looks for request code 17 and acts only when it comes back with
				// result code 18.
				startActivityForResult(intent, 17);
			}else{
				toast(res.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Only request 17 returning result 18 continues the flow. In that case the sign and SMS
		// code come from the result's regist_sign and regist_smscode extras rather than from the
		// input field.
		if(requestCode == 17 && resultCode == 18){
			validateSuccess(data.getStringExtra("regist_sign"),data.getStringExtra("regist_smscode"));
		}
		super.onActivityResult(requestCode,resultCode, data);
	}
	
	/**
	 * Common end point of both validation routes. It closes the keyboard on the SMS field and
	 * starts UserImplementActivity_ without calling finish on this screen.
	 */
	protected void validateSuccess(String sign, String smsCode){
		closeInputMethodPanel(smsCodeSendView.getEtContent());
		Intent intent = new Intent(PhoneRegistActivity.this,UserImplementActivity_.class);
		intent.putExtra("phone_for_sms", ""+phoneInput.getEtContent().getText());
		intent.putExtra("selected_shool", school);
		intent.putExtra("regist_sign", sign);
		intent.putExtra("regist_smscode", smsCode);
		startActivity(intent);
	}

	@Override
	public void onSend(final SendResultCallback callback) {
		// An invalid number fails the callback at once, before any dialog is shown.
		if(!checkPhone()) {
			toast("手机号码格式错误", Toast.LENGTH_SHORT);
			callback.onFail();
			return;
		}
		alert("确认手机号码", "我们将发送验证码短信到这个号码:" + phoneInput.getEtContent().getText(), "好", new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showProgressDialog("");
				// The wrapper dismisses the progress dialog and then forwards the outcome;
				// SmsCheckActivity's afterSmsSend calls it on the main thread.
				sendSmsInBackground(new SendResultCallback(){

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
			
		}, "取消", new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Cancelling counts as a failed send for the caller's callback.
				dismissProgressDialog();
				callback.onFail();
			}
			
		});
	}

}
