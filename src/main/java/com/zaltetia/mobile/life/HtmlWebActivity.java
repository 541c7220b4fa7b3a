/*
 * Shows a web page inside an ExWebView container. onCreate first configures the WebView, then
 * writes the user's session cookie for two hosts, then reads the bizparam bundle to set the share,
 * refresh and title options before loading the URL. Link taps are routed by scheme: heibais links
 * go to the SchemeService, http and https load in place, and any other scheme is handed to the
 * system as a view intent. A file-upload chrome client starts pickers whose results return through
 * onActivityResult to its stored callbacks. The share button builds its content through the
 * overridable prepareShareData, and the close button finishes the screen.
 */
package com.zaltetia.mobile.life;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.codec.EncodeUtil;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.common.device.DeviceInfo;
import com.zaltetia.mobile.h5.ZaltetiaJsToJavaInterface;
import com.zaltetia.mobile.scheme.SchemeService;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.web.ExWebView;
import com.zaltetia.mobile.widget.web.FileUploadWebChromeClient;
import com.umeng.socialize.media.UMImage;

public class HtmlWebActivity extends BaseActivity implements View.OnClickListener {

	protected WebView webView;
	protected ExWebView exWebView;
	protected FileUploadWebChromeClient chromeClient;
	protected SchemeService schemeService;
	/**
	 * Title from the bundle; when it is non-empty, onReceivedTitle does not replace it with the
	 * page's own title.
	 */
	protected String title;

