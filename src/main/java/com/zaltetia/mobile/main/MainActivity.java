package com.zaltetia.mobile.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.app.event.AppEventIds;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.biz.login.LoginManager;
import com.zaltetia.mobile.biz.msg.MessageService;
import com.zaltetia.mobile.biz.observer.DataObserverManager;
import com.zaltetia.mobile.biz.push.PushMsgService;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.application.CampusApplication;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.life.PartnerFragment_;
import com.zaltetia.mobile.model.res.msg.MsgCount;
import com.zaltetia.mobile.model.res.msg.MsgCountRes;
import com.zaltetia.mobile.reddot.info.RedDotManager;
import com.zaltetia.mobile.scheme.SchemeService;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.activity.ActMyOrderActivity_;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.bbs.TopicListFragment_;
import com.zaltetia.mobile.ui.setting.personinfo.CardUserFragment_;
import com.zaltetia.mobile.ui.welfare.MainPageFragment_;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.json.JsonBundleUtils;
import com.zaltetia.mobile.widget.view.TabButton;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private FragmentManager fragmentManager = null;
    private Fragment currentFragment = null;

    private Fragment topicListFragment = new TopicListFragment_();
    private Fragment partnerFragment = new PartnerFragment_(); // 合作伙伴模块
    private Fragment mainPageFragment = new MainPageFragment_(); // 首页
    private Fragment cardUserFragment = new CardUserFragment_();

    private boolean exitConfirmEnabled = true;// 点击返回弹出是否要退出应用的提示
    private List<TabButton> tabButtons = new ArrayList<TabButton>();
    private PreferenceStore preferenceStore; // 本地文件存储

    /**
     * 首页 合作伙伴 话题 卡包
     */
    private TabButton mainTabButton, partnerTabButton, topicTabButton, cardTabButton; // tab对应按钮
    private TabButton barcodeScanButton;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // While the flag is true the back key is always consumed. The activity is left only
        // through the dialog's exit button.
        if (keyCode == KeyEvent.KEYCODE_BACK && exitConfirmEnabled) {
            alert(null, "确定要退出青橙吗？", R.drawable.exit_app, "退出", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // On exit: location updates stop, the login lock is released, and a
                    // login-cancel broadcast is sent to local receivers.
                    LocationService.getInstance(getApplicationContext()).stop();
                    LoginManager.getInstance().releaseLock(false);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.zaltetia.login.CANCEL"));
                }
            }, "再看看", null);

            getWindow().getDecorView().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exitConfirmEnabled = true;
                }
            }, 5000);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private SchemeService schemeService;
    private MessageService messageService;
    private PushMsgService pushMsgService;
    private boolean intentHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState stops the framework from restoring saved
        // fragments. The fragment fields below are always fresh instances, so restored copies
        // would otherwise sit in fragmentContainer next to them.
        super.onCreate(null);

        setContentView(R.layout.main_index);
        this.intentHandled = false;

        this.preferenceStore = PreferenceStore.getInstance(getApplicationContext());
        this.schemeService = new SchemeServiceImpl(this);
        this.messageService = new MessageService(getApplicationContext());
        this.pushMsgService = new PushMsgService(getApplicationContext());

        UserInfoFileServiceImpl userService = new UserInfoFileServiceImpl(getApplicationContext());
        UserInfo userInfo = userService.getUserInfo();
        // 设置推送里的登录状态为false
        preferenceStore.saveString(userInfo.userid, "false");
        fragmentManager = getSupportFragmentManager();

        initTabButtons();
        bindTabClickListeners();

        switchFragment(mainPageFragment, null); // 默认显示首页

        // Must follow bindTabClickListeners and the fragmentManager assignment. performClick
        // reaches onClick only after the listener is set, and onClick switches fragments. It also
        // follows the home page, so on first launch the card fragment is the one left showing.
        cardSetting();

        // 注册推送
        XGPushConfig.enableDebug(this, false); // 关闭推送调试
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // String concatenation turns a null token into the text "null". bindDevice runs on
                // a background thread because it calls the push service.
                MainActivity.this.bindDevice("" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
            }
        });

        // 启动定位
        final LocationService locationService = LocationService.getInstance(this);
        BDLocation location = locationService.getCachedLocation(); // 获取缓存的位置信息
        // A location type of 0 is treated here as having no cached fix. The listener removes
        // itself and stops the service after the first result, so this is a one-shot refresh.
        if (location.getLocType() == BDLocation.TypeNone) {
            // 没有缓存的位置, 先重新定位一下
            locationService.registerListener(new BDLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation loc) {
                    locationService.unregisterListener(this);
                    locationService.stop();
                }
            });

            // 开始定位
            locationService.start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent); // 处理推送跳转
    }

    @Background
    protected void bindDevice(String data) {
        this.pushMsgService.bindDevice(data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs the launch intent only once per activity instance, on the first time the window
        // gains focus. Later intents arrive through onNewIntent.
        if (hasFocus && !this.intentHandled) {
            handleIntent(getIntent());
            this.intentHandled = true;
        }
    }

    /**
     * 先交给当前的Fragment处理触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every fragment given to switchFragment must extend BaseTabFragment, or this cast throws.
        // currentFragment is non-null once onCreate has switched to the home page. When the
        // fragment returns true, the activity's views never see the event.
        return ((BaseTabFragment) currentFragment).dispatchTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            Boolean toOrderList = intent.getBooleanExtra("toOrderList", false);
            if (toOrderList) {
                // The card tab is selected before the order list opens, so backing out of the
                // order list lands on the card tab.
                this.cardTabButton.performClick();
                // 跳转到订单列表
                Intent actOrderlistIntent = new Intent(this, ActMyOrderActivity_.class);
                startActivity(actOrderlistIntent);
            } else {
                final Bundle paramsBundle = intent.getBundleExtra("params");
                if (paramsBundle != null) {
                    // Posting defers the jump until the current UI message has finished, and the
                    // work still runs on the UI thread.
                    this.mainTabButton.post(new Runnable() {
                        @Override
                        public void run() {
                            String type = paramsBundle.getString("type");
                            Bundle bizParam = paramsBundle.getBundle("bizparam");
                            // bizparam may arrive either as a Bundle or as a JSON string. The
                            // Bundle form is preferred when both could be read.
                            if (bizParam == null) {
                                String bizParamStr = paramsBundle.getString("bizparam");
                                if (!TextUtils.isEmpty(bizParamStr)) {
                                    JSONObject bizParamJsonObj = JSONObject.parseObject(bizParamStr);
                                    bizParam = JsonBundleUtils.json2Bundle(bizParamJsonObj);
                                }
                            }

                            if ("tab".equals(type)) { // 底部切换
                                if (bizParam != null) {
                                    String path = bizParam.getString("path"); // 二级跳转地址
                                    String index = bizParam.getString("index");
                                    if (!TextUtils.isEmpty(index)) {
                                        // Push index "1" to "5" maps to the buttons in tabButtons
                                        // order, offset by one. "3" is the scan button, so it
                                        // opens the scanner rather than switching fragments.
                                        switch (index) {
                                            case "1":
                                                mainTabButton.performClick();
                                                break;
                                            case "2":
                                                partnerTabButton.performClick();
                                                break;
                                            case "3":
                                                barcodeScanButton.performClick();
                                                break;
                                            case "4":
                                                topicTabButton.performClick();
                                                break;
                                            case "5":
                                                cardTabButton.performClick();
                                                break;
                                            default:
                                                break;
                                        }
                                    } else if (!TextUtils.isEmpty(path)) {
                                        if ("actlist".equals(path)) {
                                            partnerTabButton.performClick();
                                        } else {
                                            if ("hottopic".equals(path)) {
                                                // tabIndex tells the topic fragment which inner tab
                                                // to show: topiclist 0, hottopic 1, subjecttopics 2,
                                                // nearby 3.
                                                bizParam.putInt("tabIndex", 1);
                                                switchFragment(topicListFragment, bizParam);
                                            } else if ("topiclist".equals(path)) {
                                                bizParam.putInt("tabIndex", 0);
                                                switchFragment(topicListFragment, bizParam);
                                            } else if ("nearby".equals(path)) {
                                                bizParam.putInt("tabIndex", 3);
                                                switchFragment(topicListFragment, bizParam);
                                            } else if ("subjecttopics".equals(path)) {
                                                bizParam.putInt("tabIndex", 2);
                                                switchFragment(topicListFragment, bizParam);
                                            }
                                            // 3 is the topic button's place in tabButtons. This
                                            // runs for every path except "actlist", including
                                            // unmatched ones.
                                            selectTab(3);
                                        }
                                    }
                                }
                            } else {
                                Bundle bd = new Bundle();
                                bd.putString("type", type);
                                if (bizParam != null) {
                                    bd.putBundle("bizparam", bizParam);
                                }
                                // Any type other than "tab" is forwarded to the scheme service.
                                // bizparam is left out when there is none.
                                schemeService.process(bd);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 卡包的设置
     */
    protected void cardSetting() {
        // 检查是否已经启动过
        if (!preferenceStore.getBoolean("firstInFlag")) {
            // 如果没有启动过，则默认显示我的卡包
            cardTabButton.performClick();
            // Set after the first click, so the card tab is forced only on the very first launch.
            preferenceStore.saveBoolean("firstInFlag", true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 每次返回主界面的时候检查一下是否有未读的消息
        pullMsgCount();
    }

    /**
     * 初始化底部的button
     */
    private void initTabButtons() {
        // 首页
        this.mainTabButton = (TabButton) findViewById(R.id.mainTabButton);
        // Matches the home fragment shown by default in onCreate.
        this.mainTabButton.setSelected(true);
        // 合作伙伴
        this.partnerTabButton = (TabButton) findViewById(R.id.partnerTabButton);
        // 话题
        this.topicTabButton = (TabButton) findViewById(R.id.topicTabButton);
        // 卡包
        this.cardTabButton = (TabButton) findViewById(R.id.cardTabButton);
        // 扫码
        this.barcodeScanButton = (TabButton) findViewById(R.id.barcodeScanView);

        // 加入到集合中，方便统一管理
        this.tabButtons.add(this.mainTabButton);
        this.tabButtons.add(this.partnerTabButton);
        this.tabButtons.add(this.barcodeScanButton);
        this.tabButtons.add(this.topicTabButton);
        this.tabButtons.add(this.cardTabButton);
    }

    /**
     * 为底部按钮绑定监听器
     */
    private void bindTabClickListeners() {
        // 首页
        this.mainTabButton.setOnClickListener(this);
        // 合作伙伴
        this.partnerTabButton.setOnClickListener(this);
        // 话题
        this.topicTabButton.setOnClickListener(this);
        // 卡包
        this.cardTabButton.setOnClickListener(this);

        // The scan button shares this listener, but onClick never changes the selected tab for it.
        this.barcodeScanButton.setOnClickListener(this);
    }


    /**
     * 切换Fragment
     *
     * @param targetFragment 要切换的Fragment
     * @param argument       传给Fragment的参数
     */
    private synchronized void switchFragment(Fragment targetFragment, Bundle argument) {
        // An added, hidden target is swapped in with hide/show. An added, visible target is the
        // current one, so it gets onTabRefresh(argument) instead of a transaction. A target not
        // yet added is added once, and setArguments is used only then.
        FragmentTransaction transaction = fragmentManager.beginTransaction(); // 开启一个Fragment事务

        if (targetFragment.isAdded()) {
            if (targetFragment.isHidden()) { // 显示、隐藏Fragment
                transaction.hide(currentFragment);
                transaction.show(targetFragment);
                transaction.commitAllowingStateLoss();
            } else {
                if (targetFragment instanceof BaseTabFragment) {
                    ((BaseTabFragment) targetFragment).onTabRefresh(argument);
                }
            }
            currentFragment = targetFragment;
        } else {
            if (currentFragment != null) { // 隐藏当前的Fragment
                transaction.hide(currentFragment);
            }
            targetFragment.setArguments(argument);
            transaction.add(R.id.fragmentContainer, targetFragment);
            currentFragment = targetFragment;
            // commitAllowingStateLoss avoids an IllegalStateException when this runs after state
            // has been saved, for example from a posted runnable. Saved state is discarded in
            // onCreate anyway.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.barcodeScanView: // 二维码扫描
                Intent intent = new Intent(this, CaptureActivity.class);
                // Request code 1229 must match the check in onActivityResult.
                startActivityForResult(intent, 1229);
                break;
            case R.id.mainTabButton: // 首页
                selectTab(0);
                switchFragment(mainPageFragment, null);
                MobclickAgent.onEvent(this, AppEventIds.MAIN_TAB_CLICK);
                break;
            case R.id.partnerTabButton: // 合作伙伴
                selectTab(1);
                switchFragment(partnerFragment, null);
                MobclickAgent.onEvent(this, AppEventIds.PARTNER_TAB_CLICK);
                break;
            case R.id.topicTabButton: // 话题
                selectTab(3);
                switchFragment(topicListFragment, null);
                MobclickAgent.onEvent(this, AppEventIds.PARTNER_TAB_CLICK);
                break;
            case R.id.cardTabButton: // 卡包
                selectTab(4);
                switchFragment(cardUserFragment, null);
                MobclickAgent.onEvent(this, AppEventIds.CARD_TAB_CLICK);
                break;
            default:
                break;
        }
    }

    private void selectTab(int index) {
        for (int i = 0; i < this.tabButtons.size(); i++) {
            // Exactly one button is marked selected. An index outside 0 to 4 clears them all.
            this.tabButtons.get(i).setSelected(index == i);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1229 && data != null) { // 扫描后的处理
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            // result_type 1 carries a scanned URL and 2 means decoding failed. Any other value is
            // ignored silently.
            if (bundle.getInt("result_type") == 1) {
                try {
                    String url = bundle.getString("result_string");
                    Intent htmlIntent = new Intent(this, HtmlWebActivity.class);
                    Bundle params = new Bundle();
                    params.putString("url", url);
                    htmlIntent.putExtra("bizparam", params);
                    startActivity(htmlIntent);
                } catch (Exception e) {
                    toast("二维码格式无效~", Toast.LENGTH_LONG);
                }
            } else if (bundle.getInt("result_type") == 2) {
                toast("解析二维码失败", Toast.LENGTH_LONG); // 解析失败
            }
        }
        // super is always called, including for request codes this class does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Background
    protected void pullMsgCount() {
        // A ServiceException is only logged. The stored counts and the badge then keep their
        // previous values.
        try {
            MsgCountRes msgCountRes = this.messageService.getMsgCount(); // 获取消息
            afterPullMsg(msgCountRes);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterPullMsg(MsgCountRes msgCountRes) {
        // errno 0 means success here, and data is then read without a null check.
        if (msgCountRes != null && msgCountRes.errno == 0) {
            MsgCount msgCount = msgCountRes.data;
            updateMsgCount(msgCount.notice_count, msgCount.pmsg_count); // 更新私信和通知的个数
            RedDotManager.getInstance(getApplicationContext()).saveRedDotInfo(msgCountRes.data.focus);
            DataObserverManager.getInstance().notifyDataObserver("updateRedDotObserverKey");
        }
    }

    /**
     * 更新消息数量
     */
    @UiThread
    public void updateMsgCount(int note, int privateNote) {
        PreferenceStore pushPreferences = PreferenceStore.getInstance(getApplicationContext());
        // Negative counts are skipped, so the previously stored value is kept.
        if (privateNote >= 0) {
            pushPreferences.saveInt("p", privateNote); // 私信数量
        }
        if (note >= 0) {
            pushPreferences.saveInt("m", note); // 通知数量
        }
        CampusApplication.getInstance().notifyPushListeners(null, null);
    }

    @Override
    public void update(Intent data, Context ctx) {
        super.update(data, ctx);
        refreshTabBadge(ctx);
    }

    /**
     * 私信数目＋消息数目>0就显示
     */
    private void refreshTabBadge(Context ctx) {
        PreferenceStore pushPreferences = PreferenceStore.getInstance(ctx);
        int messageCount = pushPreferences.getInt("p");
        int notificationCount = pushPreferences.getInt("m");
        // The badge shows when the sum is positive. For example, p=0 and m=2 shows it, and 0 and 0
        // hides it.
        if (messageCount + notificationCount > 0) {
            this.cardTabButton.showNotifyNo("-1");
        } else {
            this.cardTabButton.hideNotifyView();
        }
    }
}
