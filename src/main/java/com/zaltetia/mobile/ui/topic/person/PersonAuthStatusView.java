/*
 * Custom RelativeLayout that inflates the person status layout into itself from each of its three
 * constructors, so it can be built in code or from XML with attributes and a style.
 */
package com.zaltetia.mobile.ui.topic.person;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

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

    public PersonAuthStatusView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
    }

    public PersonAuthStatusView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs)
    {
        // The two-argument inflate with this as root attaches the inflated children directly to
        // this layout.
        LayoutInflater.from(context).inflate(R.layout.person_status_layout, this);
    }

    public void updateViewByStatus(int status, String authFailMsg)
    {
        switch (status)
        {
            default:
                return;
        }
    }
}
