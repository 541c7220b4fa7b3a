/*
 * Binds a phone number to the account using an SMS code, guarded by an image captcha. The user
 * loads a captcha for the typed number, requests an SMS code (sent in the background with the
 * number and captcha text), then submits the number and SMS code. The submission runs on a
 * background thread, and its UI-thread handler branches on the "isCard" extra. When that extra is
 * "true", it stores the new mobile, fetches card info and finishes with RESULT_OK; otherwise it
 * opens ActInvitationCode_ or shows a success dialog. Each background step hands its result to a
 * UI-thread method, which first dismisses the progress dialog shown before the call.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.base.ui.DialogSuccess;
import com.zaltetia.mobile.biz.code.CodeService;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.biz.hbcard.HBCardRes;
import com.zaltetia.mobile.biz.login.LoginService;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.biz.phone.BindPhoneService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.helper.BaseHelper;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.presonsetting.IcodeFlagRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.sms.VerifyCodeGetterView;
import com.zaltetia.mobile.user.info.UserInfo;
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

/**
 * 通过短信验证码绑定手机号
 *
 *
 */
@EActivity(resName = "act_binding_invitation_code_layout")
public class ActBinDingInvitationCode extends BaseActivity implements  View.OnClickListener{

	/**
	 * These views are filled in by id once the layout is set, so none of them can be used before
	 * afterViews runs.
	 */
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	@ViewById(resName = "text1")
	protected TextView textView1;
	@ViewById(resName = "text2")
	protected TextView textView2;
    @ViewById(resName = "phoneNoInput")
    protected InputEditText phoneInput;
    @ViewById(resName = "smsCodeInput")
    protected SmsCheckCodeSendView smsCodeInput;
    @ViewById(resName = "btn_Submit")
    protected Button submitButton;
	@ViewById(resName = "verifyCodeGetterView")
	protected VerifyCodeGetterView verifyCodeGetterView;

	/**
	 * The services below are created in afterViews from the application context; the background
	 * methods use them, so those methods must not run earlier.
	 */
	private BindPhoneService bindPhoneService;
	private CodeService codeService;
	private BaseHelper checkHelper;
	/**
	 * The raw "isCard" extra; it is compared with "true" when the views are set up and again after
	 * a successful bind.
	 */
	private String isCardFlag;

	private PersonSettingService personSettingService;
	private LoginService loginService;
	private UserDataService userDataService;

    @AfterViews
    public void afterViews() {
		isCardFlag = getIntent().getStringExtra("isCard");
		// Only the exact value "true" swaps the title and the two labels to the card texts; any
		// other value keeps the layout's own texts.
		if (isCardFlag.equals("true")){
			titleBar.setTitleText("开卡");
			textView1.setText("输入手机号开通");
			textView2.setText("黑卡");
		}
        titleBar.getLeftNaviView().setOnClickListener(this);
        submitButton.setOnClickListener(this);

		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		loginService = new LoginService(getApplicationContext());
        bindPhoneService = new BindPhoneService(getApplicationContext());
		personSettingService = new PersonSettingService(getApplicationContext());
		codeService = new CodeService(getApplicationContext());
        // checkHelper is both a text watcher on each input and told which views to check, so it
        // sees every edit of the number and the code.
        checkHelper = new BaseHelper();
        phoneInput.getEtContent().addTextChangedListener(checkHelper);
        checkHelper.addNeedCheckView(phoneInput.getEtContent());
        smsCodeInput.getEtContent().addTextChangedListener(checkHelper);
        checkHelper.addNeedCheckView(smsCodeInput.getEtContent());
        // Caps the field at 11 characters, the exact length isPhoneNumberValid accepts.
        phoneInput.getEtContent().setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        bindListeners();
    }

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

    /**
     * Accepts exactly 11 digits starting with 1. For example, "13800000000" passes, while
     * "23800000000" and the ten-digit "1380000000" fail.
     */
    private boolean isPhoneNumberValid() {
        String text = "" + phoneInput.getEtContent().getText();
        return (text.matches("1\\d{10}"));
    }

