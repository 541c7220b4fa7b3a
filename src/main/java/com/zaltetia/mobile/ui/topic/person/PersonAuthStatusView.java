package com.zaltetia.mobile.ui.topic.person;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

/**
 * Status panel whose content comes from person_status_layout.
 */
public class PersonAuthStatusView extends RelativeLayout
{

    public TextView authStatusText;
    public TextView authDescText;
    public TextView authActionText;

    public PersonAuthStatusView(Context context)
    {
        super(context);
        initView(context, null);
    }

    public PersonAuthStatusView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        initView(context, attributeset);
    }

    public PersonAuthStatusView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        initView(context, attributeset);
    }

    /**
     * Inflates straight into this layout, so the inflated children sit inside this view. The
     * attribute set is accepted but not read.
     */
    private void initView(Context context, AttributeSet attributeset)
    {
        LayoutInflater.from(context).inflate(R.layout.person_status_layout, this);
    }

    public void updateViewByStatus(int i, String s)
    {
        switch (i)
        {
            default:
                return;
        }
    }
}
