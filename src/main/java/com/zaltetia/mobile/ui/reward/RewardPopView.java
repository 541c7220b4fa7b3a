/*
 * Pop-up content that inflates a reward layout and fills it in initRewardData. That method hands
 * the cancel button the caller's listener, builds a two-part reward line with both amounts
 * enlarged and coloured, and turns the whole description into one link that opens CreditActivity
 * with the reward's jump_url. It must be called after construction, because initView only finds
 * the views.
 */
package com.zaltetia.mobile.ui.reward;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.reward.RewardData;
import com.zaltetia.mobile.ui.activity.CreditActivity;

public class RewardPopView extends LinearLayout {
	/**
     * 返现信息.
     */
	private TextView rewardInfoText;
	/**
	 * 使用银两抵用.
	 */
	private TextView moneyExchangeText;
	/**
	 * 返回按钮.
	 */
	private Button cancelButton;
	
	public RewardPopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public RewardPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public RewardPopView(Context context) {
		super(context);
		initView(context, null);
	}
	
	private void initView(Context context, AttributeSet attrs){
    	LayoutInflater.from(context).inflate(R.layout.reward_pop_layout, this);
    	
    	rewardInfoText = (TextView) findViewById(R.id.rewardInfoText);
    	moneyExchangeText = (TextView) findViewById(R.id.moneyExchangeView);
    	cancelButton = (Button) findViewById(R.id.cancelBtn);
	}
	
	
	public void initRewardData(final RewardData rewardData,OnClickListener onClickListener){
		cancelButton.setOnClickListener(onClickListener);
		// The fixed prefix is 5 characters ending in '+', and the middle part " 明天银两+" is 6, which
		// is what the span offsets below count on.
		SpannableString strRewardInfo = new SpannableString("今天银两+"+rewardData.tael +" 明天银两+"+rewardData.next_tael);
		// Covers the '+' and today's amount. Example: tael 20 gives "今天银两+20 明天银两+35"; the span is
		// [4, 7), "+20". Size is 18 dip.
		strRewardInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ffc)),
				4, 5+(rewardData.tael+"").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		strRewardInfo.setSpan(new AbsoluteSizeSpan(18,true), 4, 5+(rewardData.tael+"").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Covers the second '+' and the next amount. With tael 20 and next_tael 35 the start is
		// 5+5+2 = 12 and the end is 5+6+2+2 = 15, so the span is "+35".
		strRewardInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ffc)),
				5+5+(rewardData.tael+"").length(), 5+6+(rewardData.tael+"").length()+(rewardData.next_tael+"").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		strRewardInfo.setSpan(new AbsoluteSizeSpan(18,true), 5+5+(rewardData.tael+"").length(), 5+6+(rewardData.tael+"").length()+(rewardData.next_tael+"").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		rewardInfoText.setText(strRewardInfo);
		
		
		SpannableString strMoneyExchange= new SpannableString(rewardData.desc);
		strMoneyExchange.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f4a)),
				0, rewardData.desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// rewardData is final so the click handler can read jump_url when the link is tapped.
		strMoneyExchange.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(getContext(), CreditActivity.class);
				intent.putExtra("url", rewardData.jump_url);
				getContext().startActivity(intent);
			}
		}, 0, rewardData.desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// LinkMovementMethod lets taps reach the ClickableSpan; without it the text would show but
		// the link would not respond.
		moneyExchangeText.setMovementMethod(LinkMovementMethod.getInstance());
		moneyExchangeText.setText(strMoneyExchange);
		
	}

}
