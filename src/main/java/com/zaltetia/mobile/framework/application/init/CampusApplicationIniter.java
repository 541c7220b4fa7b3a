/*
 * Initializes the ZXing library's display settings at application start: the AppIniter init hook
 * passes the context straight to ZXingLibrary.
 */
package com.zaltetia.mobile.framework.application.init;

import android.content.Context;

import com.uuzuche.lib_zxing.activity.ZXingLibrary;

/**
 * 项目类初始化
 *
 */
public class CampusApplicationIniter implements AppIniter {

    @Override
    public void init(Context context) {
        initActImageList(context);
    }

    private void initActImageList(Context context) {
        ZXingLibrary.initDisplayOpinion(context);
    }
}
