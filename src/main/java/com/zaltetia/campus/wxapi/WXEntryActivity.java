/*
 * Callback activity for WeChat responses: send-auth responses go to the inherited handler's WeChat
 * event handler, other types are dropped, and the activity closes after every response.
 */
package com.zaltetia.campus.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null) {
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                if (mWxHandler != null) {
                    mWxHandler.getWXEventHandler().onResp(resp);
                }
            }
        }
        // finish sits outside the checks, so the activity also closes for null or non-auth
        // responses.
        finish();
    }
}
