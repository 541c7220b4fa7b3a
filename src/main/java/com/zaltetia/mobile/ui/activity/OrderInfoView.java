/*
 * Compound view that inflates the order info layout into itself and exposes its icon, name, time,
 * address and price children as public fields for callers to fill. All three constructors share
 * init, so the fields are set however the view is created.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;

public class OrderInfoView extends RelativeLayout {

    public SimpleDraweeView iconView;
    public TextView nameView;
    public TextView timeView;
    public TextView addressView;
    public TextView priceView;

    public OrderInfoView(Context context) {
        super(context);
        init(context);
    }

    public OrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children to this RelativeLayout,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.act_order_info_layout, this);

        iconView = (SimpleDraweeView) findViewById(R.id.orderIcon);
        nameView = (TextView) findViewById(R.id.orderName);
        timeView = (TextView) findViewById(R.id.orderTime);
        addressView = (TextView) findViewById(R.id.orderAddress);
        priceView = (TextView) findViewById(R.id.orderPrice);
    }
}
