package com.zaltetia.mobile.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltetia.mobile.biz.act.ActivityService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Application to become a campus reporter of the user's school: name (required), WeChat id and
 * QQ number.
 */
@EActivity(resName = "campus_reporter_layout")
public class CampusReporterActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	@ViewById(resName = "reporterNameEdit")
	protected EditText nameEdit;
	@ViewById(resName = "reporterWxEdit")
	protected EditText wxEdit;
	@ViewById(resName = "reporterQQEdit")
	protected EditText qqEdit;
	@ViewById(resName = "reporterSubmit")
	protected Button submitButton;

	private ActivityService activityService;

	@AfterViews
	protected void afterViews() {
		activityService = new ActivityService(getApplicationContext());
		titleBar.setTitleText("校园记者");
		titleBar.getLeftNaviView().setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			String name = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				toast("请填写姓名", Toast.LENGTH_SHORT);
				return;
			}
			showProgressDialog("");
			postReporter(name, wxEdit.getText().toString().trim(), qqEdit.getText().toString().trim());
		} else {
			finish();
		}
	}

	@Background
	protected void postReporter(String name, String wxid, String qq) {
		try {
			afterPostReporter(activityService.postReporter(name, wxid, qq));
		} catch (ServiceException e) {
			afterPostReporter(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterPostReporter(BaseResModel res) {
		dismissProgressDialog();
		if (res == null)
			return;
		if (res.errno == 0) {
			toast("申请已提交", Toast.LENGTH_LONG);
			finish();
		} else {
			toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}
}
