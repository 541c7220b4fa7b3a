/*
 * Feedback screen. The user types text into contentInput and taps the title bar's right button,
 * which calls submitSuggest off the UI thread to send it through PersonSettingService.
 * processResutl then reports the answer on the UI thread. afterInflat reads the bound views, so it
 * creates the service and wires both title bar buttons only after inflation.
 */
package com.zaltetia.mobile.ui.setting.appinfo;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.NLineInputView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 意见反馈
 */
@EActivity(resName = "suggest_layout")
public class SuggestActivity extends BaseActivity implements android.view.View.OnClickListener {

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;

    @ViewById(resName = "suggest_content")
    protected NLineInputView contentInput;

    private PersonSettingService settingService;

    @AfterViews
    protected void afterInflat() {
        contentInput.inputEditText.setHint(R.string.contentLengthTip);
        settingService = new PersonSettingService(this);
        initListeners();
    }

    private void initListeners() {
        titleBar.setLeftNaviViewListener(this);
        titleBar.setRightNaviViewListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_navi_img) {
            this.finish();
        } else if (id == R.id.right_navi_img) {
            submitSuggest();
        }
    }

    @Background
    protected void submitSuggest() {
        // Empty text sends nothing and shows nothing. The body is a form-style string: the
        // version, then device and network fragments from AppInfoUtils appended as they are, then
        // the content. Only the content passes through Uri.encode, so an & or = typed by the user
        // cannot split a field; for example, a&b becomes a%26b.
        if (!TextUtils.isEmpty(contentInput.inputEditText.getText())) {
            StringBuilder params = new StringBuilder();
            params.append("version").append("=").append(AppInfoUtils.getVersionName(getApplicationContext()));
            params.append("&").append(AppInfoUtils.getDeviceInfo());
            params.append("&").append(AppInfoUtils.getDeviceNetWork(getApplicationContext()));
            params.append("&").append("content").append("=").append(Uri.encode(contentInput.inputEditText.getText().toString()));
            BaseResModel result = settingService.submitFeed(params.toString());
            processResutl(result);
        }
    }

    @UiThread
    protected void processResutl(BaseResModel result) {
        // A null result ends silently. Success shows a message and closes the screen, while any
        // other response shows its errmsg and leaves the screen open with the text in place.
        if (result != null) {
            if (ResponseUtils.isResponseSucess(result)) {
                Toast.makeText(this, getString(R.string.suggest_sucess_msg), Toast.LENGTH_LONG).show();
                this.finish();
            } else {
                Toast.makeText(this, result.errmsg,Toast.LENGTH_LONG).show(); 
            }
        }
    }
}
