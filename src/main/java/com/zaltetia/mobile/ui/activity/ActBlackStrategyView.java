/*
 * Compound view that inflates an item layout into itself and exposes its icon, description, type,
 * time, address and money views as public fields for callers to fill. Each of the three
 * constructors runs init once, after the superclass is set up.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.bwview.BWTextView;

public class ActBlackStrategyView extends RelativeLayout {

    public SimpleDraweeView icon;

    public BWTextView description;

    public TextView type;

    public BWTextView time;

    public BWTextView address;

    public BWTextView money;

    public ActBlackStrategyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ActBlackStrategyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ActBlackStrategyView(Context context) {
        super(context);
        init(context, null);
    }

    public void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.act_black_strategy_item_layout, this);

        icon = (SimpleDraweeView) findViewById(R.id.actBlackStrategyIcon);

        description = (BWTextView) findViewById(R.id.actBlackStrategyDes);

        type = (TextView) findViewById(R.id.actBlackStrategyType);

        time = (BWTextView) findViewById(R.id.actBlackStrategyTime);

        address = (BWTextView) findViewById(R.id.actBlackStrategyAddress);

        money = (BWTextView) findViewById(R.id.actBlackStrategyMoney);
    }
}
