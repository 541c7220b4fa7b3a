/*
 * Shows the topic list screen: a pager of topic pages driven by a row of tab views, a title bar,
 * and a list header that slides in or out with vertical drags. afterViews builds the adapter,
 * helpers and services once the views are bound, then bindListeners keeps tab selection, the
 * current page and the header in step. The title bar's right text starts posting a topic. It first
 * checks the locally stored verification status and, when needed, asks the server in the
 * background through getVerifyStatus, whose answer afterGetVerifyStatus handles on the main
 * thread. onTabRefresh either switches to the page named in a Bundle or passes the refresh on to
 * the current page.
 */
package com.zaltetia.mobile.ui.bbs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.topic.TopicPageAdapter;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.loader.FooterLoader;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.bbs.person.adapter.PersonCacheManager;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.viewpager.TouchViewPager;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 话题列表
 *
 */
@EFragment(resName = "main_topic_list")
public class TopicListFragment extends BaseTabFragment implements View.OnClickListener {

    @ViewById(resName = "topic_list_pager")
    protected TouchViewPager topicPager;
    @ViewById(resName = "select_scope_layout")
    protected ViewGroup selectScopeLayout;
    @ViewById(resName = "searchSubjectView")
    protected ViewGroup searchSubjectView;
    @ViewById(resName = "tabViewSelector")
    protected ViewGroup tabSelectorLayout;
    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;
    @ViewById(resName = "hotTopicTab")
    protected View hotTopicTab;
    @ViewById(resName = "newTopicTab")
    protected View newTopicTab;
    @ViewById(resName = "subjectTopicTab")
    protected View subjectTopicTab;
    @ViewById(resName = "nearByTopicTab")
    protected View nearByTopicTab;
    /**
     * Bound to the same view id as selectScopeLayout, so both fields refer to one view.
     */
    @ViewById(resName = "select_scope_layout")
    protected ViewGroup selectScopeContainer;
    @ViewById(resName = "list_header")
    protected View listHeader;

    /**
     * Shows and hides listHeader. It is set in afterViews and used by the touch listener, the page
     * listener and title bar taps.
     */
    private FooterLoader headerController;

    private TopicPageAdapter pageAdapter;

    /**
     * System touch slop in pixels for the attached activity. The drag filter in bindListeners
     * scales it to decide which drags move the header.
     */
    private int touchSlop;

    private UserDataService userDataService;
    private AuthenticateService authenticateService;

    @AfterViews
    void afterViews() {
        titleBar.getRightTextView().setTextColor(Color.WHITE);
        headerController = new FooterLoader(listHeader);
        touchSlop = ViewConfiguration.get(attachedActivity).getScaledTouchSlop();
        userDataService = new UserInfoFileServiceImpl(attachedActivity.getApplicationContext());
        authenticateService = new AuthenticateService(attachedActivity.getApplicationContext());
        pageAdapter = new TopicPageAdapter(getActivity());
        topicPager.setAdapter(pageAdapter);
        bindListeners();
        // a tab created by a link (MainActivity) shows the page that the link names
        if (getArguments() != null) {
            onTabRefresh(getArguments());
        }
    }

