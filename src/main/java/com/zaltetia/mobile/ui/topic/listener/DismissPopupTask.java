/*
 * A Runnable that closes the popup it was given; ShowScoreTask schedules it to take down its score
 * popup after a short delay.
 */
package com.zaltetia.mobile.ui.topic.listener;

import android.widget.PopupWindow;

class DismissPopupTask implements Runnable
{
  final ShowScoreTask outer;
  final PopupWindow popupWindow;

  DismissPopupTask(ShowScoreTask outer, PopupWindow popupWindow)
  {
    this.outer = outer;
    this.popupWindow = popupWindow;
  }

  public void run()
  {
    this.popupWindow.dismiss();
  }
}
