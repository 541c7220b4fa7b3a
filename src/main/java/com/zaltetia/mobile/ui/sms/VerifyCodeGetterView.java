/*
 * A LinearLayout that inflates its verification-code layout into itself and then looks up the
 * number input, the code image and the refresh text. The image gets a Fresco controller with
 * tap-to-retry. showGetterView and showCodeView switch between the refresh text and the code
 * image, so one is visible and the other is gone. The fields are filled only in onFinishInflate,
 * so they stay null until that runs.
 */
package com.zaltetia.mobile.ui.sms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.input.InputEditText;

public class VerifyCodeGetterView extends LinearLayout {
    public ViewGroup container;
    public InputEditText numberInput;
    public SimpleDraweeView codeView;
    public TextView refreshView;

    public VerifyCodeGetterView(Context context) {
        super(context);
        init(context, null);
        // A view built in code is never finished by an inflater, so this call is made here by
        // hand. Without it the four fields would stay null and the show methods would throw.
        onFinishInflate();
    }

    public VerifyCodeGetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the layout's views as children of this view, which is
        // why findViewById can find them afterwards.
        LayoutInflater.from(context).inflate(R.layout.verify_code_getter_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        container = (ViewGroup) findViewById(R.id.verifyViewContainer);
        numberInput = (InputEditText) findViewById(R.id.verifyNumberInputView);
        codeView = (SimpleDraweeView) findViewById(R.id.verifyCodeView);

        refreshView = (TextView) findViewById(R.id.verifyCodeRefreshView);

        // The controller builder is given the view's current controller as the old one, and
        // tap-to-retry lets the user tap a failed image to load it again.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(codeView.getController())
                .setTapToRetryEnabled(true).build();
        codeView.setController(controller);

        super.onFinishInflate();
    }

    /**
     * Shows the refresh text in place of the code image.
     */
    public void showGetterView() {
        refreshView.setVisibility(View.VISIBLE);
        codeView.setVisibility(View.GONE);
    }

    /**
     * Shows the code image and hides the refresh text.
     */
    public void showCodeView() {
        refreshView.setVisibility(View.GONE);
        codeView.setVisibility(View.VISIBLE);
    }
}
