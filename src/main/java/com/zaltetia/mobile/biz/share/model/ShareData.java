package com.zaltetia.mobile.biz.share.model;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享内容，由分享弹窗（SharePopViewUM、UMSharePopViewNew）读取
 */
public class ShareData {

	/* ---------- 分享弹窗读取的字段 ---------- */

	/** 分享对象 id，登记分享时上报 */
	public String targetId;
	/** 分享类型，如 activity、hottop、rosetop、moviedetail */
	public String shareType;
	public String title;
	public String text;
	/** 分享链接，登记分享后由服务器返回的 share_url 填入 */
	public String targetUrl;
	public UMImage media;
	/** 朋友圈标题，为空时用 text */
	public String circleTitle;
	/** 微博文字，为空时用 text */
	public String sinaText;
	/** 弹窗标题，为空时用默认标题 */
	public String viewTitle;
	/** 网页分享，额外显示复制链接 */
	public boolean webShare;
	/** 用户选择的平台 */
	public SHARE_MEDIA platform;
	public UMShareListener listener;
	/** 网页地址，复制链接和用浏览器打开时使用 */
	public String url;

	/* ---------- 各页面另外填写的字段（分享弹窗不读） ---------- */

	public String content;
	public String summary;
	public String description;
	public String subject;
	public String subtitle;
	public String subTitle;
	public String caption;
	public String shareTitle;
	public String shareText;
	public String shareContent;
	public String shareSummary;
	public String fullText;
	public String fullContent;
	public String extendedContent;
	public String extraTitle;
	public String extraContent;
	public String mailContent;
	public String weixinDescription;
	public String longUrlKey;
	public boolean noShortUrl;
}
