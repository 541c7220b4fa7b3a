/*
 * A PersonDesView header that uses its own layout and shows a club. updateClubDesView loads the
 * club logo and restyles the inherited authenticatedTable row into a small yellow badge with an
 * icon, followed by the club's verify_content and a visible arrow.
 */
package com.zaltetia.mobile.ui.bbs.person;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.club.ClubInfo;

public class WClubDesView extends PersonDesView {
	public WClubDesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WClubDesView(Context context) {
		super(context);
	}
	
	

	protected void initSwitchUtil() {
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.person_index_head_w_layout;
	}



	public void updateClubDesView(ClubInfo club) {
		// club must be non-null. An empty logo leaves the current image unchanged.
		if(!TextUtils.isEmpty(club.club_logo)){
			headImage.setImageURI(Uri.parse(club.club_logo));
		}
		TextView leftV = authenticatedTable.getLeftTextView();
		int padding = (int)getResources().getDimension(R.dimen.view_margin_padding);
		authenticatedTable.setLeftText("黑白认证");
		leftV.setTextColor(Color.WHITE);
		leftV.setBackgroundResource(R.drawable.yellow_button_bg);
		leftV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_renzheng);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// intrinsic size first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		leftV.setCompoundDrawables(null, null, drawable, null);
		// Horizontal padding only, so the badge stays as tall as its text.
		leftV.setPadding(padding, 0, padding, 0);
		
		authenticatedTable.setLeftText2(club.verify_content);
		authenticatedTable.getLeftTextView2().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
	
		authenticatedTable.setArrowImageVisibility(true);
	}
}
