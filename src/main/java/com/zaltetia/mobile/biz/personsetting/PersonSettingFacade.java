package com.zaltetia.mobile.biz.personsetting;

import com.zaltetia.mobile.biz.order.res.WriteOrderRes;
import com.zaltetia.mobile.invoke.ConnectParam;
import com.zaltetia.mobile.invoke.UrlMode;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.goods.GoodsHomeIndexRes;
import com.zaltetia.mobile.model.res.hbcard.HBCardTypeRes;
import com.zaltetia.mobile.model.res.hbcard.SelectorCardInfo;
import com.zaltetia.mobile.model.res.presonsetting.IcodeFlagRes;
import com.zaltetia.mobile.model.res.presonsetting.MyCountRes;
import com.zaltetia.mobile.model.res.presonsetting.collect.CollectionListRes;
import com.zaltetia.mobile.model.res.presonsetting.like.LikeListRes;
import com.zaltetia.mobile.model.res.presonsetting.notify.NotifyMsgListRes;
import com.zaltetia.mobile.model.res.presonsetting.other.ModifyBindPhoneRes;
import com.zaltetia.mobile.model.res.presonsetting.other.ModifyIconRes;
import com.zaltetia.mobile.model.res.presonsetting.other.ModifyNickNameRes;
import com.zaltetia.mobile.model.res.presonsetting.other.ModifySchoolRes;
import com.zaltetia.mobile.model.res.presonsetting.other.ModifySexRes;
import com.zaltetia.mobile.model.res.presonsetting.suggest.UserFeedbackRes;

/**
 * 个人设置。每个方法是一个请求：act 为服务器动作，value 中的名字按位置与方法参数对应。
 */
public interface PersonSettingFacade {

	@ConnectParam(act = "GetCollectionList", urlMode = UrlMode.URL_COLLECT, value = { "sessionid", "type", "page" })
	CollectionListRes getCollectionList(String sessionId, String type, int page);

	@ConnectParam(act = "GetLikeList", urlMode = UrlMode.URL_LIKE, value = { "sessionid", "type", "page" })
	LikeListRes getLikeList(String sessionId, String type, int page);

	// MessageFragment hands on the page and the time (ms) the list goes back from in these places
	@ConnectParam(act = "GetMessageList", urlMode = UrlMode.URL_NOTIFYMSG, value = { "sessionid", "page", "last_time" })
	NotifyMsgListRes getMessageList(String sessionId, String type, String page);

	@ConnectParam(act = "SubmitFeed", urlMode = UrlMode.URL_UTIL, value = { "sessionid", "content" })
	UserFeedbackRes submitFeed(String sessionId, String content);

	@ConnectParam(act = "ModifyHeaderIcon", urlMode = UrlMode.URL_MODIFY, value = { "sessionid", "icon" })
	ModifyIconRes modifyHeaderIcon(String sessionId, String icon);

	@ConnectParam(act = "ModifyNickName", urlMode = UrlMode.URL_MODIFY, value = { "sessionid", "nickname" })
	ModifyNickNameRes modifyNickName(String sessionId, String nickName);

	@ConnectParam(act = "ModifyBindPhone", urlMode = UrlMode.URL_MODIFY, value = { "sessionid", "phone", "code" })
	ModifyBindPhoneRes modifyBindPhone(String sessionId, String phone, String code);

	@ConnectParam(act = "ModifySex", urlMode = UrlMode.URL_MODIFY, value = { "sessionid", "sex" })
	ModifySexRes modifySex(String sessionId, String sex);

	@ConnectParam(act = "ModifySchool", urlMode = UrlMode.URL_MODIFY, value = { "sessionid", "school" })
	ModifySchoolRes modifySchool(String sessionId, String school);

	@ConnectParam(act = "CanModifySchool", urlMode = UrlMode.URL_MODIFY, value = { "sessionid" })
	BaseResModel canModifySchool(String sessionId);

	@ConnectParam(act = "ModifyDesc", urlMode = UrlMode.URL_MODIFY, value = { "sessionid", "desc" })
	BaseResModel modifyDesc(String sessionId, String desc);

	@ConnectParam(act = "CanModifySex", urlMode = UrlMode.URL_MODIFY, value = { "sessionid" })
	BaseResModel canModifySex(String sessionId);

	@ConnectParam(act = "GetMyCounts", urlMode = UrlMode.URL_USERUTIL, value = { "sessionid" })
	MyCountRes getMyCounts(String sessionId);

	@ConnectParam(act = "GetIcodeFlag", urlMode = UrlMode.URL_GETICODEFLAG, value = { "sessionid" })
	IcodeFlagRes getIcodeFlag(String sessionId);

	// OpenCardActivity passes the card's number and password
	@ConnectParam(act = "OpenCard", urlMode = UrlMode.URL_GETHBCARD, value = { "sessionid", "cardnum", "cardpwd" })
	BaseResModel openCard(String sessionId, String cardType, String cardNum);

	@ConnectParam(act = "GetPayIndex", urlMode = UrlMode.URL_GETHBCARD, value = { "sessionid" })
	HBCardTypeRes getPayIndex(String sessionId);

	@ConnectParam(act = "GetSelectorCard", urlMode = UrlMode.URL_GETHBCARD, value = { "sessionid", "cardtype", "cardnum" })
	SelectorCardInfo getSelectorCard(String sessionId, String cardType, String cardNum);

	// HBCardPurchaseActivity passes the card type, the chosen number and how many cards
	@ConnectParam(act = "CardWriteOrder", urlMode = UrlMode.URL_GETORDER, value = { "sessionid", "cardtype", "cardnum", "buynum" })
	WriteOrderRes cardWriteOrder(String sessionId, String cardType, String cardNum, String payMethod);

	@ConnectParam(act = "GetHomeIndex", urlMode = UrlMode.URL_GOODS, value = { "sessionid", "os", "version", "clientid", "clientsd" })
	GoodsHomeIndexRes getHomeIndex(String sessionId, String os, String version, String clientId, String clientSd);

	@ConnectParam(act = "BlockUserAttr", urlMode = UrlMode.URL_MODIFY, value = { "sessionid", "userid", "attr" })
	BaseResModel blockUserAttr(String sessionId, String userId, String attr);

	@ConnectParam(act = "AddBestTag", urlMode = UrlMode.URL_MODIFY, value = { "sessionid", "type", "typeid", "tagid", "tagname" })
	BaseResModel addBestTag(String sessionId, String type, String typeid, String tagid, String tagname);
}
