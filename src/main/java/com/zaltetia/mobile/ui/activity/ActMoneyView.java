/*
 * A RelativeLayout row that inflates act_money_item into itself, exposes its child views as public
 * fields for the caller to fill, and styles the action button from a task's status. Every
 * constructor ends in initViews, so the fields are bound before the object is handed out.
 * updateDetail sets only the button's text and background; the other views are left to whoever
 * holds the fields.
 */
package com.zaltetia.mobile.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.TaskMoneyListItem;

public class ActMoneyView extends RelativeLayout{
	
	public SimpleDraweeView itemIcon;
	public TextView titleView;
	public TextView availableView;//可用
	public TextView moneyNumberView;
	public TextView timeView;
	public Button makeMoneyButton;
	public TextView reasonView;
	public TextView restartView;
	public TextView  taskTimeView;
	public View linearLayout;
	public ImageView lineImageView;
	
	public ActMoneyView(Context context) {
		super(context);
		initViews(context, null);
	}

	public ActMoneyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public ActMoneyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	/**
	 * Called from each constructor; attrs is passed in but not read here.
	 */
	private void initViews(Context context, AttributeSet attrs) {
		// Passing this as the root attaches the inflated views as children of this layout, which
		// is what lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.act_money_item, this);
		
		linearLayout = (View) findViewById(R.id.linearLayout);
		taskTimeView = (TextView) findViewById(R.id.actTaskTime);
		itemIcon = (SimpleDraweeView) findViewById(R.id.actItemIcon);
		titleView = (TextView) findViewById(R.id.actTitle);
		availableView = (TextView) findViewById(R.id.actAvailable);
		moneyNumberView = (TextView) findViewById(R.id.moneyNumber);
		makeMoneyButton = (Button) findViewById(R.id.makeMoney);
		timeView = (TextView) findViewById(R.id.actTime);
		reasonView = (TextView) findViewById(R.id.actReason);
		restartView = (TextView) findViewById(R.id.actRestart);
		lineImageView = (ImageView) findViewById(R.id.lineImageView);
	}
	/* status 	1任务未申请		2任务未完成  	3任务已完成审核中	4任务已完成 	5任务未完成(未通过)	6任务过期重领*/
	public void updateDetail(TaskMoneyListItem taskMoneyListItem){
		// Statuses 1 and 2 share one background and 5 and 6 share another. A status of zero, a
		// negative one or any value above 6 leaves the button with whatever text and background it
		// already had; for example, status 7 changes nothing.
		if(taskMoneyListItem.status > 0){
			switch(taskMoneyListItem.status){
				case 1:
					makeMoneyButton.setText("开始");
					makeMoneyButton.setBackgroundResource(R.drawable.rec_circle_ff55_button);
					break;
				case 2:
					makeMoneyButton.setText("继续");
					makeMoneyButton.setBackgroundResource(R.drawable.rec_circle_ff55_button);
					break;
				case 3:
					makeMoneyButton.setText("审核中");
					makeMoneyButton.setBackgroundResource(R.drawable.money_item_audit_bg);
					break;
				case 4:
					makeMoneyButton.setText("已完成");
					makeMoneyButton.setBackgroundResource(R.drawable.money_item_completed_bg);
					break;
				case 5:
					makeMoneyButton.setText("未通过");
					makeMoneyButton.setBackgroundResource(R.drawable.money_item_notby_bg);
					break;
				case 6:
					makeMoneyButton.setText("过期重领");
					makeMoneyButton.setBackgroundResource(R.drawable.money_item_notby_bg);
					break;
			}
		}
	}
}
