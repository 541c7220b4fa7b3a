package com.zaltetia.host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a WebView's engine does for the runs, which Robolectric's WebView does not: the page that
 * the app loads over http is fetched, its title goes to the app's WebChromeClient, the app's
 * WebViewClient learns that it finished loading, and its links
 * (a plain &lt;a href&gt;) can be tapped by their text: a "javascript:NAME.METHOD('arg', …)" link
 * calls the app's JavaScript interface NAME as the page's script would, any other link goes to the
 * app's WebViewClient first and, when the app does not take it, loads in the WebView.
 */
final class WebPages {

	private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);
	private static final Pattern LINK = Pattern.compile("<a href=\"([^\"]*)\">(.*?)</a>", Pattern.DOTALL);
	private static final Pattern CALL = Pattern.compile("javascript:(\\w+)\\.(\\w+)\\((.*)\\)");

	/** The URL each WebView shows and the links of its page, text to href. */
	private static final Map<WebView, String> LOADED = new WeakHashMap<WebView, String>();
	private static final Map<WebView, Map<String, String>> LINKS = new WeakHashMap<WebView, Map<String, String>>();

	private WebPages() {
	}

	/** Fetches the page each WebView of the screen was told to load since; true when one was. */
	static boolean load(Activity activity) throws Exception {
		boolean loaded = false;
		for (WebView web : webViews(activity.getWindow().getDecorView(), new ArrayList<WebView>())) {
			String url = shadowOf(web).getLastLoadedUrl();
			if (url == null || url.equals(LOADED.get(web)) || !url.startsWith("http")) {
				continue;
			}
			LOADED.put(web, url);
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			String html;
			try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; in != null && (n = in.read(buffer)) > 0; ) {
					bytes.write(buffer, 0, n);
				}
				html = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			}
			Map<String, String> links = new LinkedHashMap<String, String>();
			for (Matcher link = LINK.matcher(html); link.find(); ) {
				links.put(link.group(2).trim(), link.group(1).replace("&amp;", "&"));
			}
			LINKS.put(web, links);
			Matcher title = TITLE.matcher(html);
			WebChromeClient chrome = shadowOf(web).getWebChromeClient();
			if (title.find() && chrome != null) {
				chrome.onReceivedTitle(web, title.group(1).trim());
			}
			WebViewClient client = shadowOf(web).getWebViewClient();
			if (client != null) {
				client.onPageFinished(web, url);
			}
			System.out.println("  page: " + url + " links " + links.keySet());
			loaded = true;
		}
		return loaded;
	}

	/** Taps the link of a page on the screen that reads the text; false when no page has it. */
	static boolean tap(Activity activity, String text) throws Exception {
		for (WebView web : webViews(activity.getWindow().getDecorView(), new ArrayList<WebView>())) {
			Map<String, String> links = LINKS.get(web);
			String href = links == null ? null : links.get(text);
			if (href == null) {
				continue;
			}
			Matcher call = CALL.matcher(href);
			if (call.matches()) {
				Object bridge = shadowOf(web).getJavascriptInterface(call.group(1));
				String[] args = call.group(3).trim().isEmpty() ? new String[0] : call.group(3).split("\\s*,\\s*");
				for (Method method : bridge.getClass().getMethods()) {
					if (method.getName().equals(call.group(2)) && method.getParameterCount() == args.length) {
						for (int i = 0; i < args.length; i++) {
							args[i] = args[i].replaceAll("^['\"]|['\"]$", "");
						}
						method.invoke(bridge, (Object[]) args);
						return true;
					}
				}
				return false;
			}
			WebViewClient client = shadowOf(web).getWebViewClient();
			if (client == null || !client.shouldOverrideUrlLoading(web, href)) {
				web.loadUrl(href);
			}
			return true;
		}
		return false;
	}

	private static List<WebView> webViews(View view, List<WebView> found) {
		if (view instanceof WebView) {
			found.add((WebView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				webViews(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}
}
