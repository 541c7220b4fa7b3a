package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's platform enum (not served on Maven Central): the platforms
 * the app shares to or signs in with.
 */
public enum SHARE_MEDIA {
	WEIXIN,
	WEIXIN_CIRCLE,
	SINA,
	QQ,
	QZONE,
	GENERIC
}
