/*
 * Inflates the score layout into this LinearLayout and fills its grid with ten fixed score choices
 * through ScoreGridAdapter; all three constructors share init.
 */
package com.zaltetia.mobile.ui.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;

public class ScoreGridPopView extends LinearLayout
{
  public GridView scoreGrid;
  /**
   * Five positive steps of two, then the same steps negated, in grid order.
   */
  private String[] scores = { "2", "4", "6", "8", "10", "-2", "-4", "-6", "-8", "-10" };

  public ScoreGridPopView(Context context)
  {
    super(context);
    init(context, null);
  }

  public ScoreGridPopView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context, attrs);
  }

  public ScoreGridPopView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs)
  {
    LayoutInflater.from(context).inflate(R.layout.make_score_list_layout, this);
    this.scoreGrid = ((GridView)findViewById(R.id.scoreList));
    // The adapter gets this view and the score array, and binds each value into score_item_view of
    // score_item_layout.
    this.scoreGrid.setAdapter(new ScoreGridAdapter(this, context, R.layout.score_item_layout, R.id.score_item_view, this.scores));
  }
}
