package com.zaltetia.mobile.base.ui;

import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.model.res.reward.RewardData;

/**
 * What a screen offers to the services and views working for it: its dialogs, login, share,
 * reward and authentication prompts. Implemented by BaseActivity and BaseFragmentActivity.
 */
public interface ActivityCallbacks
{
    DialogHelper getDialogHelper();

    void showProgressDialog(String message);

    void dismissProgressDialog();

    void toast(String message, int duration);

    void toLogin(String from);

    void openShareDialogNew(ShareData data);

    void reportShare(String platform, String topicId, String shareType);

    void rewardUser(RewardData data, boolean showPop);

    void authenticateUser(AuthenticateStatusData status, boolean openShare, ShareData shareData);
}
