/*
 * Lets the user enter an address, pre-filled from the "addressInputed" extra, and returns it under
 * the same key with RESULT_OK. Leaving through the left button returns no result.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.WNLineInputView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "address_input_layout")
public class AddressInputActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;
    @ViewById(resName = "addressInputView")
    protected WNLineInputView addressInputView;

    @AfterViews
    protected void afterViews() {
        titleBar.getRightNaviView().setOnClickListener(this);
        titleBar.getLeftNaviView().setOnClickListener(this);
        // A null or empty extra leaves the field as the layout set it.
        String receiveAddress = getIntent().getStringExtra("addressInputed");
        if (!TextUtils.isEmpty(receiveAddress)) {
            addressInputView.inputEditText.setText(receiveAddress);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_navi_img:
                closeInputMethodPanel(addressInputView.inputEditText);
                // No setResult call, so the caller receives RESULT_CANCELED with no data.
                finish();
                break;
            case R.id.right_navi_img:
                // An empty field shows a toast and keeps the screen open.
                if (TextUtils.isEmpty(addressInputView.inputEditText.getText())) {
                    toast("请填写收货地址", Toast.LENGTH_LONG);
                    break;
                }
                closeInputMethodPanel(addressInputView.inputEditText);
                Intent intent = new Intent();
                // Appending "" turns the Editable into a String, so the caller reads the extra as
                // a String.
                intent.putExtra("addressInputed", addressInputView.inputEditText.getText() + "");
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

}
