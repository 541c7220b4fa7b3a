/*
 * Completes registration for a user who authorized through a third-party platform. afterViews
 * reads an OtherUserInfo from the intent, fills in the form and prepares the services. Register
 * checks the nickname and school, then verifies the nickname in the background. judgeNickName
 * copies the form into userInfo and starts registOtherNewUser, whose result reaches
 * afterRegisOtherUser on the UI thread. On success that method saves the user, releases the login
 * lock, opens the main screen and broadcasts login success. The school is picked in
 * ChooseSchoolActivity_, which must return result code 2 for request code 1.
 */
package com.zaltetia.mobile.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.login.LoginManager;
import com.zaltetia.mobile.biz.post.PostFileService;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.reg.res.RegistRes;
import com.zaltetia.mobile.biz.regist.RegistService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.login.LoginResultCodes;
import com.zaltetia.mobile.login.OtherUserInfo;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.school.SchoolModel;
import com.zaltetia.mobile.regist.ui.ChooseSchoolActivity_;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.TableView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 第三方授权注册完善用户基本信息
 */
@EActivity(resName = "other_userinfo_implement")
public class OtherUserImplementActivity extends UserImplementActivity {

    @ViewById(resName = "school_row")
    TableView schoolRow;

    /**
     * 登陆的用户信息
     */
    private OtherUserInfo userInfo;

    /** 注册、修改用户信息相关服务 */
    private RegistService registService2;

	/** 当前选中的学校 */
	protected SchoolModel selectedSchool2;

