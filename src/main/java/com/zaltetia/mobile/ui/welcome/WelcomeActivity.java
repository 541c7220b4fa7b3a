package com.zaltetia.mobile.ui.welcome;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.app.guide.GuideActivity;
import com.zaltetia.mobile.biz.ads.AdsService;
import com.zaltetia.mobile.biz.ads.res.Ads;
import com.zaltetia.mobile.biz.ads.res.AdsDataRes;
import com.zaltetia.mobile.biz.config.ConfigService;
import com.zaltetia.mobile.biz.config.res.Banner;
import com.zaltetia.mobile.biz.config.res.LoginInfoGetRes;
import com.zaltetia.mobile.biz.login.LoginService;
import com.zaltetia.mobile.biz.login.res.DeviceReloginRes;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.common.util.AppInfoUtils;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.application.CampusApplication;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.regist.ui.AppIndexActivity;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 启动页：显示开屏广告（自有 banner 优先，其次 InMobi 广告），然后进入引导页、登录入口或主界面。
 * Started with "advreopen" (return from the background) it only shows the ad and finishes.
 */
@EActivity(R.layout.welcome_activity)
public class WelcomeActivity extends Activity {

	private static final int REQUEST_GUIDE = 1;
	/** Without a banner or a tap, the next page opens after this many milliseconds. */
	private static final long NEXT_PAGE_DELAY = 4000;
	/** Seconds the skip button counts down once an ad shows. */
	private static final int SKIP_SECONDS = 3;

	@ViewById(R.id.appstoreLogo)
	ImageView appstoreLogoView;
	@ViewById(R.id.splashBg)
	SimpleDraweeView splashBgView;
	@ViewById(R.id.jumpOverView)
	TextView jumpOverView;
	@ViewById(R.id.jumpContainer)
	View jumpContainer;

	private boolean advReopen;
	private boolean adShown;
	private boolean leaving;
	private int secondsLeft;

	private final Runnable nextPageRunnable = new Runnable() {
		@Override
		public void run() {
			nextPage();
		}
	};

