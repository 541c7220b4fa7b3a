/*
 * Card-style layout built from the authentication dialog layout, with a tip text, an action
 * button, an optional share button and a close area. Each callback and text is supplied in one
 * updateData call rather than at construction.
 */
package com.zaltetia.mobile.ui.authenticate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class AuthenticateView extends LinearLayout {

    private TextView tipTextView;
    private Button shareActInfoButton;
    private Button authenticateButton;
    private View closeCardView;

    public AuthenticateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public AuthenticateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AuthenticateView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // The lookups below must follow the inflation, since the views exist only once the layout
        // has been added to this view.
        LayoutInflater.from(context).inflate(R.layout.authenticate_dialog_layout, this);
        tipTextView = (TextView) findViewById(R.id.authenticateTipTx);
        authenticateButton = (Button) findViewById(R.id.authenticateBtn);
        shareActInfoButton = (Button) findViewById(R.id.shareActInfoBtn);
        closeCardView = findViewById(R.id.closeCardView);
    }

    public void updateData(String tipText, String authenticateText, OnClickListener closeClickListener,
            OnClickListener authenticateClickListener, OnClickListener shareClickListener, boolean isShowShare) {
        // The share button is hidden with GONE rather than INVISIBLE when not wanted, so it takes
        // no space; its listener is still replaced each call. Every call overwrites all three
        // listeners, so passing null removes a previously set one.
        shareActInfoButton.setVisibility(isShowShare?View.VISIBLE:View.GONE);
        shareActInfoButton.setOnClickListener(shareClickListener);
        tipTextView.setText(tipText);
        closeCardView.setOnClickListener(closeClickListener);
        authenticateButton.setText(authenticateText);
        authenticateButton.setOnClickListener(authenticateClickListener);
    }
}
