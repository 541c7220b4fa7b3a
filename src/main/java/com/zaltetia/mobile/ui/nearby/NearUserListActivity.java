/*
 * Shows a paged, pull-to-refresh list of users in one of two modes chosen by the "FromActivity"
 * intent extra: users near the cached location, or users of the current user's school. Every load
 * starts on a background thread, runs only while no other load is in progress, and hands its
 * response to afterLoadNearUserList on the UI thread. That method clears the loading flag, stores
 * the page number the server returns and either replaces or extends the adapter's data. A sex
 * filter chosen from a dialog on the title bar's right text resets paging and starts a fresh
 * refresh.
 */
package com.zaltetia.mobile.ui.nearby;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.user.NearUserListAdapter;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.biz.near.DistanceService;
import com.zaltetia.mobile.biz.subject.SubjectService;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.nearby.NearUserListRes;
import com.zaltetia.mobile.ui.bbs.person.BaseCampusUserListActivity;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.user.info.NearUserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.dialog.ListDialogView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(resName = "near_user_list_layout")
public class NearUserListActivity extends BaseCampusUserListActivity<NearUserInfo> {

    /**
     * Page number as the server last returned it, kept as a string; getNextPage parses it and adds
     * one, so "1" leads to a request for "2".
     */
    private String currentPage = "1";
    private DistanceService distanceService;
    /**
     * Set before a request and cleared in afterLoadNearUserList; a refresh or next-page call that
     * arrives while it is set is dropped rather than queued.
     */
    private boolean loading;
    /**
     * "0", "1" or "2", matching rows 0, 1 and 2 of the filter dialog; it is passed unchanged to
     * both services.
     */
    private String sexFilter = "0";

    private UserDataService userDataService;
    protected TopicService topicService;
    private SubjectService subjectService;

    @Override
    protected void afterViews() {
        super.afterViews();
        this.distanceService = new DistanceService(getApplicationContext());
        this.topicService = new TopicService(getApplicationContext());
        this.userDataService = new UserInfoFileServiceImpl(getApplicationContext());
        this.subjectService = new SubjectService(getApplicationContext());
        // Kept last so the services that a refresh load uses already exist.
        userListView.setRefreshing();
    }

    @Override
    protected void initViews() {
        //设置标题
        if ("新报到的同学".equals(getIntent().getStringExtra("FromActivity"))) {
            titleBar.setTitleText(getIntent().getStringExtra("FromActivity"));
        } else {
            //发现附近的人
            titleBar.setTitleText("发现附近的人");
        }
        // The right text shows the active filter and opens the filter dialog through onClick.
        titleBar.rightTextView.setText("全部");
        titleBar.rightTextView.setOnClickListener(this);
    }

    @Override
    protected void initListAdapter() {
        this.adapter = new NearUserListAdapter(getApplicationContext());
        userListView.setAdapter(adapter);
    }

    @Override
    protected void onListRefresh() {
        getIntent().getStringExtra("FromActivity");
        // A refresh always asks for page "1", which makes afterLoadNearUserList replace the list
        // instead of appending to it.
        if ("新报到的同学".equals(getIntent().getStringExtra("FromActivity"))) {
            loadSchoolList(sexFilter, "1");
        } else {
            loadNearUserList(sexFilter, "1");
        }

    }

    @Override
    protected void onItemClickListener() {
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions include its header views, so with one header, position 3
                // maps to adapter item 2.
                int index = position - userListView.getRefreshableView().getHeaderViewsCount();
                NearUserInfo nui = (NearUserInfo) adapter.getItem(index);
                Intent intent = new Intent(NearUserListActivity.this, OtherIndexActivity_.class);
                intent.putExtra("userid", nui.userid);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void getNextPage(NearUserInfo info) {
        if ("新报到的同学".equals(getIntent().getStringExtra("FromActivity"))) {
            // With currentPage "3", this requests page "4" under the current filter.
            loadSchoolList(sexFilter, Integer.parseInt(currentPage) + 1 + "");
        } else {
            loadNearUserList(sexFilter, Integer.parseInt(currentPage) + 1 + "");
        }
    }

    @Background
    protected void loadNearUserList(String sex, String page) {
        if (!loading) {
            loading = true;
            try {
                //获取缓存的自己的经纬度信息
                BDLocation location = LocationService.getInstance(getApplicationContext()).getCachedLocation();
                // Coordinates are sent as decimal strings made by string concatenation.
                NearUserListRes res = distanceService.getNearUser(sex, location.getLatitude() + "", location.getLongitude() + "", page);
                afterLoadNearUserList(res, page);
            } catch (ServiceException se) {
                // Even on failure, this stops the spinner and clears the loading flag.
                afterLoadNearUserList(null, page);
                se.printStackTrace();
            }
        }
    }
    @Background
    protected void loadSchoolList(String sex, String page) {
        if (!loading) {
            loading = true;
            try {
                // The school id comes from the locally stored user info, not from the intent.
                NearUserListRes res = subjectService.getMySchoolList(userDataService.getUserInfo().schoolid, sex, page);
                afterLoadNearUserList(res, page);
            } catch (ServiceException se) {
                afterLoadNearUserList(null, page);
                se.printStackTrace();
            }
        }
    }

    @UiThread
    protected void afterLoadNearUserList(NearUserListRes res, String page) {
        userListView.onRefreshComplete();
        // Clearing the flag here rather than in the background method means the next load can only
        // start once this result has reached the UI thread.
        loading = false;
        if (res != null) {
            // A non-zero errno leaves the page, footer and list unchanged and only shows the
            // server's message.
            if (res.errno == 0) {
                this.isLast = res.data.islast;
                this.currentPage = res.data.page;
                // "N" means more pages exist, so the footer loading view stays; any other value
                // removes it.
                if ("N".equals(isLast)) {
                    userListView.addFooterLoadingView();
                } else {
                    userListView.removeFooterLoadingView(false);
                }
                // The flag passed is false only for page "1", which lets the adapter tell a
                // refresh from a later page.
                adapter.updateListData(res.data.userinfo, page.equals("1") ? false : true);
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text:
                final Dialog dialog = new Dialog(this, R.style.alertDialog);
                final ListDialogView view = new ListDialogView(this);
                view.setDialogListData(new String[]{"全部", "男", "女"});
                // Preselects the row for the current filter: "1" gives row 1, "2" gives row 2 and
                // anything else gives row 0.
                view.setSelectionItem("1".equals(sexFilter) ? 1 : ("2".equals(sexFilter) ? 2 : 0));
                view.setListTitle("身边的人");
                dialog.setContentView(view);
                // The dialog is two thirds of the screen width, e.g. 720 px on a 1080 px wide
                // display, and as tall as its content.
                dialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                view.setOnListItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The page is reset before the refresh so later next-page requests count
                        // from the first page of the new filter.
                        currentPage = "1";
                        switch (position) {
                            case 0:
                                titleBar.rightTextView.setText("全部");
                                sexFilter = "0";
                                break;
                            case 1:
                                titleBar.rightTextView.setText("筛选(男)");
                                sexFilter = "1";
                                break;
                            case 2:
                                titleBar.rightTextView.setText("筛选(女)");
                                sexFilter = "2";
                                break;
                        }
                        userListView.setRefreshing();
                        dialog.dismiss();
                    }

                });
                view.setOnCancelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                break;
        }
        // The base class also receives every click, including the one on the right text.
        super.onClick(v);
    }
}