    private void bindListeners() {
        titleBar.getRightTextView().setOnClickListener(this);
        titleBar.setOnClickListener(this);
        hotTopicTab.setOnClickListener(this);
        newTopicTab.setOnClickListener(this);
        subjectTopicTab.setOnClickListener(this);
        nearByTopicTab.setOnClickListener(this);
        topicPager.setOnTouchObserver(new TouchViewPager.TouchObserver() {
            @Override
            public void onTouchScroll(int dx, int dy) {
                // The header follows clearly vertical drags only: a move is ignored unless |dy| is
                // at least twice the slop and |dx| is at most ten times it. With a slop of 8 px,
                // dy = -20 and dx = 30 hides the header, while dy = 12 or dx = 100 does nothing.
                if (Math.abs(dy) < touchSlop * 2 || Math.abs(dx) > touchSlop * 10) {
                    return;
                }
                if (dy > 0) {
                    headerController.showHeader();
                } else {
                    headerController.hideHeader();
                }
            }
        });
        // The first tab view starts selected to match page 0. Later changes come from
        // onPageSelected, which treats tab child i as the tab for page i.
        tabSelectorLayout.getChildAt(0).setSelected(true);

        topicPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // Selecting any page, by swipe or by tab, brings the header back and marks only
                // the matching tab view as selected.
                headerController.showHeader();
                for (int i = 0; i < tabSelectorLayout.getChildCount(); i++) {
                    tabSelectorLayout.getChildAt(i).setSelected(index == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached person index entry stored under this fixed key when the fragment is
        // destroyed.
        PersonCacheManager.getInstance().clearPersonIndexMsg("Person_Index_Main_key");

    }

    @Override
    public void onClick(View v) {
        // Tab clicks go through selectTab, so when the page actually changes, onPageSelected
        // updates the tab highlight and the header. Each tab also logs its own analytics event.
        switch (v.getId()) {
            case R.id.titlebar:
                // A title bar tap is passed to the page now shown, if that page is a
                // BaseTabFragment, and the header is shown again.
                Fragment fragment = pageAdapter.getItem(topicPager.getCurrentItem());
                if (fragment instanceof BaseTabFragment) {
                    ((BaseTabFragment) fragment).onTitleClick();
                }
                headerController.showHeader();
                break;
            case R.id.right_text:
                authenticate();
                break;
            case R.id.hotTopicTab:
                selectTab(0);
                MobclickAgent.onEvent(attachedActivity, "remen");
                break;
            case R.id.newTopicTab:
                selectTab(1);
                MobclickAgent.onEvent(attachedActivity, "zuixin");
                break;
            case R.id.subjectTopicTab:
                selectTab(2);
                MobclickAgent.onEvent(attachedActivity, "huati");
                break;
            case R.id.nearByTopicTab:
                selectTab(3);
                MobclickAgent.onEvent(attachedActivity, "shenbian");
                break;
            default:
                break;
        }
    }

    private void selectTab(int index) {
        // Moves to the page with a smooth scroll. Only the page at index 3 is also told to
        // refresh, with a null Bundle, each time its tab is tapped.
        topicPager.setCurrentItem(index, true);
        Fragment fragment = pageAdapter.getItem(index);
        if (fragment instanceof BaseTabFragment) {
            if (index == 3) {
                ((BaseTabFragment) fragment).onTabRefresh(null);
            }
        }
    }

    @Override
    public void onTabRefresh(Bundle args) {
        // With arguments, only the page changes. tabIndex is read with getInt, so a Bundle without
        // that key selects page 0. Without arguments, the refresh is forwarded to the current
        // page, which is cast to BaseTabFragment without a check. In both cases the parent's
        // onTabRefresh runs last.
        if (args != null) {
            int tabIndex = args.getInt("tabIndex");
            topicPager.setCurrentItem(tabIndex);
        } else {
            Fragment fragment = pageAdapter.getItem(topicPager.getCurrentItem());
            ((BaseTabFragment) fragment).onTabRefresh(args);
        }
        super.onTabRefresh(args);
    }

    @Background
    protected void getVerifyStatus(String requestFrom) {
        // Runs on a background thread through the TopicListFragment_ override. Only
        // ServiceException is caught here; anything else escapes to that override's handler.
        try {
            // On ServiceException the UI step is still called with null so the progress dialog is
            // dismissed; the exception is then logged.
            final AuthenticateStatusRes res = authenticateService.getVerifyStatus(requestFrom);
            afterGetVerifyStatus(res);
        } catch (ServiceException e) {
            afterGetVerifyStatus(null);
            e.printStackTrace();
        }
    }


    @UiThread
    protected void afterGetVerifyStatus(AuthenticateStatusRes res) {
        // The progress dialog shown by authenticate is dismissed first, even for a null result.
        // With errno 0, verify_status 0 or 2 opens the verification flow with res.data and
        // verify_status 1 opens the post screen; any other status does nothing. A nonzero errno
        // shows errmsg as a long toast.
        attachedActivity.dismissProgressDialog();
        if (res != null) {
            if (res.errno == 0) {
                //进入验证窗口  
                if (res.data.verify_status == 2 || res.data.verify_status == 0) {
                    attachedActivity.authenticateUser(res.data, false, null);
                } else if (res.data.verify_status == 1) {
                    openPostTopic();
                }
            } else {
                attachedActivity.toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    public void authenticate() {
        // Uses the cached user status to decide whether the post screen can open at once. It opens
        // directly when user_status is null, when is_new is false, or when is_new is true with
        // verify_status 1. Only is_new true with any other status, for example 0, shows a progress
        // dialog and asks the server; afterGetVerifyStatus then handles the answer.
        AuthenticateStatusData statusData = userDataService.getUserInfo().user_status;
        if(statusData!=null&&!statusData.is_new){
            openPostTopic();
        }else if (statusData!=null&&statusData.verify_status != 1) {
            attachedActivity.showProgressDialog("");
            getVerifyStatus("1");
        } else {
            openPostTopic();
        }
    }


    private void openPostTopic() {
        // Starts PostTopicActivity_ as a plain activity from the attached activity, with no result
        // expected back.
        Intent intent = new Intent(attachedActivity, PostTopicActivity_.class);
        attachedActivity.startActivity(intent);
    }
}
