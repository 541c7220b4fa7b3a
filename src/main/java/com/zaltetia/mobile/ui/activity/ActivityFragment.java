/*
 * Runs the activities tab. A notice payload is fetched in the background, stored as JSON in
 * PreferenceStore, and bound to the banner, the silver count, the activity list and the packet
 * list. A danmaku overlay runs alongside it. A Timer polls the server for items newer than
 * lastDanmakuId and appends them to a shared DanmakuQueue, while a DanmakuRunnable thread takes
 * one item from that queue about once a second and shows it. Hide, pause and resume events stop or
 * restart both workers, and onDestroy releases the view. Posting danmaku or activities first
 * passes a verification check, which may call the server before the dialog or post screen opens.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.activity.ActMoneyAdapter;
import com.zaltetia.mobile.adapter.activity.ActivityListAdapter;
import com.zaltetia.mobile.biz.act.ActivityService;
import com.zaltetia.mobile.biz.act.res.DanmakuItem;
import com.zaltetia.mobile.biz.act.res.DanmakuListRes;
import com.zaltetia.mobile.biz.act.res.OwnNoticeRes;
import com.zaltetia.mobile.biz.act.res.TaskMoneyListItem;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.config.url.HBCardLinks;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.queue.DanmakuQueue;
import com.zaltetia.mobile.scheme.SchemeService;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.activity.listener.ActHotViewListener;
import com.zaltetia.mobile.ui.activity.listener.ActMoneyItemListener;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.search.SearchActivity_;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.ListViewForScrollView;
import com.zaltetia.mobile.widget.bwview.BWRelativeLayout;
import com.zaltetia.mobile.widget.bwview.BWTabButton;

import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.SystemClock;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "activity_list_layout")
public class ActivityFragment extends BaseTabFragment implements OnClickListener, ActHotViewListener, ActMoneyItemListener {

	// top show
	@ViewById(resName = "post_act")
	protected ImageView postActButton;
	@ViewById(resName = "silver")
	protected TextView silverText;
	@ViewById(resName = "own_school_notice")
	protected RelativeLayout schoolNoticeLayout;
	@ViewById(resName = "notice_content")
	protected TextView noticeContentText;

	// top recommend
	@ViewById(resName = "own_city_activity")
	protected RelativeLayout cityActivityLayout;
	@ViewById(resName = "money_activity")
	protected RelativeLayout moneyActivityLayout;
	@ViewById(resName = "recommend_activity_Bg")
	protected SimpleDraweeView recommendBannerImage;
	@ViewById(resName = "activity_name")
	protected TextView activityNameText;
	@ViewById(resName = "activity_intro")
	protected TextView activityIntroText;

	@ViewById(resName = "yinliang")
	protected LinearLayout creditLayout;

	@ViewById(resName = "titlesearch")
	protected BWRelativeLayout titleSearchLayout; // 搜索

	// activity center
	@ViewById(resName = "actListView")
	protected ListViewForScrollView actListView;
	@ViewById(resName = "actMoneyListView")
	protected ListViewForScrollView actMoneyListView;
	@ViewById(resName = "scrollViewContainer")
	protected PullToRefreshScrollView scrollContainer;

	// danmaku
	@ViewById(resName = "sv_danmaku")
	protected DanmakuView danmakuView;
	@ViewById(resName = "campusBgView")
	protected SimpleDraweeView campusBgImage;
	@ViewById(resName = "guideView")
	protected View guideView;
	@ViewById(resName = "act_list_school_more")
	protected TextView actListSchoolMoreText;
	@ViewById(resName = "act_list_moeny_more")
	protected TextView actMoneyMoreText;

	/**
	 * Holds the last payload bound by showOwnNotice, which the banner click reads; it stays null
	 * until a cached or fetched payload has been shown.
	 */
	protected OwnNoticeRes ownNotice;
	private ActivityListAdapter actListAdapter;
	private ActMoneyAdapter actMoneyAdapter;

	/**
	 * Holds the keys "actvityfragment_guide" and "ownNoticeResData", which the guide overlay and
	 * the cached notice use.
	 */
	PreferenceStore appCache;

	protected SchemeService schemeHandler;

	/**
	 * Looked up through the attached activity by R.id.post_act and used as the anchor for the post
	 * popup.
	 */
	protected ImageView postActIcon;

	protected BWTabButton activityTabButton;
	/**
	 * Rebuilt on each tap of post_act. postDanmakuView and openPostAct dismiss it, so both expect
	 * the popup to have been created first.
	 */
	protected PopupWindow postPopup;
	/**
	 * Created by postDanmakuView and dismissed by afterPostDanmaku once a post succeeds.
	 */
	private Dialog postDialog;
	private ActivityService activityService;
	private UserDataService userDataService;
	private AuthenticateService authenticateService;
	/**
	 * Replaced each time the danmaku dialog opens; the addDanmakuBtn click reads its input text.
	 */
	private DanmakuEditView danmakuEditView;
	private DanmakuContext danmakuContext;
	private Timer danmakuTimer;
	/**
	 * Mirrors the last onHiddenChanged value so that onResume does not restart the danmaku while
	 * this tab is hidden.
	 */
	private boolean hidden = false;
	/**
	 * Records which flow started the server verification, so that afterGetVerifyStatus opens the
	 * danmaku dialog or the post screen when the status comes back as 1.
	 */
	private boolean verifyForDanmaku = false;

	/**
	 * Is true only while loadDanmakuList appends a batch to the queue; the timer skips a fetch
	 * while it is set.
	 */
	AtomicBoolean danmakuLoading = new AtomicBoolean(false);
	/**
	 * Cursor sent to getDanmuList, starting at "0". After each non-empty batch it becomes the id
	 * of that batch's last item; for a batch with ids 41, 42, 43 it becomes "43".
	 */
	private String lastDanmakuId = "0";

	/**
	 * Shared across threads: the loader adds to it with addAll and DanmakuRunnable reads it with
	 * takeAndPutToLast. It is built with 200.
	 */
	private DanmakuQueue<DanmakuItem> danmakuQueue = new DanmakuQueue<DanmakuItem>(200);
	/**
	 * The current poller. startDanmakuThread replaces it and pauseDanmaku stops it and sets it to
	 * null.
	 */
	private DanmakuRunnable danmakuRunnable;

	@AfterViews
	protected void afterViews() {
		// The services are created before getOwnNotice and initViewListeners, because both use
		// activityService and appCache. initDanmaku runs last and prepares the view that
		// resumeDanmaku later drives.
		activityTabButton = (BWTabButton) attachedActivity.findViewById(R.id.activityTabButton);
		postActIcon = (ImageView) attachedActivity.findViewById(R.id.post_act);
		activityService = new ActivityService(attachedActivity);
		schemeHandler = new SchemeServiceImpl(attachedActivity);
		appCache = PreferenceStore.getInstance(attachedActivity);
		userDataService = new UserInfoFileServiceImpl(attachedActivity.getApplicationContext());
		authenticateService = new AuthenticateService(attachedActivity.getApplicationContext());
		danmakuView.setFocusableInTouchMode(true);
		// Starts the network fetch; meanwhile initViewListeners shows the cached copy, if there is
		// one.
		getOwnNotice();
		initViewListeners();
		initDanmaku();
	}

	public void initViewListeners() {
		creditLayout.setOnClickListener(this);
		titleSearchLayout.setOnClickListener(this);
		recommendBannerImage.setOnClickListener(this);
		schoolNoticeLayout.setOnClickListener(this);
		cityActivityLayout.setOnClickListener(this);
		moneyActivityLayout.setOnClickListener(this);
		postActButton.setOnClickListener(this);
		actListSchoolMoreText.setOnClickListener(this);
		actMoneyMoreText.setOnClickListener(this);
		// The guide appears only while the key is empty. Touching it stores "true", so it stays
		// hidden from then on, and returning true consumes that touch.
		if (TextUtils.isEmpty(appCache.getString("actvityfragment_guide"))) {
			guideView.setVisibility(View.VISIBLE);
		}
		guideView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				guideView.setVisibility(View.GONE);
				appCache.saveString("actvityfragment_guide", "true");
				return true;
			}
		});
		// A pull-to-refresh fetches again. afterOwnNotice ends the refresh on both success and
		// failure, so the spinner always stops.
		scrollContainer.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getOwnNotice();
			}
		});
		// The adapters must exist before showOwnNotice runs, which is why the cached payload below
		// is bound only after they are created.
		actListAdapter = new ActivityListAdapter(attachedActivity.getApplicationContext(), this);
		actListAdapter.inActivityTab = true;
		actListView.setAdapter(actListAdapter);
		actMoneyAdapter = new ActMoneyAdapter(attachedActivity.getApplicationContext(), this);
		actMoneyListView.setAdapter(actMoneyAdapter);

		// The JSON from the last successful fetch is shown at once, so the tab has content before
		// the network replies.
		String localDataStr = appCache.getString("ownNoticeResData");
		if (!TextUtils.isEmpty(localDataStr)) {
			OwnNoticeRes localDataRes = JSON.parseObject(localDataStr, OwnNoticeRes.class);
			if (localDataRes != null) {
				showOwnNotice(localDataRes);
			}
		}
	}

	@Background
	public void getOwnNotice() {
		try {
			OwnNoticeRes res = activityService.getOwnNoticeData();
			afterOwnNotice(res);
		} catch (ServiceException e) {
			afterOwnNotice(null);
		}
	}

	@UiThread
	public void afterOwnNotice(OwnNoticeRes res) {
		scrollContainer.onRefreshComplete();
		if (res != null && res.errno == 0) {
			appCache.saveString("ownNoticeResData", JSON.toJSONString(res));
			showOwnNotice(res);
		}
	}

	/**
	 * Dereferences res.data and res.data.banner, so a payload passed in here must carry both.
	 * Images change only when a non-empty URL arrives, so the previous image stays otherwise,
	 * while the title and intro fall back to empty text.
	 */
	private void showOwnNotice(OwnNoticeRes res) {
		ownNotice = res;
		if (!TextUtils.isEmpty(ownNotice.data.xiaonei)) {
			noticeContentText.setText(ownNotice.data.xiaonei);
		}

		if (!TextUtils.isEmpty(res.data.banner.banner_url)) {
			recommendBannerImage.setImageURI(Uri.parse(res.data.banner.banner_url));
		}
		activityNameText.setText(!TextUtils.isEmpty(res.data.banner.title) ? res.data.banner.title : "");
		activityIntroText.setText(!TextUtils.isEmpty(res.data.banner.intro) ? res.data.banner.intro : "");

		if (!TextUtils.isEmpty(ownNotice.data.danmubg)) {
			campusBgImage.setImageURI(Uri.parse(ownNotice.data.danmubg));
		}

		if (!TextUtils.isEmpty(ownNotice.data.banner.banner_url)) {
			recommendBannerImage.setImageURI(Uri.parse(ownNotice.data.banner.banner_url));
		}

		// Appending to "" turns the numeric tael value into text for setText.
		silverText.setText(ownNotice.data.tael + "");
		if (res != null && res.data != null) {
			// The activity rows are replaced only when the list is non-empty, so an empty list
			// keeps the rows already shown.
			if (res.data.actlist.size() > 0) {
				actListAdapter.updateActList(true, res.data.actlist);
			}
			// When the packet list is null or empty, the whole lucky-packet section, including its
			// header and more link, is hidden.
			if (res.data.packetlist != null && res.data.packetlist.size() > 0) { // 幸运红包
				moneyActivityLayout.setVisibility(View.VISIBLE);
				actMoneyListView.setVisibility(View.VISIBLE);
				actMoneyMoreText.setVisibility(View.VISIBLE);
				actMoneyAdapter.updateActMoney(false, res.data.packetlist);
			} else {
				actMoneyMoreText.setVisibility(View.GONE);
				moneyActivityLayout.setVisibility(View.GONE);
				actMoneyListView.setVisibility(View.GONE);
			}
			// The attrconfig object is stored as JSON under "attr_list".
			if (res.data.attrconfig != null) {
				PreferenceStore.getInstance(attachedActivity.getApplicationContext()).saveString("attr_list", JSON.toJSONString(res.data.attrconfig));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yinliang:
			Intent intent = new Intent(attachedActivity, CreditActivity.class);
			intent.putExtra("url", HBCardLinks.getMarket());
			startActivity(intent);
			break;
		case R.id.post_act:// 发布的弹窗
			// A new popup is inflated on every tap. The true argument makes it focusable, and the
			// background drawable set together with outside-touchable lets a touch outside the
			// popup close it.
			View contentView = LayoutInflater.from(attachedActivity).inflate(R.layout.board_post_layout, null);
			postPopup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
			// 设置弹窗相关属性
			postPopup.setTouchable(true);
			postPopup.setOutsideTouchable(true);
			postPopup.setBackgroundDrawable(new BitmapDrawable());

			// 在相应位置显示
			postPopup.showAsDropDown(postActIcon, -10, 15);
			// These listeners are attached after the popup is shown, and both buttons route back
			// into this onClick.
			contentView.findViewById(R.id.postDanmaku).setOnClickListener(this);
			contentView.findViewById(R.id.postAct).setOnClickListener(this);
			break;
		case R.id.titlesearch:
			startActivity(new Intent(attachedActivity, SearchActivity_.class));
			break;
		case R.id.own_school_notice: // 同校活动
			startActivity(new Intent(attachedActivity, SameSchoolActActivity_.class));
			break;
		case R.id.own_city_activity: // 同城活动
			startActivity(new Intent(attachedActivity, SameCityActActivity_.class));
			break;
		case R.id.recommend_activity_Bg: // 推荐banner
			// Each link of the chain is checked first, because ownNotice stays null until a
			// payload has been shown.
			if (ownNotice != null && ownNotice.data != null && ownNotice.data.banner != null && ownNotice.data.banner.dest_url != null) {
				schemeHandler.process(Uri.parse(ownNotice.data.banner.dest_url));
			}
			break;
		case R.id.act_list_school_more: // 同校活动更多
			startActivity(new Intent(attachedActivity, SameSchoolActActivity_.class));
			break;
		case R.id.money_activity: // 赚零花钱
		case R.id.act_list_moeny_more: // 我也要赚钱
			startActivity(new Intent(attachedActivity, EarnPocketmoneyActivity_.class));
			break;
		case R.id.postDanmaku:
			danmakuAuthenticate(); // 弹幕认证
			break;
		case R.id.postAct:
			authenticate(); // 发布活动认证
			break;
		// Empty input is ignored. Otherwise the progress dialog stays up until afterPostDanmaku
		// dismisses it.
		case R.id.addDanmakuBtn:
			String danmaku = danmakuEditView.inputView.getInputedText();
			if (!TextUtils.isEmpty(danmaku)) {
				attachedActivity.showProgressDialog("", null, true);
				postDanmaku(danmaku);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (hidden) {
			pauseDanmaku();
		} else {
			resumeDanmaku();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (danmakuView != null && !danmakuView.isPaused()) {
			pauseDanmaku();
		}
	}

	/**
	 * Scrolling danmaku are limited to 5 lines, with overlap prevention set for scrolling and
	 * top-fixed items, a stroke width of 3 and speed and text scale of 1.2. The parser returns an
	 * empty Danmakus, so every item on screen comes from addDanmaku at run time.
	 */
	private void initDanmaku() {
		// 设置最大显示行数
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
		// 滚动弹幕最大显示5行
		maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5);
		// 设置是否禁止重叠
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

		danmakuContext = DanmakuContext.create();
		danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3.0f) // 设置描边样式
				.setDuplicateMergingEnabled(false) // 设置是否禁止重复弹幕的显示
				.setScrollSpeedFactor(1.2f) // 设置弹幕滚动速度系数,只对滚动弹幕有效
				.setScaleTextSize(1.2f) // 设置缩放倍数
				.setMaximumLines(maxLinesPair) // 设置最大显示行数
				.preventOverlapping(overlappingEnablePair) // 设置是否禁止重叠
		;

		// Each callback is left empty; no drawing event is acted on.
		danmakuView.setCallback(new DrawHandler.Callback() {
			@Override
			public void updateTimer(DanmakuTimer timer) {
			}

			@Override
			public void drawingFinished() {

			}

			@Override
			public void danmakuShown(BaseDanmaku danmaku) {

			}

			@Override
			public void prepared() {

			}
		});

		danmakuView.prepare(new BaseDanmakuParser() {

			@Override
			protected Danmakus parse() {
				return new Danmakus();
			}
		}, danmakuContext);
		danmakuView.enableDanmakuDrawingCache(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (danmakuView != null) {
			// dont forget release!
			danmakuView.release();
			danmakuView = null;
		}
	}

	/**
	 * The runnable is stopped by a flag, so its thread exits at the next loop check, which can
	 * come up to a second later after a sleep. A fetch already running in the background may still
	 * finish and add to the queue.
	 */
	private void pauseDanmaku() {
		Log.e("danmaku control", "stop danmaku....");
		danmakuView.pause();
		if (danmakuRunnable != null) {
			danmakuRunnable.stop();
			danmakuRunnable = null;
		}

		if (danmakuTimer != null) {
			danmakuTimer.cancel();
			danmakuTimer = null;
		}
	}

	/**
	 * Both helpers cancel any existing worker first, so repeated resumes do not stack up threads
	 * or timers.
	 */
	private void resumeDanmaku() {
		Log.e("danmaku control", "resume danmaku....");
		danmakuView.resume();
		// 开启弹幕轮询线程
		startDanmakuThread();
		// 加载弹幕列表
		startDanmakuTimer();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (danmakuView != null && !hidden) {
			resumeDanmaku();
		}
	}

	@Background
	protected void postDanmaku(String danmaku) {
		try {
			BaseResModel res = activityService.postDanmu(danmakuEditView.inputView.getInputedText());
			afterPostDanmaku(res, danmaku);
		} catch (ServiceException e) {
			// The UI callback runs first so the progress dialog is dismissed, and then the
			// exception is logged.
			afterPostDanmaku(null, danmaku);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterPostDanmaku(BaseResModel res, String danmaku) {
		attachedActivity.dismissProgressDialog();
		if (res != null && res.errno == 0) {
			postDialog.dismiss();
			showDanmaku(danmaku);
		}
	}

	/**
	 * Called both from the UI thread and from DanmakuRunnable's thread. An item appears 1200 ms
	 * after the view's current time and lasts 3800 ms. Its size is 16 to 20 times scaledDensity:
	 * if nextInt(5) gives 3 and scaledDensity is 2.0, the size is 19 × 2.0 = 38 px.
	 */
	private void showDanmaku(String danmaku) {
		BaseDanmaku dm = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
		if (dm != null && danmakuView != null && !TextUtils.isEmpty(danmaku)) {
			dm.text = danmaku;
			dm.padding = 5;
			dm.isLive = false;
			dm.setDuration(new Duration(3800L));
			dm.time = danmakuView.getCurrentTime() + 1200;
			dm.textColor = Color.WHITE;
			dm.textSize = (16 + new Random().nextInt(5)) * (getResources().getDisplayMetrics().scaledDensity);
			danmakuView.addDanmaku(dm);
		}
	}

	@Override
	public void onItemClick(ActInfo actInfo) {
		Intent intent = new Intent(attachedActivity, ActDetailActivity_.class);
		intent.putExtra("bbsInfo", actInfo);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void OnMoneyItemClick(TaskMoneyListItem taskItem, int position) {
		Intent intent = new Intent(attachedActivity, ActMoneyDetailActivity_.class);
		intent.putExtra("task_item", taskItem);
		startActivity(intent);
	}

	/**
	 * 显示发布弹幕的dialog
	 */
	public void postDanmakuView() {

		// The popup is dismissed before the dialog is built. The dialog's width is the screen
		// width minus twice view_margin_20; with a 1080 px screen and a 40 px margin that gives
		// 1000 px.
		postPopup.dismiss();

		postDialog = new Dialog(attachedActivity, R.style.actCardDialog);
		danmakuEditView = new DanmakuEditView(attachedActivity);
		postDialog.setContentView(danmakuEditView);
		postDialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels - (int) getResources().getDimension(R.dimen.view_margin_20) * 2, WindowManager.LayoutParams.WRAP_CONTENT);
		postDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		postDialog.show();

		danmakuEditView.postButton.setOnClickListener(this); // 弹出对话框的发布按钮
		showInputMethodPannel(danmakuEditView.inputView.getEtContent()); // 显示输入框的键盘
		// Input is capped at 40 characters.
		danmakuEditView.inputView.getEtContent().setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });// 设置输入文字长度
	}

	/**
	 * 弹幕的认证
	 */
	public void danmakuAuthenticate() {
		// Users who are not new go straight to the dialog. New users whose verify_status is not 1
		// get a server check with "1". A null status, or a new user already verified, also goes
		// straight in.
		AuthenticateStatusData statusData = userDataService.getUserInfo().user_status;
		if (statusData != null && !statusData.is_new) {
			postDanmakuView();
		} else if (statusData != null && statusData.verify_status != 1) {
			verifyForDanmaku = true;
			attachedActivity.showProgressDialog("");
			getVerifyStatus("1");
		} else {
			postDanmakuView();
		}
	}

	/**
	 * 发布活动的认证
	 */
	public void authenticate() {
		// Uses the same branching as danmakuAuthenticate, but targets the post screen and clears
		// verifyForDanmaku.
		AuthenticateStatusData statusData = userDataService.getUserInfo().user_status;
		if (statusData != null && !statusData.is_new) {
			openPostAct();
		} else if (statusData != null && statusData.verify_status != 1) {
			verifyForDanmaku = false;
			attachedActivity.showProgressDialog("");
			getVerifyStatus("1");
		} else {
			openPostAct();
		}
	}

	private void openPostAct() {
		Intent postact = new Intent(attachedActivity, PostActActivity_.class);
		// Starts the post screen with request code 280, then closes the popup.
		startActivityForResult(postact, 280);
		postPopup.dismiss();
	}

	@Background
	protected void getVerifyStatus(String latestRequestId) {
		try {
			AuthenticateStatusRes res = authenticateService.getVerifyStatus(latestRequestId);
			afterGetVerifyStatus(res);
		} catch (ServiceException e) {
			afterGetVerifyStatus(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterGetVerifyStatus(AuthenticateStatusRes res) {
		// The progress dialog is closed first in every case, and a null response does nothing
		// more. With errno 0 the code reads res.data, so that field must be present.
		attachedActivity.dismissProgressDialog();
		if (res != null) {
			if (res.errno == 0) {
				// Status 0 or 2 starts the authentication flow and status 1 opens the matching post screen.
				// Other codes do nothing, and error responses show the server message.
				if (res.data.verify_status == 2 || res.data.verify_status == 0) {
					attachedActivity.authenticateUser(res.data, false, null);
				} else if (res.data.verify_status == 1) { // 验证通过后才能发送活动
					if (verifyForDanmaku) {
						postDanmakuView();
					} else {
						openPostAct();
					}
				}
			} else {
				attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * The old runnable is stopped only through its flag, so its thread exits at its next loop
	 * check while the new thread starts right away.
	 */
	final void startDanmakuThread() {
		if (danmakuRunnable != null) {
			danmakuRunnable.stop();
			danmakuRunnable = null;
		}
		new Thread(danmakuRunnable = new DanmakuRunnable()).start();
	}

	/**
	 * The first run happens immediately, with a delay of 0, and then one every 10000 ms on the
	 * Timer's thread; loadDanmakuList itself runs on the background executor.
	 */
	private void startDanmakuTimer() {
		if (danmakuTimer != null) {
			danmakuTimer.cancel();
			danmakuTimer = null;
		}
		danmakuTimer = new Timer();
		danmakuTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!danmakuLoading.get()) {
					loadDanmakuList();
				}
			}
		}, 0L, 10000L);
	}

	@Background
	protected void loadDanmakuList() {
		DanmakuListRes danmuListRes = null;
		try {
			danmuListRes = activityService.getDanmuList(lastDanmakuId);
			if (danmuListRes != null && danmuListRes.data != null && danmuListRes.data.danmulist.size() > 0) {
				try {
					danmakuLoading.set(true);
					danmakuQueue.addAll(danmuListRes.data.danmulist);
				} finally {
					danmakuLoading.set(false);
				}
				lastDanmakuId = "" + danmuListRes.data.danmulist.get(danmuListRes.data.danmulist.size() - 1).id;
			}

		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each start builds a new instance with its own stopped flag, so stopping an old runnable
	 * never affects the one that replaced it.
	 */
	class DanmakuRunnable implements Runnable {
		private AtomicBoolean stopped = new AtomicBoolean(false);

		@Override
		public void run() {
			try {
				// The loop ends when stop() is called or when onDestroy has nulled the view. While
				// the view is not prepared it waits a second and checks again. It also returns as
				// soon as the queue yields null. Each
				// pass shows one item and then waits a second, so at most about one danmaku per
				// second comes from the queue.
				while (!stopped.get() && danmakuView != null) {
					if (!danmakuView.isPrepared()) {
						SystemClock.sleep(1000L);
						continue;
					}
					DanmakuItem item = danmakuQueue.takeAndPutToLast();
					if (item == null) {
						// Once this returns, no more queued items are shown until resumeDanmaku
						// starts a new thread.
						return;
					}
					showDanmaku(item.danmu);
					SystemClock.sleep(1000L);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		public void stop() {
			stopped.set(true);
		}
	}
}
