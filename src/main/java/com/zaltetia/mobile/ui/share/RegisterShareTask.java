/*
 * Registers a share for one target through the pop view's share service and returns the response
 * to the pop view. The "hottop" and "rosetop" types use toplistShare. Every other type uses
 * regShareTopic with the topic id. Both calls send the share target mapped from the index and the
 * current timestamp from TimeInfoManager. The result goes to popView.processResult with the same
 * index, or null after a ServiceException.
 */
package com.zaltetia.mobile.ui.share;

import com.zaltetia.mobile.biz.share.model.ShareTopicRequest;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.topic.GetShareDataRes;
import com.zaltetia.mobile.widget.timeutil.TimeInfoManager;

class RegisterShareTask implements Runnable {
    final SharePopView popView;
    final ShareTopicRequest request;
    final int shareIndex;

    RegisterShareTask(SharePopView popView, ShareTopicRequest request, int shareIndex) {
        this.popView = popView;
        this.request = request;
        this.shareIndex = shareIndex;
    }

    @Override
    public void run() {
        try {
            GetShareDataRes res;
            // Only the exact strings "hottop" and "rosetop" take the top-list path. A null
            // topicType fails both equals checks and goes to regShareTopic.
            if(!"hottop".equals(this.request.topicType) && !"rosetop".equals(this.request.topicType)) {
                res = this.popView.shareService.regShareTopic(this.request.topicId, this.request.topicType, this.popView.getShareToType(this.shareIndex), TimeInfoManager.getInstance(this.popView.context).getTimeInfo().timestamp);
            } else {
                res = this.popView.shareService.toplistShare(this.request.topicType, this.popView.getShareToType(this.shareIndex), TimeInfoManager.getInstance(this.popView.context).getTimeInfo().timestamp, "");
            }

            this.popView.processResult(res, this.shareIndex);
        } catch (ServiceException e) {
            // processResult also runs for this index on failure, with a null result, before the
            // exception is logged.
            this.popView.processResult(null, this.shareIndex);
            e.printStackTrace();
        }
    }
}
