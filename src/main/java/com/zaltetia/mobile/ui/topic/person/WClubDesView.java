package com.zaltetia.mobile.ui.topic.person;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.club.ClubInfo;

public class WClubDesView extends PersonDesView
{
  public WClubDesView(Context paramContext)
  {
    super(paramContext);
  }

  public WClubDesView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public WClubDesView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  public boolean autoSwitch()
  {
    return false;
  }

  protected int getLayoutRes()
  {
    return R.layout.person_index_head_w_layout;
  }

  /**
   * Empty override, so the parent's switch setup does not run for this view.
   */
  protected void initSwitchUtil()
  {
  }

  public void updateClubDesView(ClubInfo paramClubInfo)
  {
    // An empty logo leaves the current image as it is.
    if (!TextUtils.isEmpty(paramClubInfo.club_logo))
      this.headImageView.setImageURI(Uri.parse(paramClubInfo.club_logo));
    this.nicknameView.setText(paramClubInfo.club_name);
    // The VIP icon shows only when v == 2; 0 is VISIBLE and 8 is GONE.
    this.vipIconView.setVisibility(paramClubInfo.v == 2 ? 0 : 8);
    this.schoolView.setText(paramClubInfo.school);
    this.schoolView.setOnClickListener(new ClubSchoolClickListener(this, paramClubInfo));
    TextView localTextView = this.authenticateTable.getLeftTextView();
    int j = (int)getResources().getDimension(R.dimen.view_margin_padding);
    this.authenticateTable.setLeftText("示例认证");
    // -1 is 0xFFFFFFFF, opaque white.
    localTextView.setTextColor(-1);
    localTextView.setBackgroundResource(R.drawable.yellow_button_bg);
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 9dp.
    localTextView.setTextSize(1, 9.0F);
    Drawable localDrawable = getResources().getDrawable(R.drawable.icon_renzheng);
    // setCompoundDrawables draws nothing without bounds; they are set here to the drawable's
    // intrinsic size.
    localDrawable.setBounds(0, 0, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());
    localTextView.setCompoundDrawables(null, null, localDrawable, null);
    localTextView.setPadding(j, 0, j, 0);
    this.authenticateTable.setLeftText2(paramClubInfo.verify_content);
    this.authenticateTable.getLeftTextView2().setTextSize(1, 9.0F);
    this.authenticateTable.setArrowImageVisibility(true);
  }
}
