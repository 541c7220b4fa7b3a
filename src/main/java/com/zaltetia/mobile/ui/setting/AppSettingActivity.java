/*
 * Settings screen of the user center, where most rows open another screen and a few run work here.
 * afterInflat loads the stored user and the services, then routes every row to onClick, which
 * switches on the view id. Contacting the administrator fetches their profile in the background
 * and opens a private chat with it. Clearing the image cache and the server and Tencent logout
 * also run in the background. Logging out asks for confirmation first, then clears the stored
 * user, sends a local logout broadcast and returns to the index screen.
 */
package com.zaltetia.mobile.ui.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.app.event.AppEventIds;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.OfficalInfoRes;
import com.zaltetia.mobile.biz.share.TencentManager;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.biz.login.LoginService;
import com.zaltetia.mobile.channel.ChannelResolver;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.model.res.msg.MsgInfo;
import com.zaltetia.mobile.regist.ui.AppIndexActivity;
import com.zaltetia.mobile.ui.attention.MyAttentionListActivity_;
import com.zaltetia.mobile.ui.authenticate.LBSAuthenticateActivity_;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.person.MyBBSListActivity_;
import com.zaltetia.mobile.ui.bbs.person.PersonIndexLikeActivity_;
import com.zaltetia.mobile.ui.message.PrivateMsgDetailActivity_;
import com.zaltetia.mobile.ui.setting.appinfo.AboutActivity_;
import com.zaltetia.mobile.ui.setting.appinfo.SuggestActivity_;
import com.zaltetia.mobile.ui.setting.personinfo.PersonInfoActivity_;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 用户中心-设置
 */
@EActivity(resName = "app_setting_index_layout")
public class AppSettingActivity extends BaseActivity implements View.OnClickListener {
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	/** 个人信息修改查看 */
	@ViewById(resName = "setPersonDataChange")
	protected TextView personDataView;
	/** 信息认证认证  */
	@ViewById(resName = "verifyInfoModify")
	protected TextView verifyInfoView;
	/** 新消息通知设置*/
	@ViewById(resName = "setNewMsgRemind")
	protected TextView newMsgRemindView;
	/** 清理缓存*/
	@ViewById(resName = "clearCache")
	protected TextView clearCacheView;
	/** 意见反馈*/
	@ViewById(resName = "suggest_des")
	protected TextView suggestView;
	/** 关于*/
	@ViewById(resName = "about_row")
	protected TextView aboutView;
	/** 推荐*/
	@ViewById(resName = "recomment_to_other")
	protected TextView recommendView;
	/** 应用推荐*/
	@ViewById(resName = "apprecomment")
	protected TextView appRecommentView;

	@ViewById(resName = "myTopicView")
	protected TextView topicView;
	@ViewById(resName = "myLikeView")
	protected TextView likeView;
	@ViewById(resName = "myFocusView")
	protected TextView focusView;
	/** 退出*/
	@ViewById(resName = "safe_exit_row")
	protected Button exitButton;

	/**
	 * Loaded from storage in afterInflat. Saving a new UserInfo later does not refresh this field.
	 */
	private UserInfo userInfo;
	private UserDataService userDataService;
	private AuthenticateService authenticateService;

	/**
	 * App id passed to Tencent.createInstance in logout.
	 */
	private final String appId = "YOUR_QQ_APP_ID";

	@AfterViews
	protected void afterInflat() {
		// The services are created before the listeners are bound, since click handlers and logout
		// use them.
		userDataService = new UserInfoFileServiceImpl(this.getApplicationContext());
		authenticateService = new AuthenticateService(this.getApplicationContext());
		// Read once here; logout later sends this copy's tid and session_id.
		userInfo = userDataService.getUserInfo();
		this.bindClickListeners();
		String channel = ChannelResolver.resolveChannel(this.getApplicationContext().getApplicationContext());
		// The app-recommend row is visible only for the one channel string tested here. For any
		// other channel it is still given a listener but stays gone.
		this.appRecommentView.setVisibility("qihu_360".equals(channel) ? View.VISIBLE : View.GONE);
	}

