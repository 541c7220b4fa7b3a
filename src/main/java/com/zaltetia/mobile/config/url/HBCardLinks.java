package com.zaltetia.mobile.config.url;

import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.framework.application.CampusApplication;

/**
 * 服务器地址。所有地址都由同一个根地址拼成：
 * 系统属性 zaltetia.server（如 "http://localhost:8080"，进程内只读一次）有值时用它，
 * 否则按关于页切换的 "debug" 设置取开发或线上根地址。
 */
public class HBCardLinks {

	private static final String DEV_BASE_URL = "http://dev.mobile.example";

	private static final String ONLINE_BASE_URL = "http://api.mobile.example";

	private static final String SERVER_OVERRIDE = System.getProperty("zaltetia.server");

	/**
	 * 当前根地址，不以 / 结尾
	 */
	private static String getBaseUrl() {
		String base;
		if (SERVER_OVERRIDE != null && SERVER_OVERRIDE.length() > 0) {
			base = SERVER_OVERRIDE;
		} else if (CampusApplication.getInstance() != null
				&& PreferenceStore.getInstance(CampusApplication.getInstance()).getBoolean("debug")) {
			base = DEV_BASE_URL;
		} else {
			base = ONLINE_BASE_URL;
		}
		return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
	}

	private static String url(String path) {
		return getBaseUrl() + path;
	}

	/**
	 * H5 页面地址，带查询串，调用方可再拼 "&name=value"
	 */
	private static String page(String act) {
		return url("/openapi/page/index?act=" + act);
	}

	public static String getLoginServiceUrl() {
		return url("/openapi/user/login");
	}

	public static String getMisUrl() {
		return url("/openapi/mis/index");
	}

	public static String getBBSServiceUrl() {
		return url("/openapi/bbs/topic");
	}

	public static String getActServiceUrl() {
		return url("/openapi/act/index");
	}

	public static String getClubServiceUrl() {
		return url("/openapi/club/index");
	}

	public static String getSubjectUrl() {
		return url("/openapi/bbs/subject");
	}

	public static String getLifeServiceUrl() {
		return url("/openapi/life/index");
	}

	public static String getPostObjectUrl() {
		return url("/openapi/upload/object");
	}

	public static String getPostIconUrl() {
		return url("/openapi/upload/icon");
	}

	public static String getRecruitServiceUrl() {
		return url("/openapi/recruit/index");
	}

	public static String getCollectServiceUrl() {
		return url("/openapi/user/collect");
	}

	public static String getOrderServiceUrl() {
		return url("/openapi/order/index");
	}

	public static String getUtilServiceUrl() {
		return url("/openapi/util/index");
	}

	public static String getLikeServiceUrl() {
		return url("/openapi/like/index");
	}

	public static String getLogoutServiceUrl() {
		return url("/openapi/user/logout");
	}

	public static String getNotifyMsgServiceUrl() {
		return url("/openapi/msg/notify");
	}

	public static String getReportOtherServiceUrl() {
		return url("/openapi/report/index");
	}

	public static String getModifyInfoServiceUrl() {
		return url("/openapi/user/modify");
	}

	public static String getPushMsgServiceUrl() {
		return url("/openapi/msg/push");
	}

	public static String getUserUtilServiceUrl() {
		return url("/openapi/user/util");
	}

	public static String getAttentionServiceUrl() {
		return url("/openapi/user/attention");
	}

	public static String getNearUrl() {
		return url("/openapi/near/index");
	}

	public static String getSearchUrl() {
		return url("/openapi/search/index");
	}

	public static String getEncrptServiceUrl() {
		return url("/openapi/util/encrpt");
	}

	public static String getSchoolServiceUrl() {
		return url("/openapi/school/index");
	}

	public static String getPacketUrl() {
		return url("/openapi/order/packet");
	}

	public static String getOrderUrl() {
		return url("/openapi/order/get");
	}

	public static String getIcodeUrl() {
		return url("/openapi/user/icode");
	}

	public static String getLifecircle() {
		return url("/openapi/life/circle");
	}

	public static String getHBcard() {
		return url("/openapi/hbcard/index");
	}

	public static String getSchoolbeauty() {
		return url("/openapi/school/beauty");
	}

	public static String getMovieUrl() {
		return url("/openapi/movie/index");
	}

	public static String getHBcardPay() {
		return url("/openapi/hbcard/pay");
	}

	public static String getNetDramaUrl() {
		return url("/openapi/netdrama/index");
	}

	public static String getSocializeUrl() {
		return url("/openapi/socialize/index");
	}

	public static String getPartJobUrl() {
		return url("/openapi/partjob/index");
	}

	public static String getHomeUrl() {
		return url("/openapi/home/index");
	}

	public static String getGoodsUrl() {
		return url("/openapi/goods/index");
	}

	public static String getInmobAdsUrl() {
		return url("/openapi/ads/index");
	}

	public static String getOpinionUrl() {
		return url("/openapi/opinion/index");
	}

	/**
	 * 商城
	 */
	public static String getMarket() {
		return page("Market");
	}

	/**
	 * 两
	 */
	public static String getTaelUrl() {
		return page("Tael");
	}

	/**
	 * 会员卡权益
	 */
	public static String getHBcardInterest() {
		return page("HBcardInterest");
	}

	/**
	 * 白条
	 */
	public static String getBlankNoteUrl() {
		return page("BlankNote");
	}

	/**
	 * 白条未支付订单，调用方再拼 &orderid=
	 */
	public static String getBlankNotPayUrl() {
		return page("BlankNotPay");
	}

	/**
	 * 新人礼包
	 */
	public static String getWelcomePackageUrl() {
		return page("WelcomePackage");
	}

	/**
	 * 微信邀请
	 */
	public static String hbcardWxInviter() {
		return page("WxInviter");
	}

	/**
	 * 应用推荐
	 */
	public static String getAppRecommentUrl() {
		return page("AppRecomment");
	}

	/**
	 * 商家付款，调用方再拼 &businessid=
	 */
	public static String getStorePayUrl() {
		return page("StorePay");
	}

	/**
	 * 签到推荐商品
	 */
	public static String getSignRecGoodsList() {
		return page("SignRecGoods");
	}

	/**
	 * 收徒，调用方再拼 &sessionid=
	 */
	public static String postPupils() {
		return page("Pupils");
	}
}
