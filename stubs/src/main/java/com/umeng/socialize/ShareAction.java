package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng social SDK's ShareAction (not served on Maven Central). It collects the
 * share content like the SDK; there is no platform to share to, so share() records what would be
 * shared (platform, title, text, link), prints it, and reports the share done to the callback.
 */
public class ShareAction {

	private final Activity activity;
	private SHARE_MEDIA platform;
	private UMShareListener listener;
	private String text;
	private String title;
	private String targetUrl;
	private UMImage media;

	/** What was shared, one line a share, oldest first. */
	private static final List<String> SHARED = new ArrayList<String>();

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public void share() {
		String shared = platform + " | " + title + " | " + text + " | " + targetUrl;
		SHARED.add(shared);
		System.out.println("[share] " + shared);
		if (listener != null) {
			listener.onResult(platform);
		}
	}

	/** The shares recorded so far (a run's own list: clear it to start afresh). */
	public static List<String> shared() {
		return SHARED;
	}
}
