package com.zaltetia.mobile.ui.topic.person.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.biz.location.LocationUtil;
import com.zaltetia.mobile.model.res.topic.TopicInfo;
import com.zaltetia.mobile.ui.topic.adapter.TopicListAdapter;
import com.zaltetia.mobile.ui.topic.view.TopicItemView;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;

public class PersonTopicAdapter extends TopicListAdapter
{
  public PersonTopicAdapter(Context paramContext)
  {
    super(paramContext);
  }

  public PersonTopicAdapter(Context paramContext, boolean paramBoolean)
  {
    super(paramContext, 0);
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    int i = (int)this.context.getResources().getDimension(R.dimen.topic_item_horizontal_margin);
    TopicItemView localTopicItemView;
    if (paramView == null)
    {
      localTopicItemView = new TopicItemView(this.context);
      // The device SDK level does not change at runtime, so a recycled view always has the same
      // shape this branch creates.
      if (Build.VERSION.SDK_INT > 10)
      {
        // wrap the item so its margins take effect
        FrameLayout localFrameLayout = new FrameLayout(this.context);
        paramView = localFrameLayout;
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; there is no bottom margin, so the gap between
        // items comes from the top margin alone.
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        localLayoutParams.leftMargin = i;
        localLayoutParams.topMargin = i;
        localLayoutParams.rightMargin = i;
        localFrameLayout.addView(localTopicItemView, localLayoutParams);
      }
      else
      {
        // On older versions the list itself is padded instead, and this is repeated every time a
        // new item view is created.
        paramViewGroup.setPadding(i, 0, i, 0);
        paramView = localTopicItemView;
      }
    }
    else if (Build.VERSION.SDK_INT > 10)
    {
      // The FrameLayout has only the item as child 0.
      localTopicItemView = (TopicItemView)((FrameLayout)paramView).getChildAt(0);
    }
    else
    {
      localTopicItemView = (TopicItemView)paramView;
    }
    TopicInfo localTopicInfo = this.topics.get(paramInt);
    localTopicItemView.refreshUI(localTopicInfo);
    // List type 1 adds a text suffix after the elapsed time.
    if (this.listType == 1)
      localTopicItemView.timeFlagView.setText(ThemeManager.getPassedPostTime(localTopicInfo.time) + "回复");
    else
      localTopicItemView.timeFlagView.setText("" + ThemeManager.getPassedPostTime(localTopicInfo.time));
    // Distance shows only in the white theme for nearby lists; otherwise the button is set to GONE
    // (8), so recycled items never keep an old distance.
    if ((ThemeManager.getInstance(this.context).isWhite()) && (this.nearby))
    {
      localTopicItemView.locationButton.setVisibility(0);
      String str = LocationUtil.getDistance(LocationService.getInstance(this.context.getApplicationContext()).getCachedLocation(), localTopicInfo.topic_x, localTopicInfo.topic_y);
      localTopicItemView.locationButton.distanceText.setText(str);
    }
    else
    {
      localTopicItemView.locationButton.setVisibility(8);
    }
    return paramView;
  }
}