    private void bindListeners() {
        smsCodeInput.setOnSendCallback(new OnSendCallback() {
            @Override
            public void onSend(SendResultCallback callback) {
                // A valid number shows the progress dialog and sends in the background. An invalid
                // one shows a toast and re-enables the request view so the user can try again.
                if (isPhoneNumberValid()) {
                    showProgressDialog("");
                    sendSmsInBackground(callback);
                } else {
                    toast("请输入正确的手机号",Toast.LENGTH_LONG);
                    smsCodeInput.getCheckReqView().setEnabled(true);
                }
            }
        });
        // Each input gets a text watcher and a focus listener that share the border rules
        // described on the inner classes.
        phoneInput.getEtContent().addTextChangedListener(new TextBackgroundWatcher(phoneInput));
        smsCodeInput.getEtContent().addTextChangedListener(new TextBackgroundWatcher(smsCodeInput));
        phoneInput.getEtContent().setOnFocusChangeListener(new FocusBackgroundListener(phoneInput));
        smsCodeInput.getEtContent().setOnFocusChangeListener(new FocusBackgroundListener(smsCodeInput));
		// The captcha image and its refresh view both go to onClick, which reloads the captcha for
		// the current number.
		verifyCodeGetterView.codeView.setOnClickListener(this);
		verifyCodeGetterView.refreshView.setOnClickListener(this);
    }


