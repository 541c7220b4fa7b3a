/*
 * Builds a popup that shows a numeric score over the scoring action's anchor view, then schedules
 * a DismissPopupTask on the operate state's handler to close it.
 */
package com.zaltetia.mobile.ui.topic.listener;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltetia.campus.R;

class ShowScoreTask
  implements Runnable
{
  final TopicScoreAction outer;
  final float score;

  ShowScoreTask(TopicScoreAction outer, float score)
  {
    this.outer = outer;
    this.score = score;
  }

  // Shows the score in a small popup above the anchor view and hides it shortly after.
  public void run()
  {
    View view = LayoutInflater.from(this.outer.operateState.context).inflate(R.layout.score_pop_layout, null);
    ((TextView)view.findViewById(R.id.scoreTx)).setText("" + this.score);
    // The window is a fixed 100 by 100 pixels, and the last argument makes it focusable.
    PopupWindow popupWindow = new PopupWindow(view, 100, 100, true);
    popupWindow.setAnimationStyle(R.style.popwin_anim_up_style);
    popupWindow.setTouchable(true);
    popupWindow.setOutsideTouchable(true);
    // A background drawable is set so that touches outside the popup can dismiss it.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    // A y offset of minus twice the anchor height lifts the popup above the anchor. With a 40 px
    // anchor, the popup's top lands 80 px above the anchor's bottom, which is 40 px above its top.
    popupWindow.showAsDropDown(this.outer.anchorView, 0, -2 * this.outer.anchorView.getHeight());
    // The popup closes 400 ms after it is shown.
    this.outer.operateState.handler.postDelayed(new DismissPopupTask(this, popupWindow), 400L);
  }
}