	/**
	 * Assigned in onCreate before syncCookies, which writes through it.
	 */
	protected CookieManager cookieManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_layout);
		schemeService = new SchemeServiceImpl(getApplicationContext());
		cookieManager = CookieManager.getInstance();
		// initWebView must run first because it assigns webView and exWebView, which initBundle
		// uses. Cookies are written before initBundle calls loadUrl, so the first request can
		// carry the session.
		initWebView();
		syncCookies();
		initBundle();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cookie syncing is started on resume and stopped on pause, so it runs only while the
		// screen is in the foreground.
		CookieSyncManager.getInstance().startSync();// 同步cookie
	}

	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
	}

	/**
	 * Without a bizparam bundle the screen finishes and loads nothing. canShare and canRefresh
	 * default to true when their keys are absent.
	 */
	private void initBundle() {
		Bundle b = getIntent().getBundleExtra("bizparam");
		if (b == null) {
			finish();
			return;
		}

		String url = b.getString("url");

		// 分享按钮
		boolean canShare = b.getBoolean("canShare", true);
		if (!canShare) {
			// INVISIBLE rather than GONE, so the button's space in the title bar is kept.
			exWebView.getShareView().setVisibility(View.INVISIBLE);
		}

		// 下拉刷新
		boolean canRefresh = b.getBoolean("canRefresh", true);
		if (!canRefresh) {
			exWebView.getRefreshableView().setMode(PullToRefreshBase.Mode.DISABLED);
		}

		// 标题
		title = b.getString("title");
		if (!TextUtils.isEmpty(title)) {
			exWebView.setWebTitle(title);
		}

		// For example, a URL ending in ?d=[imei] gets the encoded device IMEI in place of the
		// token before loading.
		url = replaceImeiPlaceholder(url);

		webView.loadUrl(url);
	}

	private void initWebView() {
		exWebView = (ExWebView) findViewById(R.id.webviewContainer);
		// The WebView lives inside the container, and all settings below apply to it.
		webView = exWebView.getWebView();

		// 分享和关闭按钮
		exWebView.getShareView().setOnClickListener(this);// 分享
		exWebView.getClose().setOnClickListener(this);// 关闭

		setWebChromeClient();

		// 支持第三方Cookies
		CookieManager cookieManager = CookieManager.getInstance();
		// From Lollipop on, third-party cookies must be enabled per WebView; older versions only
		// have the global accept switch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		} else {
			cookieManager.setAcceptCookie(true);
		}
		WebSettings webSettings = webView.getSettings();

		webSettings.setAllowFileAccess(true);

		// --------------------开启js支持 begin--------------------//
		// --------------设置UserAgent --------------//
		String userAgent = webSettings.getUserAgentString();
		// The app's version name and network type are appended to the default agent, giving for
		// example <default agent>/zaltetia/<version>/<network>.
		userAgent += "/zaltetia/" + AppInfoUtils.getVersionName(getApplicationContext()) + "/"
				+ AppInfoUtils.getDeviceNetWork(getApplicationContext());

		webSettings.setUserAgentString(userAgent);
		webSettings.setJavaScriptEnabled(true);

		// LOAD_NO_CACHE makes page loads skip the HTTP cache, while AppCache, DOM storage and the
		// database remain enabled for pages that use them.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(true);// 开启HTML5 AppCache
		webSettings.setDomStorageEnabled(true);// 开启DOM storage

		// 启动数据库缓存
		webSettings.setDatabaseEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 自适应屏幕
		webSettings.setUseWideViewPort(true);// 大视图模式
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);// 支持图片自动加载

		webSettings.setSupportZoom(false);// 禁止缩放
		webSettings.setDisplayZoomControls(false);// 隐藏缩放按钮
		webSettings.setAllowFileAccess(true);

		// 支持flash插件
		webSettings.setPluginState(WebSettings.PluginState.ON);

		// Downloads are not saved in-app; the URL is offered to other apps as a view intent, and
		// when no app can handle it the exception is only logged.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});



		// Page scripts reach ZaltetiaJsToJavaInterface under the global name zaltetiaWebApp;
		// JavaScript was enabled just above.
		webView.addJavascriptInterface(new ZaltetiaJsToJavaInterface(this), "zaltetiaWebApp");
		// --------------------开启js支持 end--------------------//
	}



	/**
	 * Reads the stored user; when there is none, no cookie is set. The same session id is written
	 * as bw_sessionid for two hosts, then sync pushes the cookies to storage.
	 */
	private void syncCookies() {
		UserInfo userInfo = new UserInfoFileServiceImpl(this).getUserInfo();
		if (userInfo != null) {
			String cookie = "bw_sessionid=" + userInfo.session_id + "; domain=.portal.example";
			String secondCookie = "bw_sessionid=" + userInfo.session_id + "; domain=.webapp.example";
			cookieManager.setCookie("portal.example", cookie);
			cookieManager.setCookie("webapp.example", secondCookie);
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Protected so subclasses can install other clients. The chrome client also updates the title
	 * and the close button whenever a page reports its title.
	 */
	protected void setWebChromeClient() {
		chromeClient = new FileUploadWebChromeClient(this) {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// The page title is used only when the bundle gave none.
				if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
					exWebView.setWebTitle(pageTitle);
				}

				// 判断是否可以后退
				if (webView.canGoBack()) {
					exWebView.getClose().setVisibility(View.VISIBLE);
				} else {
					exWebView.getClose().setVisibility(View.GONE);
				}
			}
		};
		webView.setWebChromeClient(chromeClient);
		// 设置WebView页面加载相关内容

		exWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Empty URLs are consumed, so the WebView does nothing with them.
				if (TextUtils.isEmpty(url)) {
					return true;
				}

				Uri uri = Uri.parse(url);
				// The scheme check ignores case. Any [imei] token is filled in before processing,
				// and the link is consumed even if processing throws, so the WebView never tries
				// to load it.
				if ("heibais".equalsIgnoreCase(uri.getScheme())) {
					String schemeUrl = replaceImeiPlaceholder(url);

					try {
						schemeService.process(Uri.parse(schemeUrl));
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}

				// The default WebViewClient returns false, so http and https pages load inside
				// this WebView.
				if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
					return super.shouldOverrideUrlLoading(view, url);
				}

				// Any other scheme, such as tel, is handed to the system. This branch always
				// returns true, even when no app handles the link.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;

			}

		});
	}

	/**
	 * URL 替换imei
	 */
	private String replaceImeiPlaceholder(String url) {
		// A null or empty URL is returned unchanged; otherwise every occurrence of the token is
		// replaced with the encoded IMEI bytes.
		if (!TextUtils.isEmpty(url)) {
			String imeiToken = "[imei]";
			// 进行url替换
			if (url.contains(imeiToken)) {
				url = url.replace(imeiToken, EncodeUtil.encode((DeviceInfo.getImei() + "").getBytes()));
			}
		}
		return url;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri result = null;

		switch (requestCode) {
		// Lollipop-style chooser: with no returned data, the stored photo path from a camera
		// capture is used; otherwise the returned data string is used. onReceiveValue is called
		// even with null on cancel, so the WebView's pending chooser request is answered.
		case FileUploadWebChromeClient.REQUEST_CODE_LOLLIPOP:
			ValueCallback<Uri[]> valueCallbacks = chromeClient.getValueCallbacks();
			if (valueCallbacks != null) {
				Uri[] res = null;
				if (resultCode == Activity.RESULT_OK) {
					if (data == null) {
						String photoPath = chromeClient.getPhotoPath();
						if (photoPath != null) {
							res = new Uri[] { Uri.parse(photoPath) };
						}
					} else {
						String dataString = data.getDataString();
						if (dataString != null) {
							res = new Uri[] { Uri.parse(dataString) };
						}
					}
				}
				valueCallbacks.onReceiveValue(res);
			}
			break;
		case FileUploadWebChromeClient.REQUEST_CODE_ICE_CREAM:
			ValueCallback<Uri> valueCallback = chromeClient.getValueCallback();
			if (valueCallback != null) {
				// Older single-file chooser: a Uri is passed only when the result is OK and data
				// came back; otherwise null is passed.
				if (data != null && resultCode == Activity.RESULT_OK) {
					result = data.getData();
				}
				valueCallback.onReceiveValue(result);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareView:
			// 点击分享按钮
			openShareDialogNew(prepareShareData());
			break;
		case R.id.close:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Subclasses override this to change what is shared. For example, fullContent becomes the
	 * promotion text, then the title wrapped in 『』, then the URL.
	 */
	protected ShareData prepareShareData() {
		ShareData shareData = new ShareData();
		// 设置分享参数
		shareData.noShortUrl = true;
		shareData.longUrlKey = "webview";
		shareData.title = webView.getTitle();
		shareData.text = "我在黑白校园有大发现，速来围观→_→ ";
		shareData.subTitle = webView.getTitle();
		shareData.url = webView.getUrl();
		shareData.media = new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(),
				R.drawable.app_icon));
		shareData.fullContent = "我在黑白校园有大发现，速来围观→_→『" + webView.getTitle() + "』" + webView.getUrl();
		shareData.mailContent = "";
		return shareData;
	}
}
