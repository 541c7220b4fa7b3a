/*
 * LinearLayout that inflates report_dialog_layout into itself and exposes the school name, entry
 * year and major inputs and the two buttons as public fields, so the code showing the dialog can
 * read the input and attach click handlers directly.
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

public class ReportDialogView extends LinearLayout {

    public TableInputView schoolNameView;// 学校名称
	public TableView enterYearView;// 入学年份
	public TableInputView majorInputView;// 专业名称
    public Button leftButton;  // left button
    public Button rightButton; // right button
    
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
	
	/**
	 * Every constructor ends here and attrs is unused. The lookups must come after inflation,
	 * because the children exist only once the layout has been attached to this view.
	 */
	private void initViews(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.report_dialog_layout, this);
		
		this.leftButton = (Button) this.findViewById(R.id.leftBtn);
		this.rightButton = (Button) this.findViewById(R.id.rightBtn);
		this.schoolNameView = (TableInputView) this.findViewById(R.id.schoolName);
		this.enterYearView = (TableView) this.findViewById(R.id.enterYearView);
		this.majorInputView = (TableInputView) this.findViewById(R.id.majorInputView);
	}

}
