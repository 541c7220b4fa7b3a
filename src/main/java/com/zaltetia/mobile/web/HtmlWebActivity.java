/*
 * Shows a web page inside the app. onCreate makes a scheme handler, copies the stored user's
 * session id into the WebView cookie store, sets up the views and clients, then loads the URL from
 * the "bizparam" bundle extra. The chrome client is kept in a field so that onActivityResult can
 * hand a picked file back to the page. The title bar's right button builds a share request from
 * the page's current title and URL.
 */
package com.zaltetia.mobile.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.biz.share.model.ShareDetailInfo;
import com.zaltetia.mobile.biz.share.model.ShareLinkInfo;
import com.zaltetia.mobile.biz.share.model.ShareMiniInfo;
import com.zaltetia.mobile.biz.share.model.ShareQuoteInfo;
import com.zaltetia.mobile.biz.share.model.ShareTopicRequest;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.scheme.SchemeHandler;
import com.zaltetia.mobile.scheme.SchemeHandlerImpl;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.web.client.FileChooserClient;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.web.ExWebView;

public class HtmlWebActivity extends BaseActivity implements View.OnClickListener {
	private ExWebView exWebView;
	TitleBar titleBar;
	
	SchemeHandler schemeHandler;
	private WebView webView;
	private FileChooserClient chromeClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_web);
		schemeHandler = new SchemeHandlerImpl(getApplicationContext());
		// Runs before loadUrl, so the first page request already carries the session cookie.
		syncCookies();
		initViews();
		Bundle bundle = getIntent().getBundleExtra("bizparam");
		// Without this bundle there is no URL, so the activity closes without loading anything,
		// even though the views are already set up.
		if(bundle == null) {
			finish();
			return;
		}
		String url = bundle.getString("url");
		// Pages opened with PageFrom "h5" hide the right title-bar button, which is the one whose
		// clicks go to onClick.
		if ("h5".equals(bundle.getString("PageFrom"))) {
			titleBar.getRightNaviView().setVisibility(View.GONE);
		}
		webView.loadUrl(url);
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		exWebView = (ExWebView) findViewById(R.id.ex_web_view);
		webView = exWebView.getWebView();
		WebSettings settings = webView.getSettings();
		// Appends a marker, the app's version name and the device's network type to the default
		// User-Agent, giving "<default>/campusapp/<version>/<network>".
		settings.setUserAgentString(settings.getUserAgentString()+"/campusapp/"+AppInfoUtils.getVersionName(getApplicationContext())+"/"+AppInfoUtils.getDeviceNetWork(getApplicationContext()));
		
		webView.setDownloadListener(new DownloadHandler(this));
		setWebChromeClient();
		
		titleBar.getLeftNaviView().setOnClickListener(new BackClickListener(this));
		
		titleBar.getRightNaviView().setOnClickListener(this);
	}
	
	private void syncCookies() {
		UserInfo user = new UserInfoFileServiceImpl(this).getUserInfo();
		// When no user is stored, the cookie store is left untouched.
		if (user != null) {
			CookieSyncManager.createInstance(getApplicationContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// The same session id is set for two parent domains, and the leading dot lets each
			// cookie apply to their subdomains.
			String cookiebwsessionid = "bw_sessionid=" + user.session_id
					+ "; domain=.campusapp.example";
			String cookiecpsessionid = "bw_sessionid=" + user.session_id
					+ "; domain=.schoolweb.example";
			// 同步cookie
			cookieManager.setCookie("campusapp.example", cookiebwsessionid);
			cookieManager.setCookie("schoolweb.example",
					cookiecpsessionid);
			// Pushes the in-memory cookies to storage.
			CookieSyncManager.getInstance().sync();
		}
	}
	
	protected void setWebChromeClient() {
		chromeClient = new HtmlChromeClient(this, this);
		// JavaScript is switched on here, before any page loads, so the first page can run its
		// scripts.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(chromeClient);
		exWebView.setWebViewClient(new HtmlWebViewClient(this));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 273 is the request code of the web page's file chooser
		if(requestCode == 273) {
			ValueCallback<Uri> valueCallback = chromeClient.getValueCallback();
			// A null callback means no chooser request is pending, so there is nothing to answer.
			if(valueCallback == null) return;
			
			// A cancelled pick or a missing Intent passes null, so the page's pending chooser
			// still gets an answer.
			valueCallback.onReceiveValue(data != null && resultCode == RESULT_OK ? data.getData() : null) ;
		}
		// super runs for every request code, including after the chooser result has been handled.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.house_detail_title_share:
				openShareDialog(buildShareInfo());
				break;
	
			default:
				break;
		}
		
	}

	/**
	 * Reads the page title and URL when the share button is clicked, not when the page loads, and
	 * fills four share forms with them. Each form also gets the same fixed text. The quote form
	 * joins that text, the title in corner brackets and the URL into one string. The link and mini
	 * forms get callbacks that hold this activity.
	 */
	private ShareTopicRequest buildShareInfo() {
		ShareTopicRequest request = new ShareTopicRequest();
		request.shareEnabled = true;
		request.source = "webview";
		request.detailInfo = new ShareDetailInfo();
		request.detailInfo.title = webView.getTitle();
		request.detailInfo.text = "我在示例应用有大发现，速来围观→_→ ";
		request.detailInfo.subtitle = webView.getTitle();
		request.detailInfo.url = webView.getUrl();
		request.quoteInfo = new ShareQuoteInfo();
		request.quoteInfo.text = "我在示例应用有大发现，速来围观→_→『" + webView.getTitle() + "』" + webView.getUrl();
		request.linkInfo = new ShareLinkInfo();
		request.linkInfo.title = webView.getTitle();
		request.linkInfo.text = "我在示例应用有大发现，速来围观→_→ ";
		request.linkInfo.url = webView.getUrl();
		request.linkInfo.listener = new LinkShareCallback(this);
		request.miniInfo = new ShareMiniInfo();
		request.miniInfo.title = webView.getTitle();
		request.miniInfo.text = "我在示例应用有大发现，速来围观→_→ ";
		request.miniInfo.url = webView.getUrl();
		request.miniInfo.listener = new MiniShareCallback(this);
		return request;
	}
}
