/*
 * A compound view that inflates the vote layout into itself and exposes the agree and oppose
 * parts: layouts, icons, labels, percentage texts and a progress bar. All three constructors bind
 * the same children, and setOpinionViewState marks which side is chosen and whether either can be
 * tapped.
 */
package com.zaltetia.mobile.ui.bbs.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class OpinionVoteView extends LinearLayout {

	public View opposeLayout;
	public View agreeLayout;
	//赞与踩的百分比
	public TextView agreeScale;
	public TextView opposeScale;
	public ImageView agreeView;
	public ImageView opposeView;
	public TextView agreeText;
	public TextView opposeText;
	public ProgressBar progressBar;

	public OpinionVoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public OpinionVoteView(Context context) {
		super(context);
		initView(context);
	}

	public OpinionVoteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// attachToRoot is true, so the layout's children are placed inside this LinearLayout, and
		// the later findViewById calls search them.
		LayoutInflater.from(context).inflate(R.layout.opinion_vote_layout, this, true);
		agreeScale=(TextView) this.findViewById(R.id.agreeScale);
		opposeScale=(TextView) this.findViewById(R.id.opposeScale);
		progressBar=(ProgressBar) this.findViewById(R.id.opinion_progressbar);
		opposeLayout=this.findViewById(R.id.include_oppose_layout);
		agreeLayout=this.findViewById(R.id.include_agree_layout);
		agreeView=(ImageView) this.findViewById(R.id.agree_View);
		opposeView=(ImageView) this.findViewById(R.id.oppose_View);
		agreeText=(TextView) this.findViewById(R.id.agreeTx);
		opposeText=(TextView) this.findViewById(R.id.opposeTx);
	}

	/**
	 * "b" selects only the agree icon, "r" selects only the oppose icon, and any other value,
	 * including null, selects neither; enable is applied to both icons in all cases.
	 */
	public void setOpinionViewState(String choose,boolean enable){	
		agreeView.setSelected("b".equals(choose) ? true : false);
		agreeView.setEnabled(enable);
		
		opposeView.setSelected("r".equals(choose) ? true : false);
		opposeView.setEnabled(enable);
	}
	
}
