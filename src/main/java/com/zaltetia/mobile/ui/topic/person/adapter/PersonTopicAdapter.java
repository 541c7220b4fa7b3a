/*
 * Topic list adapter for person pages that reuses TopicListAdapter's data and adds its own row
 * layout. getView builds or recycles a TopicItemView, binds it with refreshUI, then sets the time
 * label and the distance button. On API levels above 10 each row is a FrameLayout holding the item
 * with side and top margins; on older levels the item is the row itself, and the side spacing goes
 * on the list as padding.
 */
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
  public PersonTopicAdapter(Context context)
  {
    super(context);
  }

  public PersonTopicAdapter(Context context, boolean topList)
  {
    super(context, 0);
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    int padding = (int)this.context.getResources().getDimension(R.dimen.topic_item_horizontal_margin);
    TopicItemView itemView;
    if (convertView == null)
    {
      itemView = new TopicItemView(this.context);
      // The branch taken when creating a row must match the one taken when recycling it below,
      // since the recycled path casts convertView by the same API test.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
      {
        // wrap the item so its margins take effect
        FrameLayout frameLayout = new FrameLayout(this.context);
        convertView = frameLayout;
        // There is no bottom margin, so the gap between items comes from the top margin alone.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding;
        params.topMargin = padding;
        params.rightMargin = padding;
        frameLayout.addView(itemView, params);
      }
      else
      {
        // The padding goes on the parent list, not the item, and is set again each time a new row
        // is created.
        parent.setPadding(padding, 0, padding, 0);
        convertView = itemView;
      }
    }
    else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
    {
      // The item is always child 0 of the wrapper built above.
      itemView = (TopicItemView)((FrameLayout)convertView).getChildAt(0);
    }
    else
    {
      itemView = (TopicItemView)convertView;
    }
    TopicInfo topic = this.topics.get(position);
    itemView.refreshUI(topic);
    // listType 1 adds a fixed suffix after the elapsed time; other lists show the elapsed time
    // alone.
    if (this.listType == 1)
      itemView.timeFlagView.setText(ThemeManager.getPassedPostTime(topic.time) + "回复");
    else
      itemView.timeFlagView.setText("" + ThemeManager.getPassedPostTime(topic.time));
    // Distance shows only in the white theme for nearby lists; otherwise the button is set to GONE,
    // so recycled items never keep an old distance.
    if ((ThemeManager.getInstance(this.context).isWhite()) && (this.nearby))
    {
      itemView.locationButton.setVisibility(View.VISIBLE);
      // The distance runs from the cached location to the topic's coordinates.
      String distance = LocationUtil.getDistance(LocationService.getInstance(this.context.getApplicationContext()).getCachedLocation(), topic.topic_x, topic.topic_y);
      itemView.locationButton.distanceText.setText(distance);
    }
    else
    {
      itemView.locationButton.setVisibility(View.GONE);
    }
    return convertView;
  }
}
