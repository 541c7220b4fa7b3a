/*
 * Screen where the user enters a card number and password to open a membership card. Tapping the
 * title bar's right text validates both fields, shows a progress dialog and submits them on a
 * background thread. A success reply (errno 0) triggers a second background fetch of the card
 * info; if that fetch succeeds, the data is saved and a dialog offers the welcome page. Cancelling
 * that dialog or tapping its button sets RESULT_OK and finishes. On entry, if the stored card
 * data's mobile field is "n", another activity is started for result first, and a cancelled result
 * from it closes this screen.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.biz.hbcard.HBCardData;
import com.zaltetia.mobile.biz.hbcard.HBCardRes;
import com.zaltetia.mobile.biz.login.LoginService;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.menber.CardMemberView;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 开卡
 * 
 */
@EActivity(resName = "open_card_layout")
public class OpenCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Injected from the layout; these view fields are null until afterViews has run.
	 */
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

	@ViewById(resName = "cardContent")
	protected InputEditText cardContentInput;

	@ViewById(resName = "cardPwd")
	protected InputEditText cardPwdInput;

	/**
	 * Created in initView, so any method that uses these services must run after afterViews.
	 */
	private LoginService loginService;
	private UserDataService userDataService;
	private PersonSettingService personSettingService;
	/**
	 * Assigned only when the card info loads successfully; the openMemberPage click dismisses it.
	 */
	private Dialog successDialog;

	@AfterViews
	protected void afterViews() {
		initView();
	}
	
	protected void initView() {
		titleBar.setRightText("完成");

		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		personSettingService = new PersonSettingService(this);
		loginService = new LoginService(getApplicationContext());

		titleBar.getLeftNaviView().setOnClickListener(this);
		titleBar.getRightTextView().setOnClickListener(this);

		// Checks the saved card info before any input; a null record skips the redirect.
		HBCardData cardData = userDataService.getHBCardInfo();
		if (cardData!=null && cardData.mobile.equals("n")) {
			Intent it = new Intent(this, ActBinDingInvitationCode_.class);
			it.putExtra("isCard", "true");
			startActivityForResult(it, 1104);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 0 equals Activity.RESULT_CANCELED, so backing out of the activity started in
		// initView also leaves this screen; any other result keeps the user here.
		if (requestCode == 1104 && resultCode == 0x000) {

			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 开卡
	 * 
	 * @param cardNo
	 * @param cardPwd
	 */
	@Background
	protected void postOpenCard(String cardNo, String cardPwd) {

		// On ServiceException the UI callback still runs with null so the progress dialog is
		// dismissed, and the exception is then logged.
		try {

			afterOpenCard(personSettingService.openCard(cardNo, cardPwd));

		} catch (ServiceException e) {

			afterOpenCard(null);
			e.printStackTrace();
		}
	}

	/**
	 * 开卡后
	 * 
	 * @param result
	 */
	@UiThread
	protected void afterOpenCard(BaseResModel result) {
		// First dismisses the progress shown by onClick; a null result from a service failure
		// stops there with no message.
		dismissProgressDialog();

		if (result != null) {
			if (result.errno == 0) {
				// 开卡成功
				showProgressDialog("");
				// The progress dialog shown just above covers this follow-up fetch, and
				// afterHBCardInfo dismisses it.
				getHBCardInfo();

			} else {
				toast(result.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * 获取会员卡信息
	 */
	@Background
	protected void getHBCardInfo() {
		// A ServiceException here still calls afterHBCardInfo with null, as in postOpenCard, so
		// the progress dialog closes.
		try {

			afterHBCardInfo(loginService.getHBCardInfo());

		} catch (ServiceException e) {
			afterHBCardInfo(null);
			e.printStackTrace();
		}

	}

	/**
	 * 获取会员卡信息后
	 */
	@UiThread
	protected void afterHBCardInfo(HBCardRes result) {
		dismissProgressDialog();
		// Only errno 0 does anything beyond closing the progress; a failed fetch shows no toast.
		if (result != null) {
			if (result.errno == 0) {
				// 保存会员卡信息
				userDataService.saveHBCardInfo(result.data);

				successDialog = new Dialog(this, R.style.alertDialog);
				CardMemberView view = new CardMemberView(getApplicationContext());
				successDialog.setContentView(view);
				view.openMemberButton.setOnClickListener(this);

				Window wn = successDialog.getWindow();
				DisplayMetrics display = getResources().getDisplayMetrics();
				// Width is three quarters of the screen in integer math, e.g. 1080 px gives
				// 1080*3/4 = 810 px; multiplying first matters because 3/4 alone would be 0.
				wn.setLayout(display.widthPixels * 3 / 4, LayoutParams.WRAP_CONTENT);
				successDialog.setCanceledOnTouchOutside(true);
				// Tapping outside or pressing back cancels the dialog, which the caller sees as
				// success: RESULT_OK, then finish.
				successDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						setResult(RESULT_OK);
						finish();
					}
				});
				successDialog.show();

				toast("恭喜你，开卡成功", Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_navi_img:
				closeInputMethodPanel(titleBar);
				onBackPressed();
				break;
			case R.id.right_text:
				String cardNo = cardContentInput.getEtContent().getText().toString();
				String cardPwd = cardPwdInput.getEtContent().getText().toString();
				// TextUtils.isEmpty rejects only null or empty text, so whitespace-only input is
				// still submitted.
				if (TextUtils.isEmpty(cardNo)) {
					toast("请输入卡号", Toast.LENGTH_LONG);
					return;
				}
				if (TextUtils.isEmpty(cardPwd)) {
					toast("请输入卡密", Toast.LENGTH_LONG);
					return;
				}
				// Hides the keyboard and shows the progress that afterOpenCard dismisses, before
				// the request leaves the UI thread.
				closeInputMethodPanel(cardContentInput);
				showProgressDialog("");
				postOpenCard(cardNo, cardPwd);
				break;

			case R.id.openMemberPage:
				// Opens the welcome package page in the web activity with sharing and refresh
				// turned off; the parameters travel as a nested bundle under "bizparam".
				Intent intent = new Intent(this, HtmlWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", HBCardLinks.getWelcomePackageUrl());
				bundle.putBoolean("canShare", false);
				bundle.putBoolean("canRefresh", false);
				intent.putExtra("bizparam", bundle);
				startActivity(intent);
				// Dismisses the dialog, then reports RESULT_OK and finishes, the same outcome as
				// cancelling the dialog.
				successDialog.dismiss();
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
		}

	}

}
