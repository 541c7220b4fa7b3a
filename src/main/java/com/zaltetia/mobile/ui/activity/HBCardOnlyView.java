package com.zaltetia.mobile.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

/**
 * Dialog content telling that an activity is for card holders only: a tip, a button to buy the
 * card (toBuyCard) and a close button (cardClose). The host sets the listeners.
 */
public class HBCardOnlyView extends LinearLayout {
    public TextView tipView;
    public View buyButton;
    public View closeButton;

    public HBCardOnlyView(Context context) {
        super(context);
        initViews(context);
    }

    public HBCardOnlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.hbcard_only_view, this, true);
        tipView = (TextView) findViewById(R.id.hbCardTip);
        buyButton = findViewById(R.id.toBuyCard);
        closeButton = findViewById(R.id.cardClose);
    }
}
