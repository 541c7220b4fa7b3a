/*
 * Row of four square image and text pairs: init inflates the item layout into this LinearLayout
 * and binds the eight public fields by id for callers to fill.
 */
package com.zaltetia.mobile.ui.topic.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.image.SquareImageView;
import com.zaltetia.mobile.widget.textview.SquareTextView;

public class TopicIndexItemView extends LinearLayout
{
  /**
   * Kept only for the inflate call in init.
   */
  private LayoutInflater inflater;
  public SquareImageView secondImage;
  public SquareTextView secondText;
  public SquareImageView firstImage;
  public SquareImageView thirdImage;
  public SquareTextView thirdText;
  public SquareImageView fourthImage;
  public SquareTextView fourthText;
  public SquareTextView firstText;

  public TopicIndexItemView(Context context)
  {
    super(context);
    init(context);
  }

  public TopicIndexItemView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  /**
   * Both constructors call this after super, so the fields are set before the view is returned to
   * any caller.
   */
  private void init(Context context)
  {
    // The inflater comes from the context itself, so any context works.
    this.inflater = LayoutInflater.from(context);
    this.inflater.inflate(R.layout.person_index_item_layout, this);
    // Each lookup assumes the id exists in the inflated layout; a missing id leaves that field
    // null.
    this.firstImage = ((SquareImageView)findViewById(R.id.square_img_frist));
    this.firstText = ((SquareTextView)findViewById(R.id.square_tv_frist));
    this.secondImage = ((SquareImageView)findViewById(R.id.square_img_second));
    this.secondText = ((SquareTextView)findViewById(R.id.square_tv_second));
    this.thirdImage = ((SquareImageView)findViewById(R.id.square_img_third));
    this.thirdText = ((SquareTextView)findViewById(R.id.square_tv_third));
    this.fourthImage = ((SquareImageView)findViewById(R.id.square_img_fourth));
    this.fourthText = ((SquareTextView)findViewById(R.id.square_tv_fourth));
  }
}
