/*
 * Header view for a topic detail screen. initViews inflates the head layout into this
 * RelativeLayout and keeps public references to its parts for callers to fill. updateLikeListView
 * builds a row of like slots once, sized by how many the layout reports it can fit, and on later
 * calls only refreshes them: each slot but the last shows a liker's avatar, and the last shows the
 * total count. Each slot stores its inner view as its tag, so refreshing needs no view lookups.
 */
package com.zaltetia.mobile.ui.topic.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.topic.TopicInfo;
import com.zaltetia.mobile.model.res.topic.like.LikeUserInfo;
import com.zaltetia.mobile.widget.OneLineItemLinearLayout;
import com.zaltetia.mobile.widget.image.BWMarkImageView;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;

import java.util.List;

public class TopicDetailHeadView extends RelativeLayout
{
  public ViewGroup actViewContainer;
  public SimpleDraweeView actDesImage;
  public TextView actDesName;
  public TextView actDesTime;
  public TextView attr;
  public SimpleDraweeView contentImage;
  public TextView contentText;
  public ImageView cutApart;
  /**
   * Taken from the host activity in initViews and reused to inflate each like slot.
   */
  private LayoutInflater inflater;
  public OneLineItemLinearLayout likeUserLayout;
  public TextView markQuantity;
  public RelativeLayout markView;
  public BWMarkImageView markImageView;
  public TextView campus;
  public GridView picGridView;
  public TextView timeFlag;
  public SimpleDraweeView userHead;
  public TextView userName;
  public ImageView vipView;

  public TopicDetailHeadView(Context context)
  {
    super(context);
    initViews(context);
  }

  public TopicDetailHeadView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews(context);
  }

  private void addLikeUserView()
  {
    // Inflated without a parent and added to likeUserLayout afterwards; the tag holds the avatar
    // view that updateLikeListView casts back for each slot but the last.
    ViewGroup slotView = (ViewGroup)this.inflater.inflate(R.layout.like_user_view, null);
    SimpleDraweeView avatarView = (SimpleDraweeView)slotView.findViewById(R.id.likeUserImg);
    slotView.setTag(avatarView);
    this.likeUserLayout.addView(slotView);
  }

  private void addMoreLikeView()
  {
    ViewGroup slotView = (ViewGroup)this.inflater.inflate(R.layout.more_like_view, null);
    TextView countView = (TextView)slotView.findViewById(R.id.totalCount);
    // The tag holds the count text view, read back when this slot is the last child.
    slotView.setTag(countView);
    this.likeUserLayout.addView(slotView);
  }

  private void initViews(Context context)
  {
    // The context must be an Activity, since any other context fails this cast.
    this.inflater = ((Activity)context).getLayoutInflater();
    this.inflater.inflate(R.layout.topic_detail_head_layout, this);
    this.contentImage = ((SimpleDraweeView)findViewById(R.id.topicContentImage));
    this.picGridView = ((GridView)findViewById(R.id.picGridView));
    this.userHead = ((SimpleDraweeView)findViewById(R.id.topicUserHead));
    this.vipView = ((ImageView)findViewById(R.id.vipViewR));
    this.contentText = ((TextView)findViewById(R.id.topicContentText));
    this.likeUserLayout = ((OneLineItemLinearLayout)findViewById(R.id.likeUserLayout));
    this.attr = ((TextView)findViewById(R.id.topic_attr));
    this.campus = ((TextView)findViewById(R.id.userCampus));
    this.actViewContainer = ((ViewGroup)findViewById(R.id.act_view_container));
    this.actDesImage = ((SimpleDraweeView)findViewById(R.id.actDesImage));
    this.actDesName = ((TextView)findViewById(R.id.actDesName));
    this.actDesTime = ((TextView)findViewById(R.id.actDesTime));
    this.timeFlag = ((TextView)findViewById(R.id.topicTimeFlag));
    this.userName = ((TextView)findViewById(R.id.topicUserName));
    this.markView = ((RelativeLayout)findViewById(R.id.markView));
    this.markQuantity = ((TextView)findViewById(R.id.markQuantity));
    this.cutApart = ((ImageView)findViewById(R.id.cutApart));
    this.markImageView = ((BWMarkImageView)findViewById(R.id.topicMarkView));
  }

  public void updateLikeListView(TopicInfo topic)
  {
    // A negative result skips the whole update. Slots are created only while the layout is empty,
    // so later calls keep the first slot count even if this value changes.
    int maxLength = this.likeUserLayout.measureCanLayoutSize();
    if (maxLength >= 0)
    {
      // the last slot shows the total like count, the others show user avatars
      if (this.likeUserLayout.getChildCount() == 0)
        for (int index = 0; index < maxLength; index++)
        {
          // Example: maxLength = 5 gives four avatar slots and one count slot. maxLength = 1 gives
          // only the count slot, and maxLength = 0 gives none.
          if (index < maxLength - 1)
            addLikeUserView();
          else
            addMoreLikeView();
        }
      List<LikeUserInfo> likeList = topic.like_list;
      ThemeManager themeManager = ThemeManager.getInstance(getContext());
      // Outside the white theme, or when like_list is null, slots are neither shown, hidden nor
      // rebound, so they keep whatever the last update set.
      if ((themeManager.isWhite()) && (likeList != null))
        for (int index = 0; index < this.likeUserLayout.getChildCount(); index++)
        {
          View slotView = this.likeUserLayout.getChildAt(index);
          // INVISIBLE keeps the space of unused slots, so the count slot does not move left.
          int visibility = View.INVISIBLE;
          if (index < likeList.size())
            visibility = View.VISIBLE;
          slotView.setVisibility(visibility);
          if (index < likeList.size())
          {
            LikeUserInfo likeUser = likeList.get(index);
            // Example: maxLength = 5 with three likers fills slots 0 to 2, hides 3 and 4, and shows
            // no count. The count appears only when the list has at least maxLength entries.
            if (index < this.likeUserLayout.getChildCount() - 1)
            {
              // The cast matches the slot built at this index, because avatar slots come before
              // the single count slot.
              SimpleDraweeView avatarView = (SimpleDraweeView)slotView.getTag();
              avatarView.setImageURI(Uri.parse(likeUser.img_url));
              // Listeners are replaced on every update, so each avatar opens the liker now bound
              // to it.
              avatarView.setOnClickListener(new LikeUserClickListener(this, likeUser));
            }
            else
            {
              TextView countView = (TextView)slotView.getTag();
              // Shows like_count from the topic, not the size of like_list.
              countView.setText("" + topic.like_count);
              countView.setOnClickListener(new LikeCountClickListener(this, topic));
            }
          }
        }
    }
  }
}
