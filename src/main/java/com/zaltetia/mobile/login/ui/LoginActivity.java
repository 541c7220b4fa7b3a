/*
 * Phone-number and SMS-code login screen. Two inputs feed one text watcher that controls the login
 * button. A number matching 1 followed by ten digits unlocks the image captcha, the SMS request
 * and the login call. Login runs on a background thread and returns its result on the UI thread,
 * where an update dialog may come before finishLogin. finishLogin stores the user, starts the sync
 * jobs, releases the LoginManager lock with true and restarts the main task. When login_from is
 * from_logout or from_timeout, back and the title-bar button cancel the login instead: the lock is
 * released with false and a cancel broadcast is sent.
 */
package com.zaltetia.mobile.login.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.app.sync.SuggestDataSyncUtil;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.login.LoginManager;
import com.zaltetia.mobile.biz.login.LoginService;
import com.zaltetia.mobile.biz.login.res.LoginRes;
import com.zaltetia.mobile.biz.phone.BindPhoneService;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.helper.BaseHelper;
import com.zaltetia.mobile.login.update.ApkUpdateCallback;
import com.zaltetia.mobile.download.ApkDownloadTask;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.update.UpdateInfo;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.sms.VerifyCodeGetterView;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.code.OnSendCallback;
import com.zaltetia.mobile.widget.code.SendResultCallback;
import com.zaltetia.mobile.widget.code.SmsCheckCodeSendView;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "login_layout")
public class LoginActivity  extends BaseActivity implements OnClickListener {

	
	@ViewById(resName="titlebar")
	protected TitleBar titleBar;
	@ViewById(resName="phoneNoInput")
	protected InputEditText phoneNoInput;
	@ViewById(resName="smsCodeInput")
	protected SmsCheckCodeSendView smsCodeSendView;
	@ViewById(resName="loginBtn")
	protected Button loginButton;
	@ViewById(resName="verifyCodeGetterView")
	protected VerifyCodeGetterView verifyCodeGetter;
	
	private UserDataService userDataService;
	private LoginService loginService;
	private BindPhoneService bindPhoneService;
	
	/**
	 * Shared TextWatcher on both input fields, with loginButton registered as the view it enables
	 * or disables.
	 */
	private BaseHelper inputWatcher;
	
	/**
	 * True when the next back press should only show the exit hint. It is set false for 5 seconds
	 * after a hint, so a second press inside that window cancels the login.
	 */
	private boolean exitHintAllowed = true;
	private PreferenceStore settingsStore;
	
