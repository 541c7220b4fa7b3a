/*
 * Client-side gateway for personal settings and account features. Each method reads the stored
 * UserInfo and takes its session_id. It forwards that id with the caller's arguments to the
 * PersonSettingFacade held in the inherited mServiceInterface, and returns the facade result
 * unchanged. The constructor fills client id, client sd, os and version once, but only
 * getHomeIndex sends them. The calls cover collection, like and message lists, feedback, and
 * profile edits with their check methods. They also cover counts, the icode flag, card opening and
 * ordering, the home index, blocking and best tags.
 */
package com.zaltetia.mobile.biz.personsetting;

import android.content.Context;

import com.zaltetia.mobile.biz.BaseService;
import com.zaltetia.mobile.biz.order.res.WriteOrderRes;
import com.zaltetia.mobile.client.ClientInfo;
import com.zaltetia.mobile.common.util.AppInfoUtils;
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
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

/**
 * 个人设置服务
 */
public class PersonSettingService extends BaseService<PersonSettingFacade> {

	/**
	 * Queried on every call, so each request carries the session_id stored at call time.
	 */
	private UserDataService userDataService;

	/**
	 * Filled once in the constructor; getHomeIndex is the only method that sends the four client
	 * fields.
	 */
	protected String clientId;
	protected String clientSd;
	protected String os;
	protected String version;

	public PersonSettingService(Context context) {
		super(context);
		userDataService = new UserInfoFileServiceImpl(context);
		// Read from the ClientInfo singleton here only, so later changes there are not reflected
		// in this instance.
		clientId = ClientInfo.getInstance().getClientId();
		clientSd = ClientInfo.getInstance().getClientSd();
		os = "android";
		version = AppInfoUtils.getVersionName(context);
	}

	/**
	 * 获取收藏列表
	 * 
	 * @param type
	 *            分类
	 * @param page
	 *            页码
	 * @return CollectionListRes
	 */
	public CollectionListRes getCollectionList(String type, int page) {
		// A stored UserInfo is required, since its session_id is read without a check. page is an
		// int here, while getMessageList takes it as a String.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getCollectionList(userInfo.session_id,type, page);
	}
	
	/**
	 * 获取喜欢列表
	 * 
	 * @param page
	 *            页码
	 * @param type
	 *            分类
	 * @return LikeListRes
	 */
	public LikeListRes getLikeList(String type, int page) {
		// Takes type first, then page, and forwards them in that order, as getCollectionList does.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface
				.getLikeList(userInfo.session_id, type, page);
	}

