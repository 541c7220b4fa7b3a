/*
 * Horizontal compound view inflated from a layout; it exposes a number text and a name text for
 * callers to fill.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class BTTextView extends LinearLayout
{

    public TextView numView;
    public TextView nameView;

    public BTTextView(Context context)
    {
        super(context);
        this.initView(context, null);
    }

    public BTTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
        // Only the XML constructor hides the number text at the start; instances created in code
        // leave it visible.
        setmVisibility(GONE);
    }

    private void initView(Context context, AttributeSet attrs)
    {
        // With attachToRoot set to true, the layout's views become children of this LinearLayout,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.photo_bt_layout, this, true);
        numView = (TextView) findViewById(R.id.tx_num);
        nameView = (TextView) findViewById(R.id.tx_name);
        this.setOrientation(HORIZONTAL);
    }

    /**
     * Changes only the number text; the name text and this layout keep their visibility.
     */
    public void setmVisibility(int v)
    {
        numView.setVisibility(v);
    }

    /**
     * Toggles the enabled state of the name text; a null Boolean throws NullPointerException when
     * unboxed.
     */
    public void setColor(Boolean flag)
    {
        nameView.setEnabled(flag);
    }
}
