package com.zaltetia.mobile.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.order.res.TradePriceDetail;

import java.util.List;

/**
 * Price details of an order: one line per price item of the server (name and price), then the
 * red-packet discount and the amount to pay, which the pay screen fills in.
 */
public class ActOrderDetailsView extends LinearLayout {
    public TextView detailedRedDiscount;
    public TextView detailedOrderAmount;
    private ViewGroup detailContainer;

    public ActOrderDetailsView(Context context) {
        super(context);
        initViews(context);
    }

    public ActOrderDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.act_order_details_view, this, true);
        detailContainer = (ViewGroup) findViewById(R.id.detailContainer);
        detailedRedDiscount = (TextView) findViewById(R.id.detailedRedDiscount);
        detailedOrderAmount = (TextView) findViewById(R.id.detailedOrderAmount);
    }

    /**
     * Replaces the price lines; null shows none.
     */
    public void updateDetails(List<TradePriceDetail> details) {
        detailContainer.removeAllViews();
        if (details == null) {
            return;
        }
        for (TradePriceDetail detail : details) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            TextView nameView = new TextView(getContext());
            nameView.setText(detail.name);
            TextView priceView = new TextView(getContext());
            priceView.setText(detail.price);
            priceView.setGravity(Gravity.RIGHT);
            row.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.addView(priceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            detailContainer.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
