/*
 * User card view that inflates person_card_layout, keeps references to its avatar, name, campus,
 * description and two buttons, and fills them from an AbsPersonInfo in updateData. One
 * caller-supplied listener handles both the close icon and the homepage button, so it must tell
 * the two apart by view.
 */
package com.zaltetia.mobile.ui.bbs.person;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.user.info.AbsPersonInfo;

/**
 * 用户卡片
 * 
 */
public class PersonCardView extends RelativeLayout {

	public PersonCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public PersonCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PersonCardView(Context context) {
		super(context);
		initView(context);
	}

	public SimpleDraweeView headImage;
	public TextView nameText;
	public TextView campusText;
	public TextView descText;
	public Button detailButton;
	public ImageView closeButton;

	private void initView(Context context) {

		LayoutInflater.from(context).inflate(R.layout.person_card_layout, this);

		headImage = (SimpleDraweeView) findViewById(R.id.personHeadImage);
		nameText = (TextView) findViewById(R.id.personName);
		campusText = (TextView) findViewById(R.id.personCampus);
		descText = (TextView) findViewById(R.id.personDescTx);
		detailButton = (Button) findViewById(R.id.personDetailButton);
		closeButton = (ImageView) findViewById(R.id.closeCardView);
	}

	public void updateData(AbsPersonInfo personInfo, OnClickListener listener) {
		// personInfo must not be null. An empty icon URL leaves headImage as it was.
		if (!TextUtils.isEmpty(personInfo.getUserIcon())) {
			headImage.setImageURI(Uri.parse(personInfo.getUserIcon()));
		}
		nameText.setText(personInfo.getUserName());
		// A null listener clears the click handlers on both buttons.
		closeButton.setOnClickListener(listener);
		Drawable drawable =null; 
		// Sex code "f" picks the female icon and label; any other value, including null, gets the
		// male ones.
		if ("f".equals(personInfo.getUserSex())) {
           drawable = getResources().getDrawable(R.drawable.icon_female);
        } else {
           drawable = getResources().getDrawable(R.drawable.icon_male);
        }
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its intrinsic
		// size first. Without bounds the icon would not show.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//设置边界
		campusText.setCompoundDrawables(drawable, null, null, null);
		campusText.setText(personInfo.getUserCampus());

		String desc = personInfo.getUserDesc();
		// An empty or null description shows placeholder text in a lighter color, while a real
		// description uses the normal text color.
		if (TextUtils.isEmpty(desc)) {
			descText.setTextColor(getResources().getColor(R.color.color_dede));
			descText.setText("Ta很懒，什么都没有留下");
		} else {
			descText.setTextColor(getResources().getColor(R.color.color_5C));
			descText.setText(desc);
		}
		detailButton.setVisibility(View.VISIBLE);
		detailButton.setText("f".equals(personInfo.getUserSex()) ? "她的主页" : "他的主页");
		detailButton.setOnClickListener(listener);
	}

}
