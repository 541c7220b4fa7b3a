/*
 * Shows a pull-to-refresh list of hot topics with an optional banner header and a top-users
 * header, paged by page number and a topic id cursor. afterViews builds the services and headers,
 * shows the list cached from the last full refresh, then starts a refresh. onRefresh and the
 * load-more listener both call getTopicListInBg, which fetches off the UI thread and passes the
 * result to afterRefreshTopicList. That method updates the rows, footer, empty and error headers,
 * cache, top users and banners. A local "timeswitchmsg" broadcast rebuilds the adapter and
 * refreshes, and opening a topic sends an updated row back through onActivityResult.
 */
package com.zaltetia.mobile.ui.bbs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.base.ui.DialogHelper;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.util.AppHelper;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.act.BannerItem;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.model.res.bbs.TopicRes;
import com.zaltetia.mobile.scheme.SchemeService;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.bbs.adapter.TopicListAdapter;
import com.zaltetia.mobile.ui.bbs.person.adapter.PersonCacheManager;
import com.zaltetia.mobile.ui.user.widget.HotUserViewGroup;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.banner.BannerView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class HotTopicListFragment extends BaseTabFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    protected ViewGroup rootView;
    protected PullToRefreshListView listView;
    protected boolean initialized;
    protected TopicListAdapter topicAdapter;
    /**
     * Registered with LocalBroadcastManager in initListeners and unregistered in onDestroy.
     */
    protected BroadcastReceiver refreshReceiver;
    protected TopicService topicService;
    protected UserDataService userDataService;
    protected SchemeService schemeService;
    /**
     * True while a fetch is running. It is set on the worker thread in getTopicListInBg and
     * cleared on the UI thread in afterRefreshTopicList, so overlapping requests are dropped
     * rather than queued.
     */
    protected boolean loading;
    protected View emptyView;
    /**
     * Shown only when a fetch fails while the adapter has no rows.
     */
    protected View errorHeaderView;
    /**
     * Passed to the adapter on network loads; the cache load always passes false.
     */
    protected boolean pinnedEnabled;
    /**
     * The pending debounced call to onSwitchBw, kept so that a newer broadcast or onDestroy can
     * cancel it.
     */
    private Runnable switchRunnable;
    /**
     * "N" from the server means more pages exist. The default "Y" keeps load-more off until a
     * response says otherwise.
     */
    protected String lastFlag = "Y";
    /**
     * 1 for a fresh refresh, raised by one for each load-more and sent to the server as a string.
     */
    protected int pageIndex = 1;
    /**
     * With listType and defaultType both at their default of 1, the banner header is built and
     * bound; any other listType skips the banner.
     */
    protected int listType = 1;
    protected int defaultType = 1;
    private BannerView bannerView;
    private HotUserViewGroup hotUserView;
    /**
     * Bound to the main looper so the debounced switch runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is reused across view recreation. onDestroyView detaches it from its
        // old parent, so returning it here does not fail.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.hot_topic_list, null);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.hotTopicList);
        }
        return rootView;
    }

    @AfterViews
    void afterViews() {
        if (!initialized) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                listView.getRefreshableView().setDividerHeight(0);
            } else {
                listView.getRefreshableView().setDividerHeight((int) getResources().getDimension(R.dimen.line_content_margin));
            }
            topicService = new TopicService(attachedActivity);
            userDataService = new UserInfoFileServiceImpl(attachedActivity);
            schemeService = new SchemeServiceImpl(attachedActivity);
            // The banner header is added first, so it sits above the top-users header that
            // setListAdapter adds.
            if (listType == defaultType) {
                initBanner();
            }
            initViews();
            initListeners();
            setListAdapter();
            // Cached rows show at once, and the refresh started next replaces them.
            initTopicListFromCache();
            // Reaches onRefresh through the listener registered in initListeners, which is why
            // that call comes earlier.
            listView.setRefreshing();
            initialized = true;
        }

    }

    private void initBanner() {
        bannerView = new BannerView(attachedActivity.getApplicationContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.view_margin_padding);
        bannerView.setPadding(padding, 0, padding, 0);
        // Added as a list header while no adapter has been set yet.
        listView.getRefreshableView().addHeaderView(bannerView);
        // Starts with no banners shown until bindBanners receives data.
        bannerView.updateViewNumber(0);
        addTopHeadView();
    }

    protected void addTopHeadView() {
        // The adapter is cleared before the headers change, and setListAdapter sets a new one
        // right after, so header changes happen with no adapter attached.
        listView.setAdapter(null);
        // Any earlier top-users header is removed, so repeated calls, for example from onSwitchBw,
        // leave only one.
        if (hotUserView != null) {
            listView.getRefreshableView().removeHeaderView(hotUserView);
        }
        hotUserView = new HotUserViewGroup(attachedActivity);
        listView.getRefreshableView().addHeaderView(hotUserView);
        hotUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(attachedActivity, Top10TopicListActivity_.class);
                intent.putExtra("FromActivity", "黑白Top10");
                startActivity(intent);
            }
        });
    }

    public void setListAdapter() {
        // A new adapter drops all current rows; callers follow with a refresh to fill it again.
        addTopHeadView();
        topicAdapter = new TopicListAdapter(attachedActivity, listType);
        listView.setAdapter(topicAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag under this key is the one named in the adapter's updateDataList calls. When it
        // is true the rows are redrawn on resume; it is read but not cleared here.
        Boolean refresh = PersonCacheManager.getInstance().refreshFlags.get("Person_Index_Main_key");
        if (refresh != null && refresh) {
            topicAdapter.notifyDataSetChanged();
        }
    }

    protected void initListeners() {
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogHelper dialogHelper = new DialogHelper(attachedActivity);
                String[] items = new String[1];
                items[0] = "复制帖子内容";
                dialogHelper.alertItems(null, items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is recomputed when the menu item is chosen and bounds-checked,
                        // so a header row or a position past the rows does nothing.
                        final int index = position - listView.getRefreshableView().getHeaderViewsCount();
                        if (index < 0 || index >= topicAdapter.getCount())
                            return;
                        ClipboardManager clipboardManager = (ClipboardManager) attachedActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(topicAdapter.getItem(index).topic_content);
                        attachedActivity.toast("已复制到剪切板", Toast.LENGTH_SHORT);
                    }
                }, true);

                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views shift list positions: with two headers, position 2 is row 0, and
                // any header position gives a negative index and returns.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                if (index < 0 || index >= topicAdapter.getCount())
                    return;
                final TopicInfo info = topicAdapter.getItem(index);
                // Only rows with postState 0 respond to a tap; rows in other states do nothing.
                if (info.postState == 0) {
                    // Announcement rows (announce 1 or 2) that have a scheme URL are routed by
                    // SchemeService instead of opening the detail screen.
                    if ((info.announce == 1 || info.announce == 2) && !TextUtils.isEmpty(info.schemeurl)) {
                        Uri uri = Uri.parse(info.schemeurl);
                        Bundle bundle = new Bundle();
                        String type = uri.getQueryParameter("type");
                        if (!TextUtils.isEmpty(type)) {
                            bundle.putString("type", type);
                        }
                        // The full encoded query is converted and passed as the bizparam bundle
                        // whenever serialBundle returns one.
                        Bundle uriBundle = AppHelper.serialBundle(uri.getEncodedQuery());
                        if (uriBundle != null) {
                            bundle.putBundle("bizparam", uriBundle);
                        }
                        schemeService.process(bundle);
                    } else {
                        Intent intent = new Intent(attachedActivity, TopicDetailActivity_.class);
                        intent.putExtra("bbsInfo", info);
                        // The row index travels with the intent and comes back in onActivityResult
                        // to say which row to update.
                        intent.putExtra("topicIndex", index);
                        addOtherParam(intent);
                        // The request code is matched in onActivityResult to update this row in
                        // place.
                        startActivityForResult(intent, TopicDetailActivity.REQUEST_TOPIC_DETAIL);
                    }
                }

            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Load-more runs only when the last response said more pages exist and no fetch is
                // running.
                if ("N".equalsIgnoreCase(lastFlag) && !loading) {
                    final int count = topicAdapter.getCount();
                    // At least two rows are needed. With 20 rows, the request uses row 19's
                    // topic_id as the cursor and pageIndex goes from 1 to 2.
                    if (count > 1) {
                        listView.addFooterLoadingView();
                        pageIndex++;
                        getTopicListInBg("", "" + topicAdapter.getItem(count - 1).topic_id, "", true);
                    }
                }
            }
        });
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast cancels any pending switch and schedules a new one 1500 ms later.
                // Broadcasts at 0 ms and 1000 ms therefore give a single switch at 2500 ms.
                if ("timeswitchmsg".equals(intent.getAction())) {
                    if (switchRunnable != null) {
                        handler.removeCallbacks(switchRunnable);
                    }
                    switchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onSwitchBw();
                        }
                    };

                    handler.postDelayed(switchRunnable, 1500);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("timeswitchmsg");
        // Registered each time initListeners runs; the initialized flag limits that to one call
        // per fragment instance.
        LocalBroadcastManager.getInstance(attachedActivity).registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the topic detail request updates a row.
        if (requestCode == TopicDetailActivity.REQUEST_TOPIC_DETAIL && resultCode == Activity.RESULT_OK) {
            TopicInfo info = (TopicInfo) data.getSerializableExtra("bbsInfo");
            // A missing extra defaults to 0 and so updates the first row; a value of -1 is
            // skipped.
            int topicIndex = data.getIntExtra("topicIndex", 0);
            if (topicIndex != -1) {
                topicAdapter.updateViewAtPosition(topicIndex, info);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilding the adapter clears the rows and the top-users header, and the refresh that
     * follows starts again at page 1.
     */
    protected void onSwitchBw() {
        setListAdapter();
        listView.setRefreshing();

    }

    /**
     * Empty hook for adding extras to the detail intent; it is called just before the detail
     * screen starts.
     */
    protected void addOtherParam(Intent intent) {
    }

    protected void initViews() {
        // On KitKat and later, any previous empty header is removed before a new one is inflated,
        // so a repeated call leaves no stale header in the list.
        if (emptyView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            listView.getRefreshableView().removeHeaderView(emptyView);
            emptyView = null;
        }
        emptyView = LayoutInflater.from(attachedActivity).inflate(R.layout.empty_header, null);
        initErrorHeader();
        // initEmptyView fills the empty header's text, image and button; in this class it keeps
        // the button hidden.
        TextView contentText = (TextView) emptyView.findViewById(R.id.contentText);
        ImageView noContentImg = (ImageView) emptyView.findViewById(R.id.noContentImg);
        Button jumpBtn = (Button) emptyView.findViewById(R.id.jumpBtn);
        jumpBtn.setOnClickListener(this);
        initEmptyView(contentText, noContentImg, jumpBtn);

    }

    private void initErrorHeader() {
        errorHeaderView = LayoutInflater.from(attachedActivity).inflate(R.layout.empty_header, null);
        ((TextView) errorHeaderView.findViewById(R.id.contentText)).setText("网络连接出了问题！黑白咩真是有劲儿也使不上啊！");
        ImageView noContentImg = (ImageView) errorHeaderView.findViewById(R.id.noContentImg);
        noContentImg.setBackgroundResource(R.drawable.icon_empty_exception);
        errorHeaderView.findViewById(R.id.jumpBtn).setVisibility(View.INVISIBLE);
    }

    protected void initEmptyView(TextView contentText, ImageView noContentImg, Button jumpBtn) {
        contentText.setText("竟然还没有人发黑白，赶紧抢下第一条黑白吧！");
        noContentImg.setBackgroundResource(R.drawable.icon_empty_exception);
        jumpBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jumpBtn:
                // Posting opens directly when the status exists and the user is not new, or when
                // verify_status is neither 2 nor 0. A null status, or a new user with status 0 or
                // 2, goes to authentication instead.
                AuthenticateStatusData authenticateStatusData = userDataService.getUserInfo().user_status;
                if (authenticateStatusData != null
                        && (!authenticateStatusData.is_new || (authenticateStatusData.verify_status != 2 && authenticateStatusData.verify_status != 0))) {
                    startActivity(new Intent(attachedActivity, PostTopicActivity_.class));
                } else {
                    attachedActivity.authenticateUser(authenticateStatusData, false, null);
                }
                break;
            default:
                break;
        }
    }

    @Background
    void getTopicListInBg(String cate, String topicId, String tag, boolean isLoadMore) {
        // Calls made while loading is true return at once without fetching.
        if (!loading) {
            loading = true;
            try {
                // getTopicList is the overridable data source; here it asks for hot topics.
                final TopicListRes res = getTopicList(cate, topicId, tag, isLoadMore);
                afterRefreshTopicList(res, isLoadMore);
            } catch (ServiceException e) {
                // The UI is told first so the spinner stops and the error header can show; the
                // exception is then logged.
                afterRefreshTopicList(null, isLoadMore);
                e.printStackTrace();
            }
        }
    }

    protected TopicListRes getTopicList(String cate, String topicId, String tag, boolean isLoadMore) {
        // cate and isLoadMore are not used by this request; topicId is the cursor and pageIndex is
        // sent as a string.
        return topicService.getHotTopicList(topicId, tag, "" + pageIndex);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // isLoadMore is true only for load-more, where rows are appended. false replaces the list,
        // caches it and scrolls to the top.
        pageIndex = 1;
        // A pull resets paging to the first page and sends an empty cursor.
        getTopicListInBg("", "", "", false);
    }

    @UiThread
    void afterRefreshTopicList(TopicListRes res, boolean isLoadMore) {
        // Cleared first so later loads are allowed even when this response is an error.
        loading = false;
        listView.onRefreshComplete();
        ListView lv = listView.getRefreshableView();
        // The error header is always removed and added back only when this load failed and there
        // are no rows to show.
        lv.removeHeaderView(errorHeaderView);
        if (res == null) {
            showEmptyHeader(lv);
        } else if (res.errno == 0 && res.data != null) {
            lastFlag = res.data.islast;
            // The loading footer stays only when more pages exist and this page came with a topic
            // list.
            if ("N".equals(lastFlag) && res.data.topicinfo != null) {
                listView.addFooterLoadingView();
            } else {
                listView.removeFooterLoadingView();
            }
            // Rows are appended for load-more and replaced otherwise; the key passed here is the
            // one whose refresh flag onResume reads.
            topicAdapter.updateDataList(res.data.topicinfo, isLoadMore, "Person_Index_Main_key", pinnedEnabled);
            updateEmptyHeader();
            if (!isLoadMore) {
                // Only full refreshes are cached, as JSON under getCacheKey, and
                // initTopicListFromCache reads them back on the next start.
                PreferenceStore.getInstance(attachedActivity).saveString(getCacheKey(), JSON.toJSONString(res.data.topicinfo));
                lv.setSelection(0);
            }
            onLoadSuccess(res, isLoadMore);
            bindTopUsers(res);
            if (listType == defaultType) {
                bindBanners(res.data);
            }
        } else {
            // A response with a non-zero errno or no data only shows its errmsg; the rows,
            // headers, footer and lastFlag stay as they were.
            attachedActivity.toast(res.errmsg, Toast.LENGTH_SHORT);
        }
    }

    protected void onLoadSuccess(TopicListRes res, boolean isLoadMore) {
    }

    private void bindTopUsers(TopicListRes res) {
        if (res.data.toplist != null) {
            // One top user hides the second slot, two show both, an empty list hides the
            // container, and three or more leave the header as it was.
            if (res.data.toplist.size() == 1) {
                hotUserView.container.setVisibility(View.VISIBLE);
                hotUserView.user1.populateUserInfo(res.data.toplist.get(0));
                hotUserView.user2.setVisibility(View.GONE);
            } else if (res.data.toplist.size() == 2) {
                hotUserView.container.setVisibility(View.VISIBLE);
                hotUserView.user1.setVisibility(View.VISIBLE);
                hotUserView.user2.setVisibility(View.VISIBLE);
                hotUserView.user1.populateUserInfo(res.data.toplist.get(0));
                hotUserView.user2.populateUserInfo(res.data.toplist.get(1));
            } else if (res.data.toplist.size() == 0 || res.data.toplist == null) {
                hotUserView.container.setVisibility(View.GONE);
            }
        }
    }

    private void bindBanners(TopicRes topicRes) {
        List<BannerItem> bannerItems = topicRes.bannerlist;
        if (null != bannerItems) {
            // The full banner count is passed, but only the first two items are bound. With three
            // banners, updateViewNumber gets 3 and the third gets no image or click target here.
            bannerView.updateViewNumber(bannerItems.size());
            if (bannerItems.size() > 0) {
                bannerView.updateFirsetBanner(bannerItems.get(0).banner_url);
                // The destination URL is stored as the view's tag, and SchemeClickListener reads
                // it back on click.
                bannerView.firstBanner.setTag(bannerItems.get(0).dest_url);
                bannerView.firstBanner.setOnClickListener(new SchemeClickListener());
            }
            if (bannerItems.size() > 1) {
                bannerView.updateSecondBanner(bannerItems.get(1).banner_url);
                bannerView.secondBanner.setTag(bannerItems.get(1).dest_url);
                bannerView.secondBanner.setOnClickListener(new SchemeClickListener());
            }
        } else {
            bannerView.updateViewNumber(0);
        }
    }

    private void showEmptyHeader(ListView lv) {
        // The error header is added only on KitKat and later and only when there are no rows, so a
        // failed load-more keeps the existing list.
        if (topicAdapter.getCount() == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (topicAdapter.getCount() == 0) {
                    lv.addHeaderView(errorHeaderView);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the pending switch stop onSwitchBw from running after the
        // fragment is destroyed.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(attachedActivity).unregisterReceiver(refreshReceiver);
        }
        if (switchRunnable != null) {
            handler.removeCallbacks(switchRunnable);
        }
    }

    protected void initTopicListFromCache() {
        // Shows the list saved by the last successful full refresh; an empty or missing value
        // leaves the adapter empty.
        String json = PreferenceStore.getInstance(attachedActivity).getString(getCacheKey());
        if (!TextUtils.isEmpty(json)) {
            List<TopicInfo> topicInfoList = JSON.parseArray(json, TopicInfo.class);
            topicAdapter.updateDataList(topicInfoList, false, "Person_Index_Main_key", false);
        }
    }

    /**
     * The same key is used to write full refreshes, so a subclass that overrides it reads and
     * writes its own cache.
     */
    protected String getCacheKey() {
        return "hot_topic";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // Detaching lets onCreateView return the same rootView when the view is created again.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    @Override
    public void onTitleClick() {
        listView.getRefreshableView().setSelection(0);
    }

    @Override
    public void onTabRefresh(Bundle params) {
        // listView is null until onCreateView has run, so a tab refresh before that is ignored.
        if (listView != null) {
            listView.setRefreshing();
        }
    }

    private void updateEmptyHeader() {
        // On KitKat and later, the empty header is removed and added back only while the adapter
        // has no rows.
        if (emptyView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            listView.getRefreshableView().removeHeaderView(emptyView);
            if (topicAdapter.getCount() == 0) {
                listView.getRefreshableView().addHeaderView(emptyView);
            }
        }
    }

    private final class SchemeClickListener implements View.OnClickListener {

        public SchemeClickListener() {
        }

        @Override
        public void onClick(View v) {
            // The tag is the dest_url set in bindBanners; an empty tag does nothing.
            String scheme = (String) v.getTag();
            if (!TextUtils.isEmpty(scheme))
                schemeService.process(Uri.parse(scheme));
        }
    }
}