	private TabConfigUtils tabConfigUtils;
	private SuggestDataSyncUtil suggestDataSyncUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created here rather than in afterViews; finishLogin uses both, so they must exist before
		// any login completes.
		tabConfigUtils = new TabConfigUtils(getApplicationContext());
		suggestDataSyncUtil = new SuggestDataSyncUtil(getApplicationContext());
	}
	
	/**
	 * Example on a passive login screen: back at 0 s shows the hint and consumes the key; back at
	 * 3 s calls cancelLogin and then falls through to default key handling; back at 6 s would show
	 * the hint again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// 如果是被动登录界面，按返回键，提示用户要二次确认才退出
		if(keyCode == KeyEvent.KEYCODE_BACK && ("from_logout".equals(getIntent().getStringExtra("login_from")) || "from_timeout".equals(getIntent().getStringExtra("login_from")))){
			if(exitHintAllowed){
				Toast toast = Toast.makeText(getApplicationContext(),"再点击一次退出", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
				toast.show();
				exitHintAllowed = false;
				// Posting on the decor view runs the reset on the UI thread after 5000 ms, the
				// same thread that reads the flag.
				getWindow().getDecorView().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						exitHintAllowed = true;
					}
				}, 5*1000);
				return true;
			}else{
				cancelLogin();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@AfterViews
	void afterViews() {
		// Services are built only after views are bound, and setListeners runs after them, so no
		// listener can fire while they are still null.
		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		loginService = new LoginService(getApplicationContext());
		bindPhoneService = new BindPhoneService(getApplicationContext());
		settingsStore = PreferenceStore.getInstance(getApplicationContext());
		
		inputWatcher = new BaseHelper();
		
		inputWatcher.addNeedEnabledView(loginButton);
		// Each field is both watched for changes and registered as a field to check, so edits to
		// either one re-evaluate the login button.
		phoneNoInput.getEtContent().addTextChangedListener(inputWatcher);
		inputWatcher.addNeedCheckView(phoneNoInput.getEtContent());
		
		smsCodeSendView.getEtContent().addTextChangedListener(inputWatcher);
		inputWatcher.addNeedCheckView(smsCodeSendView.getEtContent());
		
		setListeners();
		showInputMethodPannel(phoneNoInput.getEtContent());
	}
	// 检测手机格式是否正确：1\d{10}
	private boolean isPhoneValid(){
		// 1\d{10}
		return (""+phoneNoInput.getEtContent().getText()).matches("1\\d{10}");    
	}

	private void setListeners(){
		
		smsCodeSendView.setOnSendCallback(new OnSendCallback() {
			@Override
			public void onSend(final SendResultCallback callback) {
				// With an invalid number the request view is re-enabled for a retry, and the
				// callback is not called in that branch.
				if(isPhoneValid()){
					showProgressDialog("");
					sendSmsInBackground(callback);
				}else{
					toast("请输入正确的手机号",Toast.LENGTH_LONG);
					smsCodeSendView.getCheckReqView().setEnabled(true);
				}
			}
		});
		titleBar.getLeftNaviView().setOnClickListener(this);
		loginButton.setOnClickListener(this);
		// Both captcha views lead to the same onClick case, which reloads the image for the
		// current number.
		verifyCodeGetter.refreshView.setOnClickListener(this);
		verifyCodeGetter.codeView.setOnClickListener(this);
	}
	
	@Background
	protected void sendSmsInBackground(SendResultCallback callback){
		try{
			// Sends the phone number, the typed captcha digits and a fixed "2" argument; the
			// response goes to afterSmsSend on the UI thread.
			afterSmsSend(bindPhoneService.sendPhoneSMSReq(""+phoneNoInput.getEtContent().getText(),verifyCodeGetter.numberInput.getInputedText(),"2"),callback);
		}catch(ServiceException e){
			// A null result makes afterSmsSend call callback.onFail.
			afterSmsSend(null,callback);
			dismissProgressDialog();
			e.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterSmsSend(BaseResModel resModel,SendResultCallback callback){
		dismissProgressDialog();
		if(resModel == null){
			callback.onFail();
		}else if(resModel.errno == 0){
			callback.onSuccess();
		}else if(1011 == resModel.errno){
			toast("您的手机号没有注册,请您确认您上次使用这个手机号登录的吗?",Toast.LENGTH_SHORT);
			smsCodeSendView.getCheckReqView().setEnabled(true);
		}else{
			toast(resModel.errmsg,Toast.LENGTH_SHORT);
			callback.onFail();	
			// Any other error fails the callback and clicks the captcha view, which runs onClick
			// and loads a fresh captcha image.
			verifyCodeGetter.codeView.performClick();
		}
	}
	@Background
	protected void login(){
		try{
			// Sends phone, captcha digits and SMS code. On a ServiceException only the progress
			// dialog closes, and afterLogin is not reached.
			afterLogin(loginService.login(phoneNoInput.getInputedText(),verifyCodeGetter.numberInput.getInputedText(),smsCodeSendView.getText()));
		}catch(ServiceException e){
			dismissProgressDialog();
			e.printStackTrace();
		}
	}
	
	/**
	 *  登录返回后逻辑：
	 *  1.如果有升级包,则先升级(根据低/高升级决定是否可以取消)
	 *  2.如果没有升级包,则直接完成登录    
	 * @param res
	 */		
	@UiThread
	protected void afterLogin(final LoginRes res){
		dismissProgressDialog();
		// A null response does nothing beyond closing the dialog; a nonzero errno only shows
		// errmsg.
		if(res!=null){
			if(res.errno==0){
				if(res.data.pkg != null){
					final UpdateInfo updateInfo = res.data.pkg;
					// Only type "low" forces the update. In that case the cancel label is null and
					// needForceUpdate is passed as the last argument to alert.
					final boolean needForceUpdate = "low".equals(res.data.pkg.type);
					
					
					boolean needNotifyUpdate = true;
					if(!needForceUpdate){
						// For optional updates, a version already declined skips the dialog.
						// Example: saved "2.1" and offered "2.1" go straight to finishLogin, while
						// offered "2.2" shows the dialog again.
						String lastVersion = settingsStore.getString("last_version_key");
						if(lastVersion.equals(updateInfo.info.version)){
							needNotifyUpdate = false;
						}
					}
					if(needNotifyUpdate){
						alert("检测到新版本:"+updateInfo.info.version, TextUtils.isEmpty(updateInfo.info.desc)?"":updateInfo.info.desc ,getString(R.string.update), new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The update button starts the download and does not call
								// finishLogin; ApkUpdateCallback takes over from here.
								new ApkDownloadTask(getApplicationContext(),new ApkUpdateCallback(LoginActivity.this)).execute(updateInfo.info.download,ApkUpdateCallback.APK_FILE_NAME);
							}
						}, needForceUpdate?null:getString(R.string.cancel_sel), new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Storing the declined version makes the next login that offers
								// the same version skip the prompt.
								settingsStore.saveString("last_version_key", ""+updateInfo.info.version);
								finishLogin(res);
							}
						},needForceUpdate);
					}else{
						finishLogin(res);
					}
				}else{
					finishLogin(res);
				}
			}else{
				toast(res.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}
	
	private void finishLogin(LoginRes res){
		// 登录成功后清空推送数据
		PreferenceStore pushPreferences = PreferenceStore.getInstance(getApplicationContext());
		// Both keys are reset to 0 on every successful login.
		pushPreferences.saveInt("p", 0);
		pushPreferences.saveInt("m", 0);
		
		// Copies the nested beauty status into the top-level field before the whole data object is
		// saved.
		res.data.beauty_status = res.data.user_status.beauty;
		userDataService.saveUserInfo(res.data);
		// 成功登陆后就是绑定的
		userDataService.setMobileBindFlag(res.data.userid, true);
		settingsStore.saveString("filter", res.data.default_filter);
		
		tabConfigUtils.syncTabList();
		suggestDataSyncUtil.syncSuggestData();
		
		// true here, versus false in cancelLogin, is how callers waiting on LoginManager learn the
		// outcome.
		LoginManager.getInstance().releaseLock(true);
		
		// makeRestartActivityTask clears the current task and makes MainActivity_ its root, so
		// this screen goes with it.
		startActivity(Intent.makeRestartActivityTask(new ComponentName(this,MainActivity_.class)));
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.zaltetia.login.SUCCESS"));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			closeInputMethodPanel(phoneNoInput);
			if(isPhoneValid()){
				showProgressDialog("");
				login();
			}else{
				toast("请输入正确的手机号",Toast.LENGTH_LONG);
			}
			break;
		// On a passive screen this cancels without calling finish; otherwise it just closes this
		// screen.
		case R.id.left_navi_img:  // 取消登录
			closeInputMethodPanel(phoneNoInput);
			// 如果是被动登录界面，按返回键，直接退出登录
			if("from_logout".equals(getIntent().getStringExtra("login_from")) || "from_timeout".equals(getIntent().getStringExtra("login_from"))){
				cancelLogin();
			}else{ // 其他正常情况下，按返回键，就退出本界面
				this.finish();
			}
			break;
		case R.id.verifyCodeRefreshView: // 根据手机号刷新图形验证码
		case R.id.verifyCodeView:
			if(isPhoneValid()){
				verifyCodeGetter.showCodeView();
				showInputMethodPannel(verifyCodeGetter.numberInput.getEtContent());
				// The image URL depends only on the phone number, so repeated requests for the
				// same number produce the same URI.
				Uri uri = Uri.parse(HBCardLinks.getUserUtilServiceUrl()+"?act=GetImageCode&mobile="+phoneNoInput.getInputedText());
				// 清除缓存后重新加载验证码图片
				Fresco.getImagePipeline().evictFromCache(uri);
				verifyCodeGetter.codeView.setImageURI(uri);
			}else{
				toast("请输入正确的手机号",Toast.LENGTH_LONG);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 取消登录<br>
	 * 1.释放锁<br>
	 * 2.本地广播,登录取消<br>
	 */
	private void cancelLogin(){
		// Releasing the lock with false marks the login as not completed before the cancel
		// broadcast goes out.
		LoginManager.getInstance().releaseLock(false);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.zaltetia.login.CANCEL"));
	}
}
