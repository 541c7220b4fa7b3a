/*
 * A share panel that offers only WeChat chat and WeChat Moments. It reuses the recycler grid and
 * click flow of UMSharePopViewNew and changes only the list of channels.
 */
package com.zaltetia.mobile.ui.share;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.share.model.ShareItem;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class OpenCardSharePopView extends UMSharePopViewNew {

    public OpenCardSharePopView(Context context) {
        super(context);
    }

    public OpenCardSharePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initData() {
        // Super is not called, so the copy-link item is never added, even for web shares. Weixin
        // stays at position 0 and pengyouquan at 1, which are the names getShareToType returns for
        // those positions.
        shareItems.clear();
        shareItems.add(new ShareItem(R.drawable.share_wx, SHARE_MEDIA.WEIXIN, "weixin"));
        shareItems.add(new ShareItem(R.drawable.icon_share_pengyouquan, SHARE_MEDIA.WEIXIN_CIRCLE, "pengyouquan"));
    }
}
