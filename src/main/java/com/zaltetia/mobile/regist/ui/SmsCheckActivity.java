/*
 * Shared base for SMS-check screens. It owns the phone input, the title bar and the image-code
 * view, and sends the SMS request through BindPhoneService. Once views are bound, afterViews
 * creates the service, then calls the subclass's initViews, then initListeners, which routes the
 * back view and both image-code views to the subclass's onClick. sendSmsInBackground reports its
 * outcome to a SendResultCallback through afterSmsSend.
 */
package com.zaltetia.mobile.regist.ui;

import android.view.View;
import android.widget.Toast;

import com.zaltetia.mobile.biz.phone.BindPhoneService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.sms.VerifyCodeGetterView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.code.SendResultCallback;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class SmsCheckActivity extends BaseActivity implements View.OnClickListener {
	@ViewById(resName="phoneNoInput")
	protected InputEditText phoneInput;
	@ViewById(resName="titlebar")
	protected TitleBar titleBar;
	@ViewById(resName="verifyCodeGetterView")
	protected VerifyCodeGetterView verifyCodeGetter;
	protected abstract void initViews();
	
	private BindPhoneService bindPhoneService;
	
	@AfterViews
	protected void afterViews(){
		// Created before initViews and initListeners, so no listener they install can reach
		// sendSmsInBackground while the service is still null.
		bindPhoneService = new BindPhoneService(getApplicationContext());
		initViews();
		initListeners();
	}
	
	protected void initListeners(){
		titleBar.getLeftNaviView().setOnClickListener(this);
		verifyCodeGetter.refreshView.setOnClickListener(this);
		verifyCodeGetter.codeView.setOnClickListener(this);
	}
	
	protected String getVerifyCodeNumber(){
		return verifyCodeGetter.numberInput.getInputedText();
	}
	
	@Background
	protected void sendSmsInBackground(final SendResultCallback call) {
		try{
			// Sends the typed number and image code. A ServiceException becomes a null model, so
			// the callback still receives onFail.
			afterSmsSend(bindPhoneService.sendPhoneSMSReq(getPhoneInputed(), getVerifyCodeNumber(),"1"), call);
		}catch(ServiceException e){
			afterSmsSend(null, call);
			e.printStackTrace();
		}
	}
	
	protected String getPhoneInputed(){
		return ""+phoneInput.getEtContent().getText();
	}
	
	@UiThread
	protected void afterSmsSend(BaseResModel model,SendResultCallback call){
		dismissProgressDialog();
		if(model == null) {
			call.onFail();
		}else{
			// On a server error the code shows errmsg as a toast, fails the callback and clicks
			// the image-code view programmatically, which runs this activity's onClick. Only errno
			// 0 counts as success.
			if(model.errno != 0) {
				toast(model.errmsg, Toast.LENGTH_SHORT);
				call.onFail();
				verifyCodeGetter.codeView.performClick();
			}else{
				call.onSuccess();
			}
		}
	}
	
	protected boolean checkPhone(){
		// Accepts eleven digits starting with 1. For example, 12345678901 matches, while the
		// ten-digit 2345678901 and 22345678901 do not. A null text becomes the string null and
		// fails.
		return (""+phoneInput.getEtContent().getText()).matches("1\\d{10}");
	}
}
