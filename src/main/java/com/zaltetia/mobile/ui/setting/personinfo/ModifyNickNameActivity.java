/*
 * Screen for editing the user's nickname. The stored nickname is prefilled and the keyboard is
 * shown; the right title button validates the input and sends it to the settings service. On
 * success the new name is saved locally and the screen closes. The request runs on a background
 * thread, and its result, or null after a ServiceException, is handled on the UI thread, which
 * first dismisses the progress dialog.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.presonsetting.other.ModifyNickNameRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(
        resName = "modify_nike_name")
public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "person_modify_nick_name")
    protected TitleBar titleBar;
    @ViewById(resName = "nick_name")
    protected InputEditText nickNameInput;
    private UserDataService userDataService;
    private PersonSettingService personSettingService;
    private final String className = ModifyNickNameActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The services are created here, before view binding calls afterInflat, which reads from
        // userDataService.
        super.onCreate(savedInstanceState);
        userDataService = new UserInfoFileServiceImpl(this);
        personSettingService = new PersonSettingService(this);
    }

    @AfterViews
    protected void afterInflat() {
        setNaviListeners();
        UserInfo userInfo = userDataService.getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.nickname)) {
            nickNameInput.setText(userInfo.nickname);
            // The cursor is moved to the end only for names of at most 10 characters.
            if(userInfo.nickname.length() <= 10) {
                nickNameInput.getEtContent().setSelection(userInfo.nickname.length());
            }

        }
        showInputMethodPannel(nickNameInput);
    }

    private void setNaviListeners() {
        titleBar.setLeftNaviViewListener(this);
        titleBar.setRightNaviViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_navi_img:
                finish();
                break;
            case R.id.right_navi_img:
                // The progress dialog is shown before the background request starts, and
                // processModifyNickName dismisses it when the result arrives.
                if (validateInput()) {
                    showProgressDialog("");
                    modifyNickName();
                }
                break;
        }
    }

    /**
     * Returns true only for input that has a non-space character and a trimmed length of 2 to 10;
     * otherwise it shows a toast and returns false, e.g. "  a  " trims to "a", length 1, and gets
     * the length message.
     */
    private boolean validateInput() {
        if (!isNickNameNotEmpty()) {
            Toast.makeText(this, getString(R.string.modify_nick_error_empty_msg), Toast.LENGTH_LONG).show();

        }else if(nickNameInput.getInputedText().trim().length()<2||nickNameInput.getInputedText().trim().length() >10){
            Toast.makeText(this, getString(R.string.modify_nick_error_less_length_msg), Toast.LENGTH_LONG).show();
        }else {
            return true;
        }
        return false;
    }

    private boolean isNickNameNotEmpty() {
        String nickName = nickNameInput.getInputedText();
        // Every space is removed before the empty check, so input made only of spaces counts as
        // empty.
        nickName = nickName.replace(" ", "");
        return !TextUtils.isEmpty(nickName);
    }

    @Background
    protected void modifyNickName() {
        ModifyNickNameRes res = null;
        try {

            // Spaces are stripped from the name that is sent, e.g. "a b" is sent as "ab".
            res = personSettingService.modifyNickName(nickNameInput.getInputedText().replaceAll(" ",""));
            processModifyNickName(res);

        } catch (ServiceException e) {
            // Dismisses the dialog, then logs the exception.
            processModifyNickName(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void processModifyNickName(ModifyNickNameRes res) {
        dismissProgressDialog();
        // A null result shows no message beyond closing the dialog.
        if (res != null) {
            if (res.errno == 0) {
                toast("修改成功",Toast.LENGTH_LONG);
                UserInfo userInfo = userDataService.getUserInfo();
                userInfo.nickname = nickNameInput.getInputedText();
                // Writes the stored user back so later reads from userDataService return the new
                // name.
                userDataService.saveUserInfo(userInfo);
                finish();
            } else {
                // A nonzero errno shows the server's errmsg and keeps the screen open.
                Toast.makeText(this, res.errmsg, Toast.LENGTH_LONG).show();
            }
        }
    }

}
