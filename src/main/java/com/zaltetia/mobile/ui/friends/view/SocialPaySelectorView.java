/*
 * A two-option picker whose groups act like radio buttons through their selected state, reporting
 * the choice as a string code from getPayMoneyType. The first option starts selected, so a code is
 * available before any tap. The ensure button is public so the host can attach its own listener.
 */
package com.zaltetia.mobile.ui.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;

public class SocialPaySelectorView extends LinearLayout implements View.OnClickListener {
    protected ViewGroup twoPayWayView, tenPayWayView;
    public Button ensureButton;

    public SocialPaySelectorView(Context context) {
        super(context);
        initView(context, null);
    }

    public SocialPaySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.social_pay_way_layout, this);
        twoPayWayView = (ViewGroup) findViewById(R.id.twoPayWay);
        tenPayWayView = (ViewGroup) findViewById(R.id.tenPayWay);
        ensureButton = (Button) findViewById(R.id.ensure);

        // Preselecting twoPayWay makes getPayMoneyType return "0" before any tap.
        twoPayWayView.setSelected(true);
        twoPayWayView.setOnClickListener(this);
        tenPayWayView.setOnClickListener(this);
    }

    public String getPayMoneyType() {
        // Only twoPayWay is checked: "0" when it is selected, otherwise "1".
        return twoPayWayView.isSelected() ? "0" : "1";
    }

    @Override
    public void onClick(View v) {
        // Each tap selects the tapped group and deselects the other, so exactly one stays
        // selected.
        switch(v.getId()) {
            case R.id.twoPayWay:
                twoPayWayView.setSelected(true);
                tenPayWayView.setSelected(false);
                break;
            case R.id.tenPayWay:
                twoPayWayView.setSelected(false);
                tenPayWayView.setSelected(true);
                break;
        }
    }
}
