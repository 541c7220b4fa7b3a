/*
 * A three-row payment chooser that makes its TableView rows act like radio buttons: a click
 * selects the tapped row and clears the other two. onFinishInflate attaches this class as the
 * click listener and preselects the wx row by simulating a click, so a fresh view reports WAY_WX.
 * The disable methods grey out a row and its left icon. getPayWay turns the current selection into
 * one of the three codes.
 */
package com.zaltetia.mobile.ui.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.TableView;

public class PayWaySelectorView extends LinearLayout implements View.OnClickListener {

	/**
	 * Codes returned by getPayWay; 0 means no row is selected.
	 */
	public static final int WAY_ALIPAY = 2;
	public static final int WAY_BLANK_NOTE = 3;
	public static final int WAY_WX = 1;
	
	public TableView alipayView;
	public TableView wxPayView;
	public TableView blankNoteView;

	public PayWaySelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public PayWaySelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public PayWaySelectorView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.pay_way_select_layout, this);
		
		blankNoteView = (TableView) findViewById(R.id.blankNoteItemView);
		alipayView = (TableView)findViewById(R.id.alipayItemView);
		wxPayView = (TableView) findViewById(R.id.wxItemView);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		alipayView.setOnClickListener(this);
		wxPayView.setOnClickListener(this);
		blankNoteView.setOnClickListener(this);
		// performClick runs onClick synchronously, so the wx row is already selected when
		// inflation finishes.
		wxPayView.performClick();
	}
	
	/**
	 * Disabling leaves the selected state alone, so if this row was the preselected one, getPayWay
	 * still returns its code.
	 */
	public void disableWXPay() {
		wxPayView.setEnabled(false);
		wxPayView.getLeftImageView().setEnabled(false);
	}
	
	public void disableAliPay() {
		alipayView.setEnabled(false);
		alipayView.getLeftImageView().setEnabled(false);
	}
	
	public void disableBlankNotePay() {
		blankNoteView.setEnabled(false);
		blankNoteView.getLeftImageView().setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		// Each case sets all three rows, which keeps at most one selected at a time; clicks from
		// other views fall through to default and change nothing.
		switch (v.getId()) {
		case R.id.alipayItemView:
			
			alipayView.setSelected(true);
			wxPayView.setSelected(false);
			blankNoteView.setSelected(false);
			break;
		case R.id.wxItemView:
			wxPayView.setSelected(true);
			alipayView.setSelected(false);
			blankNoteView.setSelected(false);
			break;

		case R.id.blankNoteItemView:
			blankNoteView.setSelected(true);
			alipayView.setSelected(false);
			wxPayView.setSelected(false);
			break;
		default:
			break;
		}
	}
	
	public int getPayWay() {
		// Rows are checked in a fixed order (blank note, then alipay, then wx), which only matters
		// if selection was set outside onClick. Example: right after inflation only wx is
		// selected, so this returns 1.
		return blankNoteView.isSelected() ? WAY_BLANK_NOTE : (alipayView.isSelected() ? WAY_ALIPAY : (wxPayView.isSelected() ? WAY_WX : 0));
	}
}
