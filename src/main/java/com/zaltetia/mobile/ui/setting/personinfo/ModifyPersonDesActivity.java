/*
 * Lets the user edit a short profile description. Once the views are bound, the stored user info
 * fills an input field. The right title-bar button checks the length and sends the text to the
 * server on a background thread. The reply is handled on the UI thread: on success the new text is
 * written into the cached user info, persisted, and the screen closes. The left button closes the
 * screen without saving.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.NLineInputView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 设置简介界面
 */
@EActivity(resName = "modify_person_des_layout")
public class ModifyPersonDesActivity extends BaseActivity implements View.OnClickListener {

	private final String tag = ModifyPersonDesActivity.class.getSimpleName();
	
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

	@ViewById(resName = "person_des")
	protected NLineInputView personDesInput;

	protected EditText desEditText;
	
	private UserDataService userDataService;
	
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because afterInflat, which reads the user info through this service, runs
		// only after onCreate has returned.
		userDataService = new UserInfoFileServiceImpl(this);
	}

	@AfterViews
	protected void afterInflat() {
		userInfo = userDataService.getUserInfo();
		bindTitleBarListeners();
		// Listeners are bound before the text is loaded; loadDesc also captures the EditText that
		// validation and submission read later.
		loadDesc();
	}
	
	private void loadDesc(){
		desEditText = personDesInput.inputEditText;
		desEditText.setText(userInfo.desc);
		// Puts the cursor after the existing text: a 5-character description gives selection 5,
		// and a null or empty one gives 0.
		desEditText.setSelection(TextUtils.isEmpty(userInfo.desc)?0:userInfo.desc.length());
	}
	
	private void bindTitleBarListeners(){
		titleBar.setLeftNaviViewListener(this);
		titleBar.setRightNaviViewListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.right_navi_img:
			if(isDescValid()){
				showProgressDialog("");
				modifyPersonDes();
			}
			break;
		case R.id.left_navi_img:
			finish();
			break;

		default:
			break;
		}
	}
	
	private boolean isDescValid(){
		boolean isValid=true;
		// The limit counts trimmed text, so 75 characters ending in 5 spaces measure 70 and pass,
		// while 71 non-space characters fail.
		if (desEditText.getText().toString().trim().length() > 70) {
			isValid=false;
			Toast.makeText(this, getString(R.string.modify_person_info_error_length_msg),Toast.LENGTH_LONG).show();
		}
		return isValid;
	}
	

	@Background
	protected void modifyPersonDes() {
		try {
			PersonSettingService service = new PersonSettingService(this);
			BaseResModel resModel = service.modifyDesc(desEditText.getText().toString());
			processModifyPersonDesRes(resModel);
		}catch(ServiceException se){
			// Close the dialog before logging, since processModifyPersonDesRes will not run to
			// close it.
			dismissProgressDialog();
			se.printStackTrace();
		}
	}

	@UiThread
	protected void processModifyPersonDesRes(BaseResModel resModel) {
		// Dismissed first so that each of the three outcomes below leaves no dialog open; a null
		// reply is reported as a network error.
		dismissProgressDialog();
		if (resModel == null) {
			Toast.makeText(this, getString(R.string.network_error),Toast.LENGTH_LONG).show();
		} else if (ResponseUtils.isResponseSucess(resModel)) {
			toast("修改成功", Toast.LENGTH_LONG);
			// Stores the field text untrimmed, the same string that modifyPersonDes sent to the
			// server.
			userInfo.desc = desEditText.getText().toString(); 
			userDataService.saveUserInfo(userInfo);
			finish();
		} else {
			Toast.makeText(this, resModel.errmsg, Toast.LENGTH_LONG).show();
		}
	}
}
