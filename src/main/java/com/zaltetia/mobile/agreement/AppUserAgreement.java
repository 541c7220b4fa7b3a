package com.zaltetia.mobile.agreement;

import android.view.View;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The user agreement, opened from the About screen.
 */
@EActivity(resName = "user_agreement_layout")
public class AppUserAgreement extends BaseActivity {

	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

	@ViewById(resName = "agreementText")
	protected TextView agreementText;

	@AfterViews
	protected void afterViews() {
		titleBar.setTitleText(getString(R.string.user_agreement_title));
		titleBar.getLeftNaviView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		agreementText.setText(R.string.user_agreement_text);
	}
}
