package com.zaltetia.mobile.ui.friends;

import com.zaltetia.mobile.biz.socialize.res.SocializeItem;

class SocializeDetailActivity$1$1
  implements Runnable
{
  final PayResultHandler handler;

  SocializeDetailActivity$1$1(PayResultHandler handler)
  {
    this.handler = handler;
  }
  
  // reloads the detail of the activity the handler belongs to
  @Override
  public void run()
  {
    // Reloads the post the activity currently shows, using its current item id.
    this.handler.activity.updateCurrentSocialDetail(((SocializeItem)this.handler.activity.getDetailItem()).getForItemId());
  }
}