	private void bindClickListeners() {
		// The left_navi_img case in onClick is the one that closes this screen.
		this.titleBar.setLeftNaviViewListener(this);
		this.suggestView.setOnClickListener(this);
		this.aboutView.setOnClickListener(this);
		this.exitButton.setOnClickListener(this);
		this.personDataView.setOnClickListener(this);
		this.newMsgRemindView.setOnClickListener(this);
		this.clearCacheView.setOnClickListener(this);
		this.recommendView.setOnClickListener(this);
		this.appRecommentView.setOnClickListener(this);
		this.verifyInfoView.setOnClickListener(this);
		this.topicView.setOnClickListener(this);
		this.likeView.setOnClickListener(this);
		this.focusView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids not listed below fall through and do nothing.
		switch (v.getId()) {
			case R.id.setPersonDataChange: {
				this.startActivity(new Intent(this, PersonInfoActivity_.class));
				break;
			}
			case R.id.verifyInfoModify: {
				this.startActivity(new Intent(this, LBSAuthenticateActivity_.class));
				break;
			}
			case R.id.myTopicView: {
				this.startActivity(new Intent(this, MyBBSListActivity_.class));
				break;
			}
			case R.id.myLikeView: {
				this.startActivity(new Intent(this, PersonIndexLikeActivity_.class));
				break;
			}
			case R.id.myFocusView: {
				Intent intent = new Intent(this, MyAttentionListActivity_.class);
				// pageFrom is always sent as an empty string from here.
				intent.putExtra("pageFrom", "");
				this.startActivity(intent);
				break;
			}
			case R.id.setNewMsgRemind: {
				this.startActivity(new Intent(this.getApplicationContext(), MsgRemindSettingActivity_.class));
				break;
			}
			case R.id.clearCache: {
				// Confirming runs deleteCacheFile, which works in the background; the cancel
				// button is given no listener.
				this.alert("", "点击确认，将清除所有图片缓存", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteCacheFile();
					}
				}, "取消", null);
				break;
			}
			case R.id.suggest_des: {
				// The dialog is dismissed in afterGetOffical. That method is reached on success
				// and also, with null, on a ServiceException.
				this.showProgressDialog("");
				this.toOffical();
				break;
			}
			case R.id.apprecomment: {
				Intent appRecommentIntent = new Intent(this.getApplicationContext(), HtmlWebActivity.class);
				Bundle bundle = new Bundle();
				// The url goes inside a Bundle under the "bizparam" extra, not as a top-level
				// extra.
				bundle.putString("url", HBCardLinks.getAppRecommentUrl());
				appRecommentIntent.putExtra("bizparam", bundle);
				this.startActivity(appRecommentIntent);
				break;
			}
			case R.id.recomment_to_other: {
				ShareData shareData = this.prepareShareData();
				this.openShareDialogNew(shareData);
				break;
			}
			case R.id.about_row:{
				this.openAboutPage();
				// The about event is logged after the page has been started.
				MobclickAgent.onEvent(this.getApplicationContext(), AppEventIds.EVENT_ABOUT);
				break;
			}
			case R.id.safe_exit_row:{
				this.logoutAlert();// dailog确认下，使用alert函数
				TencentManager.createInstance(this.getApplicationContext()).getTencent().logout(this.getApplicationContext());
				break;
			}
			case R.id.left_navi_img:{
				this.finish();
				break;
			}
		}
	}

	/**
	 * Builds the share content from fixed texts, with the app icon as the image. The cast requires
	 * app_icon to be a BitmapDrawable; any other drawable type throws ClassCastException here.
	 */
	protected ShareData prepareShareData() {
		ShareData shareData = new ShareData();
		shareData.title = "lumen";
		Drawable drawableShare = this.getResources().getDrawable(R.drawable.app_icon);
		Bitmap bmpShare = ((BitmapDrawable) drawableShare).getBitmap();
		shareData.targetUrl = "http://www.lumen-app.example/land.html";
		shareData.media = new UMImage(this.getApplicationContext(), bmpShare);
		shareData.text = "这玩意严重影响了我的睡眠——流明社区，校园生活超级管家！";
		shareData.summary = "这玩意严重影响了我的睡眠!";
		shareData.subtitle = "流明社区，校园生活超级管家!";
		shareData.extendedContent = "这玩意严重影响了我的睡眠——流明社区，校园生活超级管家！ ";
		return shareData;
	}

	// 向管理员发送消息
	@Background
	protected void toOffical() {
		try {
			OfficalInfoRes res = this.authenticateService.getOfficalInfo();
			this.afterGetOffical(res);
		} catch (ServiceException exception) {
			// A null result still reaches afterGetOffical, so the progress dialog goes away on
			// failure too.
			this.afterGetOffical(null);
			exception.printStackTrace();
		}
	}

	@Background
	protected void afterGetOffical(OfficalInfoRes res) {
		this.dismissProgressDialog();
		// There are three outcomes. Null only dismisses the dialog. Errno 0 opens a chat with the
		// official's small icon, user id and nickname, packed in a MsgInfo under "chat_person".
		// Any other errno shows errmsg in a long toast.
		if (res != null) {
			if (res.errno == 0) {
				Intent intent = new Intent(this, PrivateMsgDetailActivity_.class);
				MsgInfo officialInfo = new MsgInfo();

				officialInfo.usericon = res.data.icon_s;
				officialInfo.userid = res.data.userid;
				officialInfo.username = res.data.nickname;
				intent.putExtra("chat_person", officialInfo);
				this.startActivity(intent);
			} else {
				this.toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Background
	void deleteCacheFile()
	{
		// Clears the memory caches, then the disk caches, then both together, before reporting
		// completion in a short toast.
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		imagePipeline.clearMemoryCaches();
		imagePipeline.clearDiskCaches();
		imagePipeline.clearCaches();
		toast("清除完毕", Toast.LENGTH_SHORT);
	}

	private void openAboutPage() {
		Intent intent = new Intent(this.getApplicationContext(), AboutActivity_.class);
		this.startActivity(intent);
	}
	private void openSuggestPage() {
		Intent intent = new Intent(this.getApplicationContext(), SuggestActivity_.class);
		this.startActivity(intent);
	}

	protected void logoutAlert() {
		// On confirm: server logout in the background, stored user info replaced with an empty
		// UserInfo, a local "com.zaltetia.LOGOUT" broadcast, then the index screen. logout() reads
		// the userInfo field loaded in afterInflat, so overwriting the stored copy does not change
		// the tid and session_id it sends.
		this.alert(null, this.getString(R.string.logout_bing_phone_des), R.drawable.logout_app, this.getString(R.string.result_ok), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				logout();
				userDataService.saveUserInfo(new UserInfo());// 重要，清除用户信息
				LocalBroadcastManager.getInstance(AppSettingActivity.this.getApplicationContext()).sendBroadcast(new Intent("com.zaltetia.LOGOUT"));
				Intent intent = new Intent(AppSettingActivity.this.getApplicationContext(), AppIndexActivity.class);
				startActivity(intent);
				MobclickAgent.onEvent(AppSettingActivity.this.getApplicationContext(), AppEventIds.EVENT_LOGOUT);
			}
		}, this.getString(R.string.cancel_sel), null);
	}

	/**
	 * Each call builds a new LoginService. The server logout uses the tid and session_id read in
	 * afterInflat, and then the Tencent session for appId is ended.
	 */
	@Background
	protected void logout() {
		LoginService loginService = new LoginService(this.getApplicationContext());
		loginService.logout(this.userInfo.tid, this.userInfo.session_id);
		Tencent.createInstance(appId, this.getApplicationContext()).logout(this);
	}
}