    @Override
    protected void cancel() {
        // Confirming hides the keyboard, returns RESULT_CANCEL to the caller and finishes. The
        // cancel label has no listener, so it only closes the dialog.
        alert("", "返回后将重新开始授权，确定返回？", "确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                closeInputMethodPanel(nickInput.getEtContent());

                setResult(LoginResultCodes.RESULT_CANCEL);
                finish();
            }
        }, "取消", null);
    }

    @Override
    protected void initViewListeners() {
        super.initViewListeners();
        // This runs after the superclass setup, so any click listener that setup put on headView
        // is removed and tapping the avatar does nothing.
        headView.setOnClickListener(null);
    }

    @Override
    void afterViews() {
        // Expects an OtherUserInfo under "userinfo". Its fields are shown on screen, overwritten
        // from the form, and sent at registration.
        userInfo = (OtherUserInfo) getIntent().getSerializableExtra("userinfo");

        if (!TextUtils.isEmpty(userInfo.nickname)) {
            nickInput.setText(userInfo.nickname);
        }
        // Gender "女" selects the selector. Any other value, including null, leaves it unselected.
        sexSelector.setSelected("女".equals(userInfo.gender));
        if (!TextUtils.isEmpty(userInfo.avatarUrl)) {
            updateHeadView(Uri.parse(userInfo.avatarUrl));
        }

        registService2 = new RegistService(getApplicationContext());
        userDataService = new UserInfoFileServiceImpl(getApplicationContext());

        postFileService = new PostFileService(getApplicationContext());

        initViewListeners();

        // School row taps go to this activity's onClick, which opens the school chooser.
        schoolRow.setOnClickListener(this);
        schoolRow.getLeft2TextView().setVisibility(View.GONE);
		schoolRow.getLeftTextView().setTextColor(
				getResources().getColor(R.color.colorGray));
        schoolRow.getArrowImageView().setImageResource(R.drawable.register_arrow);
        schoolRow.getLeftImageView().setPadding(0, 0, 0, 0);
    }

    @Background
    protected void getVerificationNickname(final String nick) {

        try {
            // If the service fails, the UI callback still runs with null so the progress dialog is
            // dismissed. The exception is then logged.
            judgeNickName(registService2.VerificationNickname(nick), nick);
        } catch (ServiceException e) {
            judgeNickName(null, nick);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void judgeNickName(BaseResModel model, String nick) {

        // The dialog is dismissed on every result. A null model from a failed service call stops
        // here and shows no message.
        dismissProgressDialog();
        if (model != null) {
            if (model.errno != 0) {

                dismissProgressDialog();
                toast(model.errmsg, Toast.LENGTH_LONG);

            } else {
                // The progress dialog reappears for registration. A selected selector is stored as
                // "女", which registOtherNewUser then sends as "f".
                showProgressDialog("");
                userInfo.nickname = nick;
                userInfo.gender = sexSelector.isSelected() ? "女" : "男";
                // Mobile and captcha are sent empty, and the password comes from the received
                // userInfo.
                registOtherNewUser("", "", userInfo.password);
            }
        }
    }

    @Background
    protected void registOtherNewUser(String mobile, String captcha,
                                      String pwd) {
        try {

            // schoolId was set in onActivityResult. Gender "女" maps to "f" and every other value
            // maps to "m".
            RegistRes registRes = registService2.otherUserReg(userInfo.schoolId, userInfo.avatarUrl,
					"女".equals(userInfo.gender) ? "f" : "m", userInfo.nickname, userInfo.platform,
					userInfo.openId, userInfo.accessToken, captcha, mobile, pwd);
            afterRegisOtherUser(registRes);
        } catch (ServiceException e) {
            // Passing null still runs the UI callback, so the progress dialog is dismissed before
            // the exception is logged.
            afterRegisOtherUser(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterRegisOtherUser(RegistRes registRes) {
        dismissProgressDialog();

        if (registRes != null) {

            if (registRes.errno == 0) {

                toast("注册成功！", Toast.LENGTH_LONG);

				PreferenceStore pushPreferences = PreferenceStore
						.getInstance(getApplicationContext());
				// Resets the stored ints under keys "p" and "m" to 0 for the new account.
				pushPreferences
						.saveInt("p", 0);
				pushPreferences.saveInt("m",
						0);

				// User data and the mobile-bind flag for the returned userid are saved before the
				// login lock is released and the main screen opens.
				userDataService.saveUserInfo(registRes.data);
                userDataService.setMobileBindFlag(registRes.data.userid, true);

                closeInputMethodPanel(nickInput.getEtContent());
                // 释放登录锁
                LoginManager.getInstance().releaseLock(true);
                startActivity(new Intent(OtherUserImplementActivity.this,
                        MainActivity_.class));
				// 发送登录成功消息
				Intent intent = new Intent("com.zaltetia.login.SUCCESS");
				LocalBroadcastManager.getInstance(getApplicationContext())
						.sendBroadcast(intent);
            } else {

                toast(registRes.errmsg, Toast.LENGTH_LONG);
            }
        }

    }

    @Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.school_row:
			// Request code 1 must match the check in onActivityResult for the chosen school to be
			// applied.
			startActivityForResult(new Intent(this,
					ChooseSchoolActivity_.class), 1);
			break;
		case R.id.registNewUser:
			// Without a nickname the toast shows and control falls through to the break below,
			// with no request sent.
			if (!checkNick()) {
				toast("请输入昵称", Toast.LENGTH_LONG);

			} else if (selectedSchool2 == null) {
				toast("请选择学校", Toast.LENGTH_LONG);
				break;
			} else {
                showProgressDialog("");
                // Starts the chain: background verification, then judgeNickName, then
                // registration.
                getVerificationNickname(nickInput
						.getInputedText().toString());

            }
			break;
		case R.id.left_navi_img:
			cancel();
			break;
		default:
			super.onClick(v);
			break;
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request 1 with result 2 is handled here. With result 2, data must be non-null
		// because its extra is read directly.
		if (requestCode == 1
				&& resultCode == 2) {
			// 获得并显示当前选中学校
			SchoolModel currentSchool = (SchoolModel) data
					.getSerializableExtra("selected_shool");
			if (currentSchool != null) {
				this.selectedSchool2 = currentSchool;
				// The id goes into userInfo so the registration request carries it, and
				// selectedSchool2 marks that the register check has passed.
				userInfo.schoolId = currentSchool.school_id;
				schoolRow.setLeftText(currentSchool.school_name);
				schoolRow.getLeftTextView().setTextColor(Color.WHITE);
			} else {
				toast("请先选择学校", Toast.LENGTH_SHORT);
			}

		}
		// The superclass always sees the result, including the case handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
