package com.zaltetia.mobile.biz.ads.res;

/**
 * 一条广告：展示内容、点击后打开的地址和各事件的上报地址
 */
public class Ads {
	public PubContent pubContent;
	public String landingURL;
	public EventTracking eventTracking;
}
