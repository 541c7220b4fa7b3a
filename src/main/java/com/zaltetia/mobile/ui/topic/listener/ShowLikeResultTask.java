/*
 * Runs on the UI thread to report a like or unlike response as a short toast.
 */
package com.zaltetia.mobile.ui.topic.listener;

import android.widget.Toast;

import com.zaltetia.mobile.model.res.BaseResModel;

class ShowLikeResultTask
  implements Runnable
{
  final LikeTask outer;
  final BaseResModel model;

  ShowLikeResultTask(LikeTask outer, BaseResModel model)
  {
    this.outer = outer;
    this.model = model;
  }

  public void run()
  {
    // Errno 1000001 shows nothing. Errno 0 toasts only after an unlike, and any other errno toasts
    // the server's message.
    if (1000001 != this.model.errno)
    {
      if (this.model.errno == 0)
      {
        if (this.outer.unlike)
          Toast.makeText(this.outer.owner.context, "取消成功", 0).show();
      }
      else
        Toast.makeText(this.outer.owner.context, "" + this.model.errmsg, 0).show();
    }
  }
}
