/*
 * Applies a share-registration response for the pop view. It always dismisses the activity's
 * progress dialog first. On success it points every share payload at the returned URL and starts
 * sharing for the given index. On a server error it shows the server's message.
 */
package com.zaltetia.mobile.ui.share;

import android.widget.Toast;

import com.zaltetia.mobile.model.res.topic.GetShareDataRes;

class ShowShareResultTask implements Runnable {
    final GetShareDataRes res;
    final int shareIndex;
    final SharePopView popView;

    ShowShareResultTask(SharePopView popView, GetShareDataRes res, int shareIndex) {
        this.popView = popView;
        this.res = res;
        this.shareIndex = shareIndex;
    }

    @Override
    public void run() {
        this.popView.activity.dismissProgressDialog();
        // A null response, as passed after a service failure, only dismisses the dialog.
        if(this.res != null) {
            // Success needs both a data object and errno 0. Any other response shows errmsg
            // instead.
            if(this.res.data != null && this.res.errno == 0) {
                this.popView.shareData.targetInfo.targetUrl = this.res.data.share_url;
                this.popView.shareData.webpageInfo.webpageUrl = this.res.data.share_url;
                this.popView.shareData.linkInfo.url = this.res.data.share_url;
                this.popView.shareData.feedInfo.url = this.res.data.share_url;
                this.popView.startShare(this.shareIndex);
            } else {
                Toast.makeText(this.popView.context, this.res.errmsg, 0).show();
            }
        }

    }
}
