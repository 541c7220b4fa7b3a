/*
 * Screen that changes the phone number bound to the account. The user enters a new number, loads
 * an image code for it, then requests an SMS code. That request goes out on a background thread
 * with the phone number and the typed image code, and a failed request refreshes the image code.
 * Submitting checks the inputs in a fixed order, sends the number and SMS code in the background,
 * and on success writes the new number into the cached user info, persists it and closes the
 * screen. The services and user info are created in onCreate, before the views are bound.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.biz.phone.BindPhoneService;
import com.zaltetia.mobile.biz.regist.RegistService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.presonsetting.other.ModifyBindPhoneRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.sms.VerifyCodeGetterView;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.code.OnSendCallback;
import com.zaltetia.mobile.widget.code.SendResultCallback;
import com.zaltetia.mobile.widget.code.SmsCheckCodeSendView;
import com.zaltetia.mobile.widget.view.TableInputView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 绑定手机展示界面
 */
@EActivity(resName = "modify_phonenum_layout")
public class ModifyPhoneNumActivity extends BaseActivity implements
		View.OnClickListener {

	private final String tag = ModifyPhoneNumActivity.class.getSimpleName();

	@ViewById(resName = "titleView")
	protected TitleBar titleBar;			//标题栏

	@ViewById(resName = "phoneNoInput")
	protected TableInputView phoneNumInput;	//手机号输入框

	@ViewById(resName = "smsCodeInput")
	protected SmsCheckCodeSendView smsCodeInput;	//验证码输入框和发送验证码View

	@ViewById(resName = "submitBindPhone")
	protected Button submitButton;		//提交绑定

	@ViewById(resName = "verifyCodeGetterView")
	protected VerifyCodeGetterView verifyCodeGetterView;

	private UserInfo userInfo;			//用户基本信息，手机号在里面

	private UserDataService userDataService; // Person Info Local Store

	protected RegistService registService;

	private BindPhoneService bindPhoneService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userDataService = new UserInfoFileServiceImpl(this);
		// Loaded here so validateInput can compare the entered number against the stored mobile
		// number.
		userInfo = userDataService.getUserInfo();
		registService = new RegistService(getApplicationContext());
		bindPhoneService = new BindPhoneService(getApplicationContext());
	}

	@AfterViews
	protected void afterInflat() {
		verifyCodeGetterView.numberInput.setHintTextColor(getResources()
				.getColor(R.color.color_ddd));
		bindListeners();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Only on gaining focus: the left padding becomes 0 and the top padding is copied from
			// the first child, which is read once layout exists. The content-padding call below
			// runs on every focus change, whether gained or lost.
			verifyCodeGetterView.numberInput.setPadding(
					0,
					verifyCodeGetterView.numberInput.getChildAt(0)
							.getPaddingTop(),
					verifyCodeGetterView.numberInput.getPaddingRight(),
					verifyCodeGetterView.numberInput.getPaddingBottom());
		}
		verifyCodeGetterView.numberInput.setContentPadding(0, -1, -1, -1);
	}

	private void bindListeners() {
		titleBar.setLeftNaviViewListener(this);
		titleBar.setRightNaviViewListener(this);
		submitButton.setOnClickListener(this);
		smsCodeInput.setOnClickListener(this);
		verifyCodeGetterView.codeView.setOnClickListener(this);
		verifyCodeGetterView.refreshView.setOnClickListener(this);
		// The SMS view calls this when the user asks for a code; afterSmsSend later reports back
		// through the passed callback.
		smsCodeInput.setOnSendCallback(new OnSendCallback() {

			@Override
			public void onSend(SendResultCallback callback) {
				if (TextUtils.isEmpty(phoneNumInput.contentInput.getText().toString())
						|| !isPhoneNumValid()) {
					toast(getString(R.string.phone_num_error), Toast.LENGTH_LONG);
					// Re-enables the request control so the user can try again after entering a
					// bad number.
					smsCodeInput.getCheckReqView().setEnabled(true);
				} else {
					showProgressDialog("");
					sendSmsInBackground(callback);
				}
			}
		});
	}

	@Background
	protected void sendSmsInBackground(SendResultCallback callback) {
		try {
			BaseResModel res = bindPhoneService.sendPhoneSMSReq(
					"" + phoneNumInput.contentInput.getText().toString(), verifyCodeGetterView.numberInput.getInputedText(), "1");
			afterSmsSend(res, callback);
		}catch(ServiceException se){
			// Close the dialog before logging, since afterSmsSend will not run.
			dismissProgressDialog();
			se.printStackTrace();
		}
	}

	@UiThread
	protected void afterSmsSend(BaseResModel res, SendResultCallback callback) {
		dismissProgressDialog();
		// A null reply only closes the dialog, and neither callback method is called.
		if (res != null) {
			if (res.errno==0) {
				callback.onSuccess();
			} else {
				toast(res.errmsg, Toast.LENGTH_SHORT);
				callback.onFail();
				// Simulates a tap on the image code, so onClick loads a fresh one for the next
				// attempt.
				verifyCodeGetterView.codeView.performClick();
			}
		}
	}
	/**
	 * Checks stop at the first failure, each with its own message: empty number, wrong format, the
	 * number already stored, then an empty SMS code. For example, entering the stored mobile
	 * number shows the same-number message and returns false.
	 */
	private boolean validateInput(){
		boolean isValid = false;
		if (TextUtils.isEmpty(phoneNumInput.contentInput.getText().toString())) {
			toast(getString(R.string.phone_num_empty_msg), Toast.LENGTH_LONG);
		} else if (!isPhoneNumValid()) {
			toast(getString(R.string.phone_num_error), Toast.LENGTH_LONG);
			smsCodeInput.getCheckReqView().setEnabled(true);
		} 
		else if (TextUtils.equals(phoneNumInput.contentInput.getText().toString(), userInfo.mobile)){
			toast(getString(R.string.same_phone_num_msg), Toast.LENGTH_LONG);
			smsCodeInput.getCheckReqView().setEnabled(true);
		}
		else if (TextUtils.isEmpty(smsCodeInput.getInputedText())) {
			toast(getString(R.string.phone_num_code_msg), Toast.LENGTH_LONG);
		} else {
			isValid = true;
		}
		return isValid;
	}
	
	private boolean isPhoneNumValid() {
		// Matches exactly 11 digits starting with 1: "12345678901" passes, while "1234567890" (10
		// digits) and "22345678901" fail.
		return ("" + phoneNumInput.contentInput.getText().toString())
				.matches("1\\d{10}");
	}

	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.submitBindPhone:
			if (validateInput()){
				showProgressDialog("");
				modifyBindPhone();
			}
			break;
		case R.id.left_navi_img:
			finish();
			break;
		// The image and its refresh control both reload the image code, but only for a well-formed
		// number.
		case R.id.verifyCodeView:
		case R.id.verifyCodeRefreshView:
			if (isPhoneNumValid()) {
				verifyCodeGetterView.showCodeView();
				showInputMethodPannel(verifyCodeGetterView.numberInput);
				
				Uri uri = Uri.parse(
						HBCardLinks.getUserUtilServiceUrl()
								+ "?act=GetImageCode&mobile="
								+ phoneNumInput.contentInput.getText());
				// The URI depends only on the phone number, so it is evicted from Fresco's caches
				// to force a new image on each tap.
				Fresco.getImagePipeline().evictFromCache(uri);
				verifyCodeGetterView.codeView.setImageURI(uri);
			} else {
				toast("请输入正确的手机号", Toast.LENGTH_LONG);
			}
			break;

		default:
			break;
		}
	}
	
	@Background
	protected void modifyBindPhone(){
		try{
			PersonSettingService mStyleService = new PersonSettingService(
					ModifyPhoneNumActivity.this);
			ModifyBindPhoneRes res = mStyleService
					.modifyBindPhone(phoneNumInput.contentInput
							.getText().toString(), smsCodeInput.getInputedText());
			processModifyPhone(res);
			
		}catch(ServiceException se){
			dismissProgressDialog();
			se.printStackTrace();
		}
	}
	
	@UiThread
	protected void processModifyPhone(ModifyBindPhoneRes res){
		dismissProgressDialog();
		// A null reply only closes the dialog.
		if (res != null) {
			if (ResponseUtils.isResponseSucess(res)) {
				// On success, the server's errmsg is shown as the confirmation text.
				toast(res.errmsg, Toast.LENGTH_LONG);
				userInfo.mobile = phoneNumInput.contentInput.getText().toString().toString();
				userDataService.saveUserInfo(userInfo);
				finish();
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}
}
