/*
 * Second phone-number registration step for a user passed in through the "userinfo" intent extra.
 * It titles the screen as step 2 of 2. When a number is submitted, it stores that number on the
 * same user object and forwards the object to the SMS code input screen.
 */
package com.zaltetia.mobile.regist.ui;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.googlecode.androidannotations.annotations.EActivity;
import com.zaltetia.mobile.login.OtherUserInfo;
import com.zaltetia.mobile.sms.ui.OtherSmsCheckInputActivity_;

@EActivity(resName = "other_phone_regist_layout")
public class OtherPhoneRegistActivity  extends PhoneRegistActivity {
	/** 用户信息*/
	private OtherUserInfo userInfo;
	@Override
	protected void initViews() {
		// Read before super.initViews() so the field is set before any inherited setup runs; it is
		// null if the launching intent has no "userinfo" extra.
		userInfo = (OtherUserInfo) getIntent().getSerializableExtra("userinfo");
		
		super.initViews();
	}
	
	@Override
	protected void updateTitle() {
		SpannableString title = new SpannableString("手机号验证 (2/2)");
		// The label "手机号验证" is five characters, so 0..5 is the 15sp heading and 5..length is "
		// (2/2)" drawn smaller at 12sp and in gray by the next two spans.
		title.setSpan(new AbsoluteSizeSpan(15,true), 0, 5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		title.setSpan(new AbsoluteSizeSpan(12,true), 5, title.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		title.setSpan(new ForegroundColorSpan(getResources().getColor(com.zaltetia.mobile.R.color.color_666666)), 5, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleBar.getTitleTextView().setText(title);
	}
	
	@Override
	public void toInput(String phone) {
		// The number is taken from inputText as it stands now, not from the phone argument.
		userInfo.phoneNum = inputText.getInputedText();
		Intent intent = new Intent(this, OtherSmsCheckInputActivity_.class);
		intent.putExtra("userinfo", userInfo);//携带用户数据跳转
		startActivity(intent);

	}        
}
