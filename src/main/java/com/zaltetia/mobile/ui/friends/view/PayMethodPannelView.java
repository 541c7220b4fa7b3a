/*
 * A panel where the user picks one of two payment methods, keeping the two method items mutually
 * exclusive through their selected state. getPayType exposes the choice as a number. The pay
 * button's click is not handled here: the host attaches its own listener through
 * setViewClickListener and can read getPayType when it fires.
 */
package com.zaltetia.mobile.ui.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class PayMethodPannelView extends LinearLayout implements View.OnClickListener {
    public TextView payTypeTitle;
    public TextView alipayItemView;
    public TextView wxItemView;
    public Button payButton;

    public PayMethodPannelView(Context context) {
        super(context);
        initView(context, null);
    }

    public PayMethodPannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.pay_method_pannel_layout, this);
        payTypeTitle = (TextView) findViewById(R.id.payTypeTitle);
        alipayItemView = (TextView) findViewById(R.id.alipayItemView);
        wxItemView = (TextView) findViewById(R.id.wxItemView);
        payButton = (Button) findViewById(R.id.payButton);
        // Only the two method items listen here. Neither starts selected, so getPayType returns 0
        // until one is tapped.
        alipayItemView.setOnClickListener(this);
        wxItemView.setOnClickListener(this);
    }

    public void setViewClickListener(View.OnClickListener listener) {
        payButton.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Selecting either item deselects the other, so at most one is selected at a time.
        switch (v.getId()) {
            case R.id.alipayItemView:
                alipayItemView.setSelected(true);
                wxItemView.setSelected(false);
                break;
            case R.id.wxItemView:
                wxItemView.setSelected(true);
                alipayItemView.setSelected(false);
                break;
        }
    }

    /**
     * 获取支付方式
     * @return 1：微信支付， 2：支付宝支付
     */
    public int getPayType(){
        // wx is checked first, and 0 means no method has been chosen yet.
        return wxItemView.isSelected() ? 1 : (alipayItemView.isSelected() ? 2 : 0);
    }
}
