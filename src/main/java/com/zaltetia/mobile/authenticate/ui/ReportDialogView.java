/*
 * Compound LinearLayout holding the manual campus-report form. It inflates its layout into itself
 * and exposes the buttons and the school, entry-year and major views as public fields, which
 * LBSAuthenticateActivity reads directly.
 */
package com.zaltetia.mobile.authenticate.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bwview.TableInputView;

public class ReportDialogView
    extends LinearLayout
{

    public Button leftButton;
    public Button rightButton;
    public TableInputView schoolNameInput;
    public TableView enterYearView;
    public TableInputView majorInput;

    /**
     * Every constructor calls initViews, so the fields are set whichever constructor the code or
     * the layout inflater uses.
     */
    public ReportDialogView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ReportDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ReportDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // With this view as root, the layout's children are attached to it. The findViewById
        // lookups below depend on that.
        LayoutInflater.from(context).inflate(R.layout.report_dialog_layout, this);
        leftButton = (Button) findViewById(R.id.leftBtn);
        rightButton = (Button) findViewById(R.id.rightBtn);
        schoolNameInput = (TableInputView) findViewById(R.id.schoolName);
        enterYearView = (TableView) findViewById(R.id.enterYearView);
        majorInput = (TableInputView) findViewById(R.id.majorInputView);
    }

}
