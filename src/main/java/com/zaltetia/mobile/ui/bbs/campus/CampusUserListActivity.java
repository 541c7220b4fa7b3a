/*
 * Lists the students of one school in a pull-to-refresh list, using the school id and name from
 * the intent. onListRefresh loads the first page, and getNextPage appends the page that follows a
 * given user. loadCampusList calls the user service and hands the response to afterLoadCampusList.
 * That method toggles the loading footer, stamps each user with the school name and updates the
 * adapter.
 */
package com.zaltetia.mobile.ui.bbs.campus;

import android.widget.Toast;

import com.zaltetia.mobile.biz.info.UserInfoService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.school.CampusUser;
import com.zaltetia.mobile.model.res.school.CampusUserListRes;
import com.zaltetia.mobile.ui.bbs.person.BaseCampusUserListActivity;

import java.util.Iterator;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(resName = "topic_common_list")
public class CampusUserListActivity extends BaseCampusUserListActivity<CampusUser>{

	private UserInfoService userInfoService;
	private String schoolId;
	private String campusName;
	@Override
	protected void afterViews() {
		super.afterViews();
		// Created here, after the base setup and before any load can start.
		userInfoService = new UserInfoService(getApplicationContext());
		campusName = getIntent().getStringExtra("campusname");
		schoolId = getIntent().getStringExtra("schoolid");
		// Shows the refreshing state only once the service and both ids are set.
		userListView.setRefreshing();
	}
	@Override
	protected void initViews() {
		titleBar.getTitleTextView().setText("本校学生");
	}
	@Override
	protected void onListRefresh() {
		// Empty cursors with false request the first page and replace the list.
		loadCampusList("", "",schoolId, false);
	}
	@Background
	protected void loadCampusList(String firstId, String lastId,
			String schoolIdPara, boolean isAddList) {
		try{
			afterLoadCampusList(userInfoService.getOneSchoolUserList(firstId, lastId,schoolId), isAddList);
		}catch (ServiceException e) {
			// Ends the refresh on the UI thread; the error is logged and not passed on to the
			// generated wrapper.
			afterLoadCampusList(null, false);
			e.printStackTrace();
		}
	}
	@UiThread
	protected void afterLoadCampusList(CampusUserListRes respond,
			boolean isAddList) {
		userListView.onRefreshComplete();
		if (respond != null) {
			if (respond.errno == 0) {
				// With errno 0, data must be non-null. An islast of "N" means more pages follow.
				isLast = respond.data.islast;
				// 未尾行添加底部视图
				if ("N".equals(isLast)) {
					userListView.addFooterLoadingView();
				} else {
					userListView.removeFooterLoadingView(false);
				}
				//设置学校
				if(respond.data.userinfo != null && respond.data.userinfo.size() >0){
					Iterator<CampusUser> users = respond.data.userinfo.iterator();
					while(users.hasNext()){
						// Every returned user gets the campus name from the intent.
						users.next().school_name = campusName;
					}				
				}
				adapter.updateListData(respond.data.userinfo, isAddList);
			} else {
				toast(respond.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}
	@Override
	protected void getNextPage(CampusUser user) {
		// Pages after the given item: user.id 57 becomes lastId "57", and true marks it as an append.
		loadCampusList("", user.id+"", schoolId, true);
	}
}
