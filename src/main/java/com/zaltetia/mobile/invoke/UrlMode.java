/*
 * Maps each server endpoint group to its base URL; ConnectParam selects one through urlMode, and
 * ServerInvocationHanlder reads it with getUrl. Each constant calls its HBCardLinks getter once,
 * when the enum class is first initialized, and keeps the returned string.
 */
package com.zaltetia.mobile.invoke;

import com.zaltetia.mobile.config.url.HBCardLinks;

/**
 * 访问路径
 */
public enum UrlMode {
	URL_LOGIN(HBCardLinks.getLoginServiceUrl()),
	URL_MIS(HBCardLinks.getMisUrl()),
	URL_TOPIC(HBCardLinks.getBBSServiceUrl()),
	URL_ACTIVITY(HBCardLinks.getActServiceUrl()),
	URL_CLUB(HBCardLinks.getClubServiceUrl()),
	URL_TOPIC_SUBEJCT(HBCardLinks.getSubjectUrl()),
	URL_LIFE(HBCardLinks.getLifeServiceUrl()),
	URL_POSTOBJECT(HBCardLinks.getPostObjectUrl()),
	URL_POSTICON(HBCardLinks.getPostIconUrl()),
	URL_RECRUIT(HBCardLinks.getRecruitServiceUrl()),
	URL_COLLECT(HBCardLinks.getCollectServiceUrl()),
	URL_ORDER(HBCardLinks.getOrderServiceUrl()),
	URL_UTIL(HBCardLinks.getUtilServiceUrl()),
	URL_LIKE(HBCardLinks.getLikeServiceUrl()),
	URL_LOGOUT(HBCardLinks.getLogoutServiceUrl()),
	URL_NOTIFYMSG(HBCardLinks.getNotifyMsgServiceUrl()),
	URL_REPORT(HBCardLinks.getReportOtherServiceUrl()),
	URL_MODIFY(HBCardLinks.getModifyInfoServiceUrl()),
	URL_PUSHMSG(HBCardLinks.getPushMsgServiceUrl()),
	URL_USERUTIL(HBCardLinks.getUserUtilServiceUrl()),
	URL_ATTENTION(HBCardLinks.getAttentionServiceUrl()),
	URL_NEAR(HBCardLinks.getNearUrl()),
	URL_SEARCH(HBCardLinks.getSearchUrl()),
	URL_ENCRPT(HBCardLinks.getEncrptServiceUrl()),
	URL_TOPICSCHOOL(HBCardLinks.getSchoolServiceUrl()),
	URL_GETPACKETURL(HBCardLinks.getPacketUrl()),
	URL_GETORDER(HBCardLinks.getOrderUrl()),
	URL_GETICODEFLAG(HBCardLinks.getIcodeUrl()),
	URL_GETLIFECIRCLE(HBCardLinks.getLifecircle()),
	URL_GETHBCARD(HBCardLinks.getHBcard()),
	URL_GETSCHOOLBEAUTY(HBCardLinks.getSchoolbeauty()),
	URL_MOVIE(HBCardLinks.getMovieUrl()),
	URL_GETHBCARDPAY(HBCardLinks.getHBcardPay()),
	URL_NETDRAMA(HBCardLinks.getNetDramaUrl()),
	URL_SOCIALIZE(HBCardLinks.getSocializeUrl()),
	URL_PARTJOB(HBCardLinks.getPartJobUrl()),
	URL_HOME(HBCardLinks.getHomeUrl()),
	URL_GOODS(HBCardLinks.getGoodsUrl()),
	URL_INMOBADS(HBCardLinks.getInmobAdsUrl()),
	URL_GETOPINIONURL(HBCardLinks.getOpinionUrl());

	/**
	 * Fixed at class initialization, so getUrl always returns this stored value; anything
	 * HBCardLinks would return later is not seen.
	 */
	private String mContent;

	UrlMode(String url) {
		this.mContent = url;
	}
	
	public String getUrl() {
		return mContent;
	}
}
