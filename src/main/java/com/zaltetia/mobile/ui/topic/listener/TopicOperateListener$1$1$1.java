package com.zaltetia.mobile.ui.topic.listener;

import android.widget.PopupWindow;

/**
 * Posted by the score popup with a 400 ms delay, so the popup closes on its own.
 */
class TopicOperateListener$1$1$1 implements Runnable
{
  final TopicOperateListener$1$1 outer;
  final PopupWindow popupWindow;

  TopicOperateListener$1$1$1(TopicOperateListener$1$1 outer, PopupWindow popupWindow)
  {
    this.outer = outer;
    this.popupWindow = popupWindow;
  }

  public void run()
  {
    this.popupWindow.dismiss();
  }
}
