package com.zaltetia.mobile.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

/**
 * The credit mall: a web page given by the "url" extra, shown under a title bar that takes the
 * page's title. Links open in the same view; back goes back through the visited pages first.
 */
public class CreditActivity extends BaseActivity {

	protected TitleBar titleBar;
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_layout);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		webView = (WebView) findViewById(R.id.creditWebView);

		titleBar.getLeftNaviView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (!TextUtils.isEmpty(title)) {
					titleBar.setTitleText(title);
				}
			}
		});

		String url = getIntent().getStringExtra("url");
		// Without a page there is nothing to show.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
