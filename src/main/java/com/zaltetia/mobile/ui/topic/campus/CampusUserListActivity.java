/*
 * Lists the students of one school, a page at a time, keyed by the id of the last user shown.
 * afterViews reads the school name and id from the extras that CampusInfoActivity.onClick sends
 * and starts a refresh; onListRefresh loads the first page with empty ids and getNextPage asks for
 * the page after a given user. afterLoadCampusList runs on the UI thread, stamps each user with
 * the school name, stores the response's zaltetia value through TopicTimeStore and gives the rows
 * to the adapter.
 */
package com.zaltetia.mobile.ui.topic.campus;

import android.widget.Toast;

import com.zaltetia.mobile.biz.info.UserInfoService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.school.CampusUser;
import com.zaltetia.mobile.model.res.school.CampusUserListRes;
import com.zaltetia.mobile.storage.TopicTimeStore;
import com.zaltetia.mobile.ui.topic.person.BaseCampusUserListActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 校园用户列表
 * 
 */
@EActivity(resName = "topic_common_list")
public class CampusUserListActivity extends
		BaseCampusUserListActivity<CampusUser> {

	private String campusName;
	private String schoolId;

	private UserInfoService userInfoService;

	@Override
	protected void afterViews() {
		super.afterViews();

		userInfoService = new UserInfoService(getApplicationContext());

		campusName = this.getIntent().getStringExtra("campusname");
		schoolId = this.getIntent().getStringExtra("schoolid");

		// Placed after the extras are read, so any load the refresh starts already sees schoolId.
		listView.setRefreshing();
	}
	@Override
	protected void initViews() {
		titleBar.getTitleTextView().setText("本校学生");
	}

	@Override
	protected void onListRefresh() {
		// Empty first and last ids request the first page; false replaces the list instead of
		// appending.
		loadCampusList("", "", schoolId, false);
	}

	@Background
	protected void loadCampusList(final String firstId, final String lastId,
			final String schoolIdPara, final boolean isAddList) {
		try {
			afterLoadCampusList(userInfoService.getOneSchoolUserList(
					firstId, lastId, schoolId), isAddList);
		} catch (final ServiceException e) {
			// 出异常，把进度框取消
			afterLoadCampusList(null, false);

			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterLoadCampusList(final CampusUserListRes res,
			final boolean isAddList) {
		// The indicator is stopped before the null check, so it also stops after a failed request.
		listView.onRefreshComplete();

		if (res == null) {
			return;
		}

		if (res.errno == 0) {
			this.isLast = res.data.islast;
			if ("N".equals(isLast)) {
				listView.addFooterLoadingView();
			} else {
				listView.removeFooterLoadingView(false);
			}

			if (res.data.userinfo != null && res.data.userinfo.size() > 0) {
				// 填写SCHOOL字段
				for (CampusUser user : res.data.userinfo) {
					// Each user is stamped with the school name from the intent before the rows
					// reach the adapter.
					user.school_name = campusName;
				}
			}

			TopicTimeStore.getInstance(CampusUserListActivity.this)
					.saveTopicTime2File(res.data.zaltetia);

			adapter.updateListData(res.data.userinfo, isAddList);
		} else {
			toast(res.errmsg, Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void getNextPage(CampusUser user) {
		// The id of the given user becomes lastId, for example id 57 requests the page after "57",
		// and true appends it to the list.
		loadCampusList("", "" + user.id, schoolId, true);
	}

}