	/**
	 * 获取消息列表
	 * 
	 * @param type
	 *            分类
	 * @param page
	 *            页码
	 * @return NotifyMsgListRes
	 */
	public NotifyMsgListRes getMessageList(String type, String page) {
		// page is a String and is forwarded without conversion.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getMessageList(
				userInfo.session_id,type, page);
	}

	/**
	 * 提交用户反馈
	 * 
	 * @param content
	 * @return
	 */
	public UserFeedbackRes submitFeed(String content) {
		// The content is passed through as given; no trimming or length check happens here.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.submitFeed(
				userInfo.session_id, content);
	}
	
	/**
	 * 上传头像
	 * 
	 * @param icon 头像
	 * @return
	 */
	public ModifyIconRes modifyHeaderIcon(String icon) {
		// icon arrives already as a String and is forwarded as is; this method does no encoding of
		// its own.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.modifyHeaderIcon(userInfo.session_id, icon);
	}
	
	/**
	 * 修改昵称
	 * 
	 * @param nickName 昵称
	 * @return
	 */
	public ModifyNickNameRes modifyNickName(String nickName) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.modifyNickName(userInfo.session_id, nickName);
	}
	
	/**
	 * 修改绑定手机号
	 * 
	 * @param phone 手机号
	 * @param code
	 * @return
	 */
	public ModifyBindPhoneRes modifyBindPhone(String phone,String code) {
		// phone and code follow session_id in the order received.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.modifyBindPhone(userInfo.session_id, phone,code);
	}
	
	/**
	 * 修改性别
	 * 
	 * @param sex 性别
	 * @return
	 */
	public ModifySexRes modifySex(String sex) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.modifySex(userInfo.session_id, sex);
	}
	
	/**
	 * 修改学校
	 * 
	 * @param school 学校
	 * @return
	 */
	public ModifySchoolRes modifySchool(String school) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.modifySchool(userInfo.session_id, school);
	}
	
	/**
	 * 监测学校可以否改变
	 * @return
	 */
	public BaseResModel canModifySchool() {
		// Nothing here links this check to modifySchool, so modifySchool can be called without it.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.canModifySchool(userInfo.session_id);
	}
	
	/**
	 * 修改个人描述
	 * 
	 * @param desc 个人描述
	 * @return
	 */
	public BaseResModel modifyDesc(String desc) {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.modifyDesc(userInfo.session_id, desc);
	}
	
	/**
	 * 监测性别可以否改变
	 * @return
	 */
	public BaseResModel canModifySex() {
		// Like canModifySchool, this returns a bare BaseResModel and enforces no order with
		// modifySex.
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.canModifySex(userInfo.session_id);
	}
	
	
	/**
	 * 获取统计数字
	 * @return
	 */
	public MyCountRes getMyCounts() {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getMyCounts(userInfo.session_id);
	}
	
	/**
	 * 获取icode标识
	 * @return
	 */
	public IcodeFlagRes getIcodeFlag() {
		UserInfo userInfo = userDataService.getUserInfo();
		return mServiceInterface.getIcodeFlag(userInfo.session_id);
	}
	
	/**
	 * 开通黑白金卡
	 * 
	 * @param cardType
	 *            卡类型
	 * @param cardNum
	 *            会员卡号
	 * @return
	 */
	public BaseResModel openCard(String cardType,String cardNum) {
		// cardType precedes cardNum, in the same order used by getSelectorCard and cardWriteOrder.
		UserInfo userInfo = userDataService.getUserInfo();
		BaseResModel res = mServiceInterface.openCard(userInfo.session_id,
				cardType, cardNum);
		return res;
	}
	
	/**
	 * 获取卡列表
	 * @return
	 */
	public HBCardTypeRes getPayIndex() {
		UserInfo userInfo = userDataService.getUserInfo();
		// Sends session_id alone and returns the facade's HBCardTypeRes.
		HBCardTypeRes res = mServiceInterface.getPayIndex(userInfo.session_id);
		return res;
	}

	/**
	 * 获得选择的黑白金卡详情
	 * @param cardType
	 * @param cardNum
	 * @return
	 */
	public SelectorCardInfo getSelectorCard(String cardType,String cardNum){
		UserInfo userInfo = userDataService.getUserInfo();
		// The facade returns SelectorCardInfo directly, and it is passed back to the caller
		// unchanged.
		SelectorCardInfo res = mServiceInterface.getSelectorCard(userInfo.session_id,cardType,cardNum);
		return res;
	}
	
	/**
	 * 黑白金购买卡
	 * @param cardType
	 * @param cardNum
	 * @param payMethod
	 * @return
	 */
	public WriteOrderRes cardWriteOrder(String cardType,String cardNum,String payMethod){
		UserInfo userInfo = userDataService.getUserInfo();
		// Returns the same WriteOrderRes type used for orders, so its data is a WriteOrderData.
		// payMethod is passed as a String.
		WriteOrderRes res = mServiceInterface.cardWriteOrder(userInfo.session_id,cardType,cardNum,payMethod);
		return res;
	}
	
	/**
	 * 获取首页
	 * 
	 * @return GoodsHomeIndexRes
	 */
	public GoodsHomeIndexRes getHomeIndex() {
		UserInfo userInfo = userDataService.getUserInfo();
		// This is the only call here that sends os, version, clientId and clientSd besides
		// session_id.
		return mServiceInterface.getHomeIndex(
				userInfo.session_id, os, version, clientId, clientSd);
	}
	
	/**
	 * 用户屏蔽
	 * 
	 * @param  attr
	 * @param  userId
	 */
	public BaseResModel blockUserAttr(String attr, String userId) {
		UserInfo userInfo = userDataService.getUserInfo();
		// The caller passes (attr, userId), but the facade receives userId before attr. Keep this
		// swap in step with the facade signature when editing either side.
		return mServiceInterface.blockUserAttr(userInfo.session_id, userId,attr);
	}
	
	
	/**
	 * 添加最赞 
	 * @param  type
	 * @param  typeid
	 * @param  tagid
	 * @param  tagname
	 */
	public BaseResModel addBestTag(String type, String typeid, String tagid, String tagname) {
		UserInfo userInfo = userDataService.getUserInfo();
		// type, typeid, tagid and tagname are forwarded after session_id in the order received.
		return mServiceInterface.addBestTag(userInfo.session_id,type, typeid, tagid,tagname);
	}
	
	
	
}
