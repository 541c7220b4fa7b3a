/*
 * Builds a reusable order row by inflating its own layout into itself and exposing each child view
 * as a public field. Activities such as the order screens above set text, visibility and images on
 * those fields directly instead of looking the views up themselves.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;

public class ActOrderView extends RelativeLayout {
	public TextView top1Text;
	public TextView stateText;
	public TextView top2Text;
	public TextView top3Text;
	public SimpleDraweeView iconView;
	public TextView nameText;
	public TextView timeText;
	public TextView placeText;
	public TextView moneyText;
	public TextView numberNameText;
	public TextView numberText;
	public TextView numberMoneyText;
	
	public ActOrderView(Context context) {
		super(context);
		init(context);
	}

	public ActOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ActOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	/**
	 * Called from every constructor; inflating with this view as root attaches the children here,
	 * so the lookups below search them. A field stays null if its id is missing from the layout,
	 * and calling init again inflates a second set and rebinds every field.
	 */
	public void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.act_order_view, this);
		
		top1Text           = (TextView)findViewById(R.id.orderTop1);
		stateText          = (TextView)findViewById(R.id.orderState);
		top2Text           = (TextView)findViewById(R.id.orderTop2);
		top3Text           = (TextView)findViewById(R.id.orderTop3);
		iconView           = (SimpleDraweeView)findViewById(R.id.orderIcon);
		nameText           = (TextView)findViewById(R.id.orderName);
		timeText           = (TextView)findViewById(R.id.orderTime);
		placeText          = (TextView)findViewById(R.id.orderPlace);
		moneyText          = (TextView)findViewById(R.id.orderMoney);
		numberNameText     = (TextView)findViewById(R.id.orderNumberName);
		numberText         = (TextView)findViewById(R.id.orderNumber);
		numberMoneyText    = (TextView)findViewById(R.id.orderNumberMoney);
	}
}
