/*
 * Club variant of the person header: it uses its own head layout, turns off automatic switching,
 * leaves the switch setup empty, and fills the inherited head views from a ClubInfo in
 * updateClubDesView, including a styled verification row.
 */
package com.zaltetia.mobile.ui.topic.person;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.club.ClubInfo;

public class WClubDesView extends PersonDesView
{
  public WClubDesView(Context context)
  {
    super(context);
  }

  public WClubDesView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public WClubDesView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public boolean autoSwitch()
  {
    return false;
  }

  protected int getLayoutRes()
  {
    return R.layout.person_index_head_w_layout;
  }

  protected void initSwitchUtil()
  {
  }

  public void updateClubDesView(ClubInfo club)
  {
    // An empty or null logo leaves the image view as it was; club itself must not be null.
    if (!TextUtils.isEmpty(club.club_logo))
      this.headImageView.setImageURI(Uri.parse(club.club_logo));
    this.nicknameView.setText(club.club_name);
    // The VIP icon shows only when v == 2.
    this.vipIconView.setVisibility(club.v == 2 ? View.VISIBLE : View.GONE);
    this.schoolView.setText(club.school);
    this.schoolView.setOnClickListener(new ClubSchoolClickListener(this, club));
    TextView leftTextView = this.authenticateTable.getLeftTextView();
    // getDimension returns pixels as a float, and the cast drops the fraction.
    int padding = (int)getResources().getDimension(R.dimen.view_margin_padding);
    this.authenticateTable.setLeftText("示例认证");
    leftTextView.setTextColor(Color.WHITE);
    leftTextView.setBackgroundResource(R.drawable.yellow_button_bg);
    // The size is in dip, so 9 scales with screen density.
    leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
    Drawable drawable = getResources().getDrawable(R.drawable.icon_renzheng);
    // setCompoundDrawables draws the drawable at its own bounds, so without this line the icon
    // would have empty bounds and not appear.
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    leftTextView.setCompoundDrawables(null, null, drawable, null);
    leftTextView.setPadding(padding, 0, padding, 0);
    // The verification text comes from the club, while the left label above is fixed.
    this.authenticateTable.setLeftText2(club.verify_content);
    this.authenticateTable.getLeftTextView2().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
    this.authenticateTable.setArrowImageVisibility(true);
  }
}
