/*
 * Landing screen that offers plain login, plain registration and three third-party logins, and
 * asks before leaving the app on Back. onCreate sets the layout, creates the helper services and
 * sends clicks from all five buttons to onClick. onClick either starts the login screen or the
 * school-choice registration screen, or hands the chosen SHARE_MEDIA platform to
 * thirdPartyLoginHelper. onActivityResult passes every result to that same helper, so the
 * third-party flow started from onClick sees its reply. onKeyDown intercepts Back and shows a
 * confirmation dialog that shuts down location, the login lock and pending login screens before
 * finishing.
 */
package com.zaltetia.mobile.regist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.app.sync.SuggestDataSyncUtil;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.biz.login.LoginManager;
import com.zaltetia.mobile.biz.login.LoginService;
import com.zaltetia.mobile.login.LoginResultCodes;
import com.zaltetia.mobile.login.ui.LoginActivity_;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.view.TabButton;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class AppIndexActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String weiboAppKey = "YOUR_WEIBO_APP_KEY";
	private static final String weiboRedirectUrl = "https://api.weibo.com/oauth2/default.html";  //新浪微博回调页
	private static final String weiboScope = "email";    //新浪微博共享权限
	
    private Button registButton;
    private Button loginButton;
    private TabButton qqTabButton;
    private TabButton weixinTabButton;
    private TabButton weiboTabButton;
    
    private final String qqAppId = "YOUR_QQ_APP_ID";
    private final String weixinAppId = "YOUR_WEIXIN_APP_ID";
    
    private LoginResultCodes thirdPartyLoginHelper;
    
    private UserDataService userDataService;
    private TabConfigUtils tabConfigUtils;
    private SuggestDataSyncUtil suggestDataSyncUtil;
    private LoginService loginService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the inherited dismissProgressDialog before the layout is set, so no progress
        // dialog stays over this screen.
        dismissProgressDialog();
        setContentView(R.layout.app_index_layout);
        userDataService = new UserInfoFileServiceImpl(getApplicationContext());
        tabConfigUtils = new TabConfigUtils(getApplicationContext());
        suggestDataSyncUtil = new SuggestDataSyncUtil(getApplicationContext());
        loginService = new LoginService(getApplicationContext());
        registButton = (Button) findViewById(R.id.registBtn);
        loginButton = (Button) findViewById(R.id.loginBtn);
        qqTabButton = (TabButton) findViewById(R.id.QQTabButton);
        weixinTabButton = (TabButton) findViewById(R.id.WeixinTabButton);
        weiboTabButton = (TabButton) findViewById(R.id.WeiboTabButton);
        // All five buttons share this activity as listener; onClick tells them apart by view id.
        registButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        qqTabButton.setOnClickListener(this);
        weixinTabButton.setOnClickListener(this);
        weiboTabButton.setOnClickListener(this);
        // Created with this activity; onClick and onActivityResult both call it, so it has to be
        // built here in onCreate before either can run.
        thirdPartyLoginHelper = new LoginResultCodes(this);
        // TabButton exposes its icon through getTabImage; each of the three gets its platform icon
        // here.
        qqTabButton.getTabImage().setImageResource(R.drawable.icon_share_qq);
        weixinTabButton.getTabImage().setImageResource(R.drawable.icon_share_weixin);
        weiboTabButton.getTabImage().setImageResource(R.drawable.icon_share_sina);

    }
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.loginBtn:   // 传统登录
			intent = new Intent(this, LoginActivity_.class);
			startActivity(intent);
			break;
		case R.id.registBtn:  // 传统注册
			intent = new Intent(this, ChooseSchoolRegistActivity_.class);
			startActivity(intent);
			break;
		// The three social buttons differ only in the SHARE_MEDIA value passed to the helper.
		case R.id.QQTabButton: // ①腾讯QQ第三方登陆
			thirdPartyLoginHelper.registerAuth(SHARE_MEDIA.QQ);
			break;
		case R.id.WeixinTabButton: // ②微信登陆
			thirdPartyLoginHelper.registerAuth(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.WeiboTabButton: // ③新浪微博登陆
			thirdPartyLoginHelper.registerAuth(SHARE_MEDIA.SINA);
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded unfiltered, so any handling by request code lies with the
		// helper.
		thirdPartyLoginHelper.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Gates the exit dialog in onKeyDown; the delayed runnable posted there sets it back to true
	 * 5000 ms after each Back press.
	 */
	private boolean exitEnabled = true;
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while exitEnabled is true, so the activity is not finished directly;
        // every other key, and a Back press with the flag false, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && exitEnabled) {
            alert("", "您是否要退出黑白校园？", R.drawable.exit_app, "是", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirming stops location updates, releases the login lock, broadcasts the
                    // login-cancel action locally and then finishes; the negative button is given
                    // no listener.
                    LocationService.getInstance(getApplicationContext()).stop();
                    LoginManager.getInstance().releaseLock(false);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.zaltetia.login.CANCEL"));
                    finish();
                }
            }, "否", null);
            getWindow().getDecorView().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exitEnabled = true;
                }
            }, 5000);

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
