/*
 * A card that inflates its own layout and, each time it is attached to a window, fades in its tip
 * text and then its member content rows one after another.
 */
package com.zaltetia.mobile.ui.menber;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class CardMemberView extends LinearLayout {

    //开通会员按钮
    public Button openMemberButton;

    public LinearLayout memberContent;
    public TextView memberTip;

    public CardMemberView(Context context) {
        super(context);
        initView(context,null);
    }

    public CardMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    /**
     * Both constructors call this. The layout is inflated straight into this LinearLayout, so
     * findViewById below finds the inflated children.
     */
    private void initView(final Context context, AttributeSet attrs){
        //设置root view
        LayoutInflater.from(context).inflate(R.layout.card_menber_layout, this);

        openMemberButton = (Button)findViewById(R.id.openMemberPage);
        memberContent = (LinearLayout)findViewById(R.id.memberContent);
        memberTip = (TextView)findViewById(R.id.memberTip);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        memberTip.animate().alpha(1).setDuration(500).setStartDelay(200);

        // Each row starts 500 ms after the one before, which equals the 500 ms duration, so rows 0
        // to 4 fade in back to back from 300 ms to 2800 ms. memberContent must hold at least five
        // children, because getChildAt returns null past the end.
        memberContent.getChildAt(0).animate().alpha(1).setDuration(500).setStartDelay(300);
        memberContent.getChildAt(1).animate().alpha(1).setDuration(500).setStartDelay(800);
        memberContent.getChildAt(2).animate().alpha(1).setDuration(500).setStartDelay(1300);
        memberContent.getChildAt(3).animate().alpha(1).setDuration(500).setStartDelay(1800);
        memberContent.getChildAt(4).animate().alpha(1).setDuration(500).setStartDelay(2300);
    }
}
