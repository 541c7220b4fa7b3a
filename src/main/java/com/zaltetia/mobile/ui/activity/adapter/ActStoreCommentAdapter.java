/*
 * Lists store comments, inflating store_comment_item rows and reusing them through a ViewHolder
 * tag. Each bind fills the avatar, the sex icon with the school, the rating, the average spend,
 * the time and the content. It splits the picture field into a grid of image urls and sets up
 * click listeners for the avatar and the pictures. setData replaces the whole list.
 */
package com.zaltetia.mobile.ui.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.life.res.StoreComment;
import com.zaltetia.mobile.ui.topic.adapter.ImageListAdapter;
import com.zaltetia.mobile.widget.bwview.BWTextView;
import com.zaltetia.mobile.widget.grid.NoScrollGridView;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;
import com.zaltetia.mobile.widget.timeutil.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ActStoreCommentAdapter
  extends BaseAdapter
{
  Context context;
  /**
   * Null until setData is called; getCount treats null as an empty list.
   */
  private List<StoreComment> mComments;
  private final LayoutInflater mInflater;
  
  public ActStoreCommentAdapter(Context context)
  {
    this.context = context;
    this.mInflater = LayoutInflater.from(context);
  }
  
  @Override
  public int getCount()
  {
    return this.mComments == null ? 0 : this.mComments.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    // Only called for positions below getCount, so the list is non-null here.
    return this.mComments.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    // A new row inflates the layout once and caches its child views in the tag; a recycled row
    // reads them back.
    if (convertView == null)
    {
      holder = new ViewHolder();
      convertView = this.mInflater.inflate(R.layout.store_comment_item, parent, false);
      holder.avatar = ((SimpleDraweeView)convertView.findViewById(R.id.commentAutherImg));
      holder.nameText = ((BWTextView)convertView.findViewById(R.id.commentAutherName));
      holder.schoolText = ((BWTextView)convertView.findViewById(R.id.sexAndSchool));
      holder.picGrid = ((NoScrollGridView)convertView.findViewById(R.id.picGridView));
      holder.ratingBar = ((RatingBar)convertView.findViewById(R.id.actStoreRatingBar));
      holder.contentText = ((BWTextView)convertView.findViewById(R.id.actCommentCotent));
      holder.priceText = ((BWTextView)convertView.findViewById(R.id.actCommentRJ));
      holder.timeText = ((BWTextView)convertView.findViewById(R.id.commentTime));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    StoreComment comment = (StoreComment)getItem(position);
    // Adds the avatar click listener only when TimeInfoUtil reports isBlack as false.
    initListener(holder.avatar, comment);
    holder.avatar.setImageURI(Uri.parse(comment.icon));
    // Only "f" picks the female icon; any other value, null included, picks the male one.
    Drawable drawable = this.context.getResources()
        .getDrawable("f".equals(comment.sex) ? R.drawable.icon_female : R.drawable.icon_male);
    // setCompoundDrawables uses the drawable's bounds as given, so without these bounds the icon
    // would not be sized.
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    holder.schoolText.setCompoundDrawables(drawable, null, null, null);
    holder.schoolText.setText(comment.school);
    // For spend_avg 25 this shows "￥25/人"; zero or less clears the text.
    holder.priceText.setText(comment.spend_avg > 0 ? "￥" + comment.spend_avg + "/人" : "");
    holder.contentText.setText(comment.content);
    holder.nameText.setText(comment.nickname);
    holder.ratingBar.setRating(comment.star);
    holder.timeText.setText(TimeUtil.getPassedPostTime(comment.cmttime));
    // A new image adapter is made on each bind, so a recycled row never shows the previous
    // comment's pictures.
    ImageListAdapter imageAdapter = new ImageListAdapter(this.context);
    holder.picGrid.setAdapter(imageAdapter);
    ArrayList<String> pics = new ArrayList<String>();
    if (comment.pic != null)
    {
      // Picture urls are joined with "_"
      String[] parts = comment.pic.split("_");
      // Empty pieces are skipped. For example "a__b" gives "a" and "b", and "a_b_" gives "a" and
      // "b", because split drops trailing empty strings.
      for (int i = 0; i < (parts == null ? 0 : parts.length); i++)
      {
        if (!TextUtils.isEmpty(parts[i])) {
          pics.add(parts[i]);
        }
      }
    }
    imageAdapter.updateData(pics);
    // The click listener gets the same list the grid shows, so an index in the grid matches an
    // index in pics.
    holder.picGrid.setOnItemClickListener(new CommentImageClickListener(this, pics));
    return convertView;
  }
  
  public void setData(List<StoreComment> comments)
  {
    // Keeps the caller's list itself, so later changes to it show after the next refresh.
    this.mComments = comments;
    notifyDataSetChanged();
  }
  
  protected void initListener(ImageView imageView, StoreComment comment)
  {
    if (!TimeInfoUtil.getInstance(this.context).isBlack()) {
      imageView.setOnClickListener(new CommentAvatarClickListener(this, comment));
    }
  }
  
  /**
   * Caches a row's child views so a rebind does not search the layout again.
   */
  class ViewHolder
  {
    ViewHolder() {}
    
    SimpleDraweeView avatar;
    BWTextView contentText;
    NoScrollGridView picGrid;
    BWTextView priceText;
    RatingBar ratingBar;
    BWTextView schoolText;
    BWTextView timeText;
    BWTextView nameText;
  }
}
