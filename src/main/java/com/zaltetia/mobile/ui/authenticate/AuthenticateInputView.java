/*
 * Compound layout that inflates the authentication dialog layout into itself and exposes its two
 * buttons, year row and major input as public fields. Callers set listeners and read values
 * through those fields.
 */
package com.zaltetia.mobile.ui.authenticate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.view.TableInputView;

public class AuthenticateInputView extends LinearLayout {
    public TableView yearView;
    public TableInputView majorView;
    public Button leftButton;
    public Button rightButton;

    public AuthenticateInputView(Context context) {
        super(context);
        init(context, null);
    }

    public AuthenticateInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AuthenticateInputView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root makes the layout's views children of this LinearLayout, so
        // the lookups below search only them; an id absent from the layout leaves its field null.
        LayoutInflater.from(context).inflate(
                R.layout.lbs_authen_dialog_layout, this);
        leftButton = (Button) findViewById(R.id.leftBtn);
        rightButton= (Button) findViewById(R.id.rightBtn);
        yearView = (TableView) findViewById(R.id.enterYearView);
        majorView = (TableInputView) findViewById(R.id.majorInputView);
    }

}
