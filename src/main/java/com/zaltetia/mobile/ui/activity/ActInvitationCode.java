/*
 * Lets the user enter an invitation code and submit it for binding. A submit click with non-empty
 * text calls postBindIcode, which runs off the UI thread, sends the code through CodeService and
 * passes the response to afterPostBindIcode on the UI thread. A response with errno 0 clears the
 * input and shows a success dialog, and any other errno shows errmsg in a toast. A
 * ServiceException ends with nothing shown.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.base.ui.DialogSuccess;
import com.zaltetia.mobile.biz.code.CodeService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 输入邀请码页面
 *
 */
@EActivity(resName = "act_invitation_code_layout")
public class ActInvitationCode extends BaseActivity implements View.OnClickListener{

    @ViewById(resName = "titlebar")protected TitleBar titleBar;
    @ViewById(resName = "inputCode")protected InputEditText inputCode;
    @ViewById(resName = "btn_Submit")protected Button submitButton;

    private CodeService codeService;


    /**
     * The click listeners and codeService are both set here, so no submit click can reach
     * postBindIcode before codeService exists.
     */
    @AfterViews
    public void afterViews() {

        inputCode.setTextGravity();

        titleBar.getLeftNaviView().setOnClickListener(this);
        submitButton.setOnClickListener(this);

        codeService = new CodeService(ActInvitationCode.this.getApplicationContext());
    }

    @Background
    protected void postBindIcode() {
        try {
            BaseResModel res =codeService.postBindIcode(inputCode.getInputedText());
            afterPostBindIcode(res);
        } catch (ServiceException e) {
            // A failed request is passed on as null, which afterPostBindIcode ignores, so the user
            // sees no message.
            afterPostBindIcode(null);
        }
    }

    @UiThread
    protected void afterPostBindIcode(BaseResModel res) {
        if(res != null) {
            if(res.errno == 0) {
                // A screen that is already closing shows no dialog.
                if(!isFinishing()) showSuccessDialog();
            } else {
                toast(res.errmsg, Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * 领取成功弹窗
     */
    private void showSuccessDialog() {
        // Empties the field once the code has been accepted.
        inputCode.setText("");
        DialogSuccess dialogSuccess=new DialogSuccess(ActInvitationCode.this.getApplicationContext());
        Dialog mDialog = new Dialog(this, R.style.alertDialog);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dialog width is three quarters of the screen width in integer pixels: a screen 1080
        // pixels wide gives 3*1080/4 = 810.
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(3*dm.widthPixels/4, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialogSuccess.titleView.setText("领取成功!");
        dialogSuccess.titleView.setTextColor(getResources().getColor(R.color.color_ffc));
        dialogSuccess.contentView.setText("请去“我的钱包”查看红包");
        dialogSuccess.submitButton.setText("好的呢");
        mDialog.setContentView(dialogSuccess, params);
        // Touches outside the dialog do not dismiss it.
        mDialog.setCanceledOnTouchOutside(false);
        dialogSuccess.close(mDialog);
        mDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.left_navi_img:
                finish();
                break;
            case R.id.btn_Submit:
                // The text is read from the inner edit field, and an empty entry sends nothing.
                Editable et=inputCode.getEtContent().getText();
                if(!TextUtils.isEmpty(et.toString())){
                    postBindIcode();
                }
                break;
        }
    }


}
