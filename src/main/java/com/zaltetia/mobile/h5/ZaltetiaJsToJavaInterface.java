package com.zaltetia.mobile.h5;

import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.zaltetia.mobile.ui.base.BaseActivity;

public class ZaltetiaJsToJavaInterface {
    private BaseActivity mCurrentActivity = null;

    public ZaltetiaJsToJavaInterface(BaseActivity activity) {
        this.mCurrentActivity = activity;
    }

    /**
     * 关闭当前界面
     */
    @JavascriptInterface
    public void zaltetia_closePage() {
        // A null activity turns close into a no-op.
        if (mCurrentActivity != null)
            mCurrentActivity.finish();
    }


    /**
     * 保存图片
     *
     * @param urlString 图片地址
     */
    @JavascriptInterface
    public void zaltetia_saveImages(String urlString) {
        // Only http and https images: any page can call this, and it may not copy the app's own
        // files to shared storage.
        if (URLUtil.isNetworkUrl(urlString)) {
            new ImageDownloader(mCurrentActivity.getApplicationContext()).saveBitmap(mCurrentActivity, urlString);
        }
    }
}
