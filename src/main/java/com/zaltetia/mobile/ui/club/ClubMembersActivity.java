/*
 * Lists the members of the club named by the clubId extra. It builds on
 * BaseCampusUserListActivity, which supplies userListView, titleBar, adapter, isLast and the
 * refresh and next-page hooks. A refresh loads with append false. getNextPage passes the last
 * member's user_id with append true. afterLoadMemberList stops the refresh indicator, shows or
 * hides the loading footer by islast, sets the count in the title on the first page only, and
 * passes the list to the adapter.
 */
package com.zaltetia.mobile.ui.club;

import android.widget.Toast;

import com.zaltetia.mobile.adapter.user.ClubMemberListAdapter;
import com.zaltetia.mobile.biz.club.ClubService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.club.MemberInfo;
import com.zaltetia.mobile.model.res.club.MemberListRes;
import com.zaltetia.mobile.ui.bbs.person.BaseCampusUserListActivity;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(resName = "topic_common_list")
public class ClubMembersActivity extends BaseCampusUserListActivity<MemberInfo> {

    protected UserDataService userDataService;

    protected ClubService clubService;
    
    private String clubId;

    @Override
    protected void afterViews() {
        // The base setup runs first, so titleBar and userListView are used only after it.
        super.afterViews();

        this.userDataService = new UserInfoFileServiceImpl(this.getApplicationContext());
        this.clubService = new ClubService(this.getApplicationContext());
        
        clubId = getIntent().getStringExtra("clubId");

        this.titleBar.getTitleTextView().setText("Club成员");
        // Puts the list into its refreshing state. afterLoadMemberList ends that state with
        // onRefreshComplete.
        this.userListView.setRefreshing();
    }

    @Override
    protected void initListAdapter() {
        this.adapter = new ClubMemberListAdapter(this.getApplicationContext());
        this.userListView.setAdapter(adapter);
    }

    /**
     * Empty because this screen adds no views beyond the base layout.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void onListRefresh() {
        this.loadMemberList("", "", false);
    }

    @Override
    protected void getNextPage(MemberInfo member) {
        // The given member's user_id is the paging cursor. The keyword stays empty on both paths.
        this.loadMemberList("", member.user_id, true);
    }

    @Background
    protected void loadMemberList(String keyword, String lastUserId, boolean append) {
        try {
            // On a ServiceException the callback still runs with null so the refresh indicator
            // stops. The exception is then logged.
            MemberListRes res = this.clubService.getClubMemberList(clubId, keyword, lastUserId);
            afterLoadMemberList(res, append);
        } catch (ServiceException e) {
            afterLoadMemberList(null, append);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterLoadMemberList(MemberListRes res, boolean append) {
        userListView.onRefreshComplete();
        if (res != null) {
            if (res.errno == 0) {
                this.isLast = res.data.islast;
                // Only "N" shows the loading footer for more pages. Any other value, including
                // null, removes it.
                if ("N".equals(isLast)) {
                    userListView.addFooterLoadingView();
                } else {
                    userListView.removeFooterLoadingView(false);
                }
                // Only a non-append load sets the count, so paging keeps the count from the last
                // full load. For example, member_count 25 puts "(25)" after the base title.
                if (!append) {
                    this.titleBar.getTitleTextView().setText("Club成员" + " (" + res.data.member_count + ")");
                }
                // The append flag decides whether member_list is added to or replaces what the
                // adapter holds.
                this.adapter.updateListData(res.data.member_list, append);
            } else {
                this.toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }
}
