package com.zaltetia.mobile.biz.share.model;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享弹窗中的一个平台
 */
public class ShareItem {

	public int iconRes;

	public SHARE_MEDIA platform;

	public String name;

	public ShareItem(int iconRes, SHARE_MEDIA platform, String name) {
		this.iconRes = iconRes;
		this.platform = platform;
		this.name = name;
	}
}
