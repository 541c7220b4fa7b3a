/*
 * Combines a pull-to-refresh web view with a bar holding title, previous, next, share and close
 * controls, stacked vertically in one layout. init builds the children, wires clicks and installs
 * wrapper clients once. Callers then register their own WebViewClient or WebChromeClient, and the
 * wrappers forward each callback to it before running their own handling. A finished page load
 * also ends the refresh indicator, and the previous and next controls step through the web view's
 * history.
 */
package com.zaltetia.mobile.widget.web;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.zaltetia.campus.R;

/**
 * This class use pull to refresh web view.
 */
public class ExWebView extends LinearLayout implements View.OnClickListener {

	private WebView webView;
	private PullToRefreshWebView refreshView;
	private TextView titleView;
	private TextView shareView;
	private ImageView previousButton;
	private ImageView nextButton;
	private ImageView closeButton;
	private View bottomBar;
	private boolean showBottomBar;

	private WebViewClient webViewClient;
	private WebChromeClient webChromeClient;

	public ExWebView(Context context) {
		super(context);
		init(context, null);
	}

	public ExWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {

		setOrientation(LinearLayout.VERTICAL);
		// The bar is added first, so in this vertical layout it sits above the web content, at the
		// height of the title dimension.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.title_height));
		this.bottomBar = LayoutInflater.from(context).inflate(R.layout.webview_bottom_layout, null);
		addView(bottomBar, lp);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The same attribute set is passed on, so pull-to-refresh attributes in the layout apply
		// to the inner view.
		this.refreshView = new PullToRefreshWebView(context, attrs);
		webView = refreshView.getRefreshableView();
		// Weight 1 lets the web content take all the height left after the bar.
		lp.weight = 1;
		addView(refreshView, lp);

		this.previousButton = (ImageView)bottomBar.findViewById(R.id.previousPage);
		this.nextButton = (ImageView)bottomBar.findViewById(R.id.nextPage);
		this.shareView = (TextView)bottomBar.findViewById(R.id.shareView);
		this.titleView = (TextView)bottomBar.findViewById(R.id.webTitle);
		this.closeButton = (ImageView)bottomBar.findViewById(R.id.close);
		// Listeners are bound after the lookups above, and the clients after webView is assigned,
		// because both use those fields.
		bindClickListeners();
		initWebClients();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ex_webview);
		// When the attribute is absent, including through the one-argument constructor where attrs
		// is null, the bar stays visible.
		showBottomBar = a.getBoolean(R.styleable.ex_webview_showBottomBarInFirstPage, true);
		a.recycle();

		updateBottomBarVisibility();
	}

	private void updateBottomBarVisibility() {
		// 是否在首页显示底边栏？
		this.bottomBar.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);
	}

	private void bindClickListeners() {
		this.previousButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
		this.shareView.setOnClickListener(this);
		this.closeButton.setOnClickListener(this);
	}

	public void setWebTitle(String title) {
		this.titleView.setText(title);
	}

	public WebView getWebView() {
		return this.webView;
	}
	
	public TextView getShareView() {
		return this.shareView;
	}
	
	public ImageView getClose() {
		return this.closeButton;
	}

	public PullToRefreshWebView getRefreshableView() {
		return this.refreshView;
	}

	private void initWebClients() {
		webView.setWebViewClient(new WebViewClient () {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (null != webViewClient) {
					webViewClient.onPageFinished(view, url);
				}
				// Runs after the caller's callback on each finished page, so a refresh the user
				// started by pulling stops once the page loads.
				refreshView.onRefreshComplete();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (null != webViewClient) {
					webViewClient.onPageStarted(view, url, favicon);
				}

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (null != webViewClient) {
					webViewClient.onReceivedError(view, errorCode, description, failingUrl);
				}

				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				if (null != webViewClient) {
					// The caller's client decides first; only when it returns false, or when none
					// is set, does the default decision apply.
					result = webViewClient.shouldOverrideUrlLoading(view, url);
				}
				if (!result) {
					result = super.shouldOverrideUrlLoading(view, url);
				}
				return result;
			}
		});
		
		// The context is cast to Activity here, so this view can only be built with an Activity
		// context.
		webView.setWebChromeClient(new FileUploadWebChromeClient((Activity)getContext()) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (null != webChromeClient) {
					webChromeClient.onProgressChanged(view, newProgress);
				} 
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (null != webChromeClient) {
					webChromeClient.onReceivedTitle(view, title);
				}
				super.onReceivedTitle(view, title);
			}
		});
	}

	public void setWebViewClient(WebViewClient webViewClient) {
		// The client is stored rather than installed, so it can be set or replaced at any time and
		// takes effect on the next callback.
		this.webViewClient = webViewClient;
	}

	/**
	 * Storing the client does not replace the wrapper, so file upload handling still runs.
	 */
	public void setWebChromeClient(WebChromeClient webChromeClient) {
		this.webChromeClient = webChromeClient;
	}
	
	@Override
	public void onClick(View v) {
		// Share and close clicks also arrive here but match neither branch; callers can give those
		// views their own behaviour through getShareView and getClose.
		int id = v.getId();
		if (id == R.id.previousPage) {// 上一页
			// When there is no back history left, the previous button finishes the hosting
			// Activity instead.
			if (webView.canGoBack()) {
				webView.goBack();
			} else if (getContext() instanceof Activity) {
				((Activity)getContext()).finish();
			}
		} else if (id == R.id.nextPage) {// 下一页
			if (webView.canGoForward()) {
				webView.goForward();
			}
		}
	}
}
