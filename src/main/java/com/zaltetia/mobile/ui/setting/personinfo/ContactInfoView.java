/*
 * Compound view that, from either constructor, inflates contact_info_layout into itself and
 * exposes its contact-service and card-close text views as public fields for the host screen to
 * wire up.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class ContactInfoView
    extends LinearLayout
{

    public TextView contactServerView;

    public TextView cardCloseView;

    public ContactInfoView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ContactInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Children attach to this layout, so the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.contact_info_layout, this);
        contactServerView = (TextView)findViewById(R.id.contactServer);
        cardCloseView = (TextView)findViewById(R.id.cardClose);
    }

}
