/*
 * Web page screen built on HtmlWebActivity that always shows the share button and shares a fixed
 * card promotion text with the open-card icon. When the bizparam bundle has pageFrom set to
 * cardOpen, it opens the share dialog as soon as the screen is created. Each in-page back step is
 * followed by a reload of the page it lands on.
 */
package com.zaltetia.mobile.life;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.umeng.socialize.media.UMImage;

public class BonusHtmlWebActivity extends HtmlWebActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so it undoes any hiding done by the base initBundle when
		// canShare is false.
		exWebView.getShareView().setVisibility(View.VISIBLE);
		Bundle b = getIntent().getBundleExtra("bizparam");
		if(b != null) {
			String pageFrom = b.getString("pageFrom");
			if(TextUtils.equals(pageFrom, "cardOpen")){
				// The click goes through HtmlWebActivity.onClick, which calls openShareDialogNew
				// with this class's prepareShareData.
				exWebView.getShareView().performClick();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the web history first, and the default back handling runs only when there is
		// no earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { 
			webView.goBack();
			// After 100 ms, the inner WebView of the pull-to-refresh wrapper reloads whatever page
			// it now shows.
			exWebView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					exWebView.getRefreshableView().getRefreshableView().reload();
				}
			}, 100);
            return true; 
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected ShareData prepareShareData() {
		ShareData shareData = new ShareData();
		// 设置分享参数
		shareData.noShortUrl = true;
		shareData.longUrlKey = "webview";
		shareData.title = webView.getTitle();
		shareData.text = "校园黑卡，大学生专属优惠卡";
		shareData.subTitle = webView.getTitle();
		shareData.url = webView.getUrl();
		shareData.media = new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.drawable.icon_open_card));
		shareData.fullContent = "校园黑卡，大学生专属优惠卡";
		shareData.mailContent = "";
		return shareData;
	}
	
}