	@Background
	protected void sendSmsInBackground(SendResultCallback callback) {
        try {
			BaseResModel model = bindPhoneService.sendPhoneSMSReq(phoneInput.getInputedText(), verifyCodeGetterView.numberInput.getInputedText(), "1");
            afterSmsSend(model, callback);
        } catch (ServiceException e) {
			// Dismiss before logging, since afterSmsSend is not reached on this path.
			dismissProgressDialog();
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterSmsSend(BaseResModel model, SendResultCallback callback) {
        dismissProgressDialog();
        // With a null model, only the dialog is closed and the callback is not called.
        if (model != null) {
            // errno 0 reports success to the callback. Any other value shows errmsg and reports
            // failure, so the send view can react.
            if (model.errno == 0) {
                callback.onSuccess();
            } else {
				toast(model.errmsg,Toast.LENGTH_SHORT);
                callback.onFail();
            }
        }
    }

	@Background
	protected void modifyBindPhone() {
		try {
			// Posts the number and the SMS code; the result is handled on the UI thread.
			IcodeFlagRes modifyRet = codeService.postBindMobile(phoneInput.getInputedText(),smsCodeInput.getInputedText());
			processModifyPhone(modifyRet);
		} catch (ServiceException e) {
			// Passing null only dismisses the progress dialog before the exception is logged.
			processModifyPhone(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void processModifyPhone(IcodeFlagRes rs) {
		dismissProgressDialog();
		if (rs != null) {
			if (ResponseUtils.isResponseSucess(rs)) {
				// Card path: the stored user's mobile is updated before card info is fetched, and
				// a fresh progress dialog covers that second request.
				if (isCardFlag.equals("true")){
					// 把新的用户信息保存到本地
					UserInfo userInfo = userDataService.getUserInfo();
					userInfo.mobile = phoneInput.getInputedText();
					userDataService.saveUserInfo(userInfo);
					showProgressDialog("");
					getHBCardInfo();
				}else {
					// Non-card path: action "jump" opens the invitation-code screen and any other
					// action shows the success dialog. This screen stays open in both cases.
					if (rs.data.action.equals("jump")) {
						startActivity(new Intent(this, ActInvitationCode_.class));
					}else {
						showSuccessDialog();
					}
				}

			} else {
				toast(rs.errmsg,Toast.LENGTH_LONG);
			}
		}
	}

	@Background
	protected void getHBCardInfo() {
		try {
			HBCardRes hbCardRes = loginService.getHBCardInfo();
			afterHBCardInfo(hbCardRes);
		} catch (ServiceException e) {
			// A failure passes null, which only closes the dialog; the screen stays open and no
			// result is set.
			afterHBCardInfo(null);
		}
	}

	@UiThread
	protected void afterHBCardInfo(HBCardRes hbCardRes) {
		dismissProgressDialog();
		// Only errno 0 saves the card data, sets RESULT_OK and finishes. Any other outcome leaves
		// the screen open for a retry.
		if (hbCardRes != null && 0 == hbCardRes.errno) {
			userDataService.saveHBCardInfo(hbCardRes.data);
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * The dialog is three quarters of the screen width and as tall as its content. On a 1080 px
	 * wide screen, (1080 * 3) / 4 gives 810 px.
	 */
	private void showSuccessDialog() {
		DialogSuccess dialogSuccess = new DialogSuccess(getApplicationContext(), this);
		final Dialog dialog = new Dialog(this, R.style.alertDialog);// 创建Dialog并设置样式主题
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float width = dm.widthPixels;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ((width * 3) / 4), FrameLayout.LayoutParams.WRAP_CONTENT);

		dialogSuccess.titleView.setText("领取成功!");
		dialogSuccess.titleView.setTextColor(getResources().getColor(R.color.color_ffc));
		dialogSuccess.contentView.setText("请去“我的钱包”查看红包");
		dialogSuccess.submitButton.setText("好的呢");

		dialog.setContentView(dialogSuccess, params);
		dialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
		dialogSuccess.close(dialog);
		dialog.show();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_navi_img:
                onBackPressed();
                break;
            case R.id.btn_Submit:
				// Checks the number format first, then that the SMS code is non-empty. Only when
				// both pass is the progress dialog shown and the request started.
				if (!isPhoneNumberValid()) {
					toast("请输入正确的手机号",Toast.LENGTH_LONG);
				} else if (TextUtils.isEmpty(smsCodeInput.getInputedText())) {
					toast("验证码不能为空",Toast.LENGTH_LONG);
				} else {
					showProgressDialog("");
					modifyBindPhone();
				}
                break;
			case R.id.verifyCodeRefreshView:
			case R.id.verifyCodeView:
				// Hides the keyboard so the captcha image is visible.
				closeInputMethodPanel(phoneInput);
				if (isPhoneNumberValid()) {
					verifyCodeGetterView.showCodeView();
					// The captcha URL depends only on the number, so the cached image for that URL
					// is evicted first; otherwise a refresh could show the same picture again.
					Uri uri = Uri.parse(HBCardLinks.getUserUtilServiceUrl() + "?act=GetImageCode&mobile="+phoneInput.getInputedText());
					Fresco.getImagePipeline().evictFromCache(uri);
					verifyCodeGetterView.codeView.setImageURI(uri);
				} else {
					toast("请输入正确的手机号",Toast.LENGTH_LONG);
				}
				break;
        }
    }

    /**
     * Only while the target has focus: a non-empty field gets the gray border and an empty one the
     * yellow border. Edits without focus leave the background unchanged.
     */
    private final class TextBackgroundWatcher implements TextWatcher {

        private View target;

        public TextBackgroundWatcher(View target) {
            super();
            this.target = target;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (target.hasFocus()) {
                if (s.length() > 0) {
                    target.setBackgroundResource(R.drawable.gray_border_bg);
                } else {
                    target.setBackgroundResource(R.drawable.yellow_border_bg);
                }
            }
        }
    }

    /**
     * Acts only when the field is empty: it turns yellow on gaining focus and gray on losing it.
     * Non-empty fields keep the background the text watcher gave them.
     */
    private final class FocusBackgroundListener implements View.OnFocusChangeListener {

        private View target;

        public FocusBackgroundListener(View target) {
            super();
            this.target = target;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // v is the inner EditText that holds the text, while target is the wrapping view whose
            // background is changed.
            if (v instanceof EditText && ((EditText) v).getText().length() == 0) {
                target.setBackgroundResource(hasFocus ? R.drawable.yellow_border_bg : R.drawable.gray_border_bg);
            }
        }

    }
}