	private final Runnable countDownRunnable = new Runnable() {
		@Override
		public void run() {
			secondsLeft--;
			jumpOverView.setText("跳过 ( " + secondsLeft + " )");
			if (secondsLeft <= 0) {
				skip();
			} else {
				jumpOverView.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		advReopen = getIntent().getBooleanExtra("advreopen", false);
	}

	@AfterViews
	void afterViews() {
		jumpContainer.setVisibility(View.GONE);
		jumpContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skip();
			}
		});
		jumpOverView.removeCallbacks(nextPageRunnable);
		jumpOverView.postDelayed(nextPageRunnable, NEXT_PAGE_DELAY);
		updateZaltetiaAdvs();
		updateInmobiAds();
	}

	/**
	 * 自有广告与配置：loginInfoGet 在未登录时也可调用。A failed request passes null on.
	 */
	@Background(id = "10000")
	protected void updateZaltetiaAdvs() {
		LoginInfoGetRes res = null;
		try {
			res = new ConfigService(getApplicationContext()).loginInfoGet();
		} catch (ServiceException e) {
			// 网络不可用：没有广告，照常进入下一页
		}
		afterLoginInfoGet(res);
	}

	@UiThread
	protected void afterLoginInfoGet(LoginInfoGetRes loginInfoRes) {
		if (isFinishing() || !ResponseUtils.isResponseSucess(loginInfoRes) || loginInfoRes.data == null) {
			return;
		}
		// The group list that comes with the config is kept for the topic tabs.
		new TabConfigUtils(getApplicationContext()).saveTabConfig(loginInfoRes.data.attrinfo);
		final Banner banner = loginInfoRes.data.banner;
		if (banner == null || TextUtils.isEmpty(banner.banner_url)) {
			return;
		}
		showAd(banner.banner_url, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skip();
				if (!TextUtils.isEmpty(banner.dest_url)) {
					new SchemeServiceImpl(CampusApplication.getInstance()).process(Uri.parse(banner.dest_url));
				}
			}
		});
	}

	@Background
	protected void updateInmobiAds() {
		AdsDataRes res = null;
		try {
			res = new AdsService(getApplicationContext()).requestAds();
		} catch (ServiceException e) {
			// 网络不可用：没有广告
		}
		afterRequestAds(res);
	}

	/**
	 * The InMobi ad shows only where no own banner is showing. Its impression URLs (event "8") are
	 * pinged when it shows, its click URLs (event "18") when it is tapped.
	 */
	@UiThread
	protected void afterRequestAds(AdsDataRes adsRes) {
		if (isFinishing() || adShown || !ResponseUtils.isResponseSucess(adsRes) || adsRes.data == null
				|| adsRes.data.ads == null || adsRes.data.ads.isEmpty()) {
			return;
		}
		final Ads ads = adsRes.data.ads.get(0);
		if (ads.pubContent == null || ads.pubContent.screenshots == null
				|| TextUtils.isEmpty(ads.pubContent.screenshots.url)) {
			return;
		}
		showAd(ads.pubContent.screenshots.url, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ads.eventTracking != null && ads.eventTracking.eighteen != null
						&& ads.eventTracking.eighteen.urls != null) {
					CampusApplication.getInstance().pingInmobiUrl(ads.eventTracking.eighteen.urls);
				}
				skip();
				if (!TextUtils.isEmpty(ads.landingURL)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ads.landingURL));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					CampusApplication.getInstance().startActivity(intent);
				}
			}
		});
		if (ads.eventTracking != null && ads.eventTracking.eight != null && ads.eventTracking.eight.urls != null) {
			CampusApplication.getInstance().pingInmobiUrl(ads.eventTracking.eight.urls);
		}
	}

	private void showAd(String imageUrl, View.OnClickListener clickListener) {
		adShown = true;
		splashBgView.setImageURI(Uri.parse(imageUrl));
		splashBgView.setOnClickListener(clickListener);
		jumpContainer.setVisibility(View.VISIBLE);
		secondsLeft = SKIP_SECONDS;
		jumpOverView.setText("跳过 ( " + secondsLeft + " )");
		jumpOverView.removeCallbacks(nextPageRunnable);
		jumpOverView.removeCallbacks(countDownRunnable);
		jumpOverView.postDelayed(countDownRunnable, 1000);
	}

	private void skip() {
		jumpOverView.removeCallbacks(countDownRunnable);
		jumpOverView.removeCallbacks(nextPageRunnable);
		nextPage();
	}

	/**
	 * 首次运行或新版本先显示引导页；未登录进入登录入口，已登录进入主界面。
	 */
	private void nextPage() {
		if (leaving || isFinishing()) {
			return;
		}
		leaving = true;
		if (advReopen) {
			finish();
			return;
		}
		String version = PreferenceStore.getInstance(getApplicationContext()).getString("version");
		if (!AppInfoUtils.getVersionName(this).equals(version)) {
			startActivityForResult(new Intent(this, GuideActivity.class), REQUEST_GUIDE);
			return;
		}
		openEntry();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_GUIDE) {
			openEntry();
		}
	}

	private void openEntry() {
		if (new UserInfoFileServiceImpl(getApplicationContext()).getUserInfo() == null) {
			startActivity(new Intent(this, AppIndexActivity.class));
		} else {
			// 已登录：设备重连换取新的 session，主界面同时打开
			new Thread(new Runnable() {
				@Override
				public void run() {
					deviceRelogin();
				}
			}).start();
			// Named by string, as CampusApplication names this screen; a push's params go on to it.
			startActivity(new Intent().setComponent(new ComponentName(this, "com.zaltetia.mobile.main.MainActivity_"))
					.putExtra("params", getIntent().getBundleExtra("params")));
		}
		finish();
	}

	/**
	 * A refused or failed re-login keeps the stored session: the next request that the server
	 * refuses with errno 1007 leads to the login screen.
	 */
	private void deviceRelogin() {
		UserInfoFileServiceImpl userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		try {
			DeviceReloginRes res = new LoginService(getApplicationContext()).deviceRelogin();
			UserInfo userInfo = userDataService.getUserInfo();
			if (ResponseUtils.isResponseSucess(res) && res.data != null && userInfo != null) {
				userInfo.session_id = res.data.session_id;
				userInfo.tid = res.data.tid;
				userDataService.saveUserInfo(userInfo);
			}
		} catch (ServiceException e) {
			// 网络不可用：沿用原来的 session
		}
	}

	@Override
	protected void onDestroy() {
		if (jumpOverView != null) {
			jumpOverView.removeCallbacks(countDownRunnable);
			jumpOverView.removeCallbacks(nextPageRunnable);
		}
		super.onDestroy();
	}
}
