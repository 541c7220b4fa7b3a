/*
 * Shows the topic feed for one school under a header holding the school name, a background picked
 * from the school id and, when the theme manager says so, a single row of student avatars.
 * initViews takes the school id and name from plain intent extras or, if both are absent, from a
 * "bizparam" bundle, and finishes the page with a toast when they can't be found.
 * refreshMessageList asks topicService for a page of that school's topics and passes the response
 * to afterGetTopicList, which updates the paging footer, the adapter and the avatar row. Tapping
 * the user table opens the student list for the same school.
 */
package com.zaltetia.mobile.ui.topic.campus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.school.CampusTopicListRes;
import com.zaltetia.mobile.model.res.school.CampusUser;
import com.zaltetia.mobile.ui.topic.BasePtrListActivity;
import com.zaltetia.mobile.ui.topic.CampusPtrHeadView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 校内资讯
 * 
 */
@EActivity(R.layout.ptr_list_layout)
public class CampusInfoActivity extends BasePtrListActivity implements View.OnClickListener {

	/**
	 * Header added to the list in initViews; its name, logo, background and avatar row are filled
	 * from the intent and from each topic response.
	 */
	protected CampusPtrHeadView campusHeadView;
	/**
	 * Filled in initViews; sent with every topic request and handed on to the student list.
	 */
	private String schoolId;
	private String campusName;

	/**
	 * 用于判断是否显示本校学生
	 */
	private ThemeManager themeManager;

	@Override
	protected void afterViews() {
		// Runs before super.afterViews() so the background array is read before the base setup
		// continues.
		extractArray(R.array.campus_bg_array);

		super.afterViews();
	}
	@Override
	protected void updateEmptyViewTx(TextView txView, ImageView imageView,
			Button submitBtn) {
		// The text, image and button are changed only when emptyHeader exists; INVISIBLE hides the
		// button but keeps its space in the layout.
		if (emptyHeader != null) {
			txView.setText("这个大学竟然还没有人发黑白！");
			imageView.setBackgroundResource(R.drawable.icon_empty_exception);
			submitBtn.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void initViews() {
		MobclickAgent.onEvent(getApplicationContext(), "daxuezhuye");
		// 获得对象
		themeManager = ThemeManager.getInstance(getApplicationContext());
		
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.getRightNaviView().setVisibility(View.GONE);
		campusHeadView = new CampusPtrHeadView(this);
		listView.getRefreshableView().addHeaderView(campusHeadView);

		// 先尝试从topic_schoolid取参数
		schoolId = this.getIntent().getStringExtra("topic_schoolid");
		campusName = this.getIntent().getStringExtra("campusname");
		// The bundle is consulted only when both plain extras are empty; if just one is present
		// the page goes on with it.
		if (TextUtils.isEmpty(schoolId) && TextUtils.isEmpty(campusName)) {
			// 尝试从bizparam取参数
			final Bundle bizparam = this.getIntent().getBundleExtra("bizparam");
			if (bizparam == null) {
				// 2个参数都没有，结束页面
				showParamError();

				// Returning here leaves the title and header unfilled, since the activity is
				// already finishing.
				return;
			}
			// If schoolid was stored as an int, the string read gives nothing, so it is read again
			// as an int. A missing key leaves the id empty, which fails the check below.
			try {
				schoolId = bizparam.getString("schoolid");
				if (TextUtils.isEmpty(schoolId) && bizparam.containsKey("schoolid")) {
					schoolId = bizparam.getInt("schoolid") + "";
				}
			} catch (Exception e) {
				schoolId = bizparam.getInt("schoolid") + "";
			}
			campusName = bizparam.getString("schoolname");

			// 2个参数有一个不合法，结束页面
			if (TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(campusName)) {
				showParamError();

				return;
			}
		}

		titleBar.setTitleText(getString(R.string.school_des));
		campusHeadView.headText.setText(campusName);
		campusHeadView.logoView.setImageResource(R.drawable.school_avata);
		if (!TextUtils.isEmpty(schoolId) && resIds != null && resIds.length > 0) {
			// The school id picks one of the background images, for example "1024" gives 1024 % 3
			// = 1 and so resIds[1].
			campusHeadView.headContainer.setBackgroundResource(resIds[Integer.parseInt(schoolId) % 3]);
		}
	}

	private void showParamError() {
		toast("参数错误", Toast.LENGTH_SHORT);
		finish();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// Taps on the user table are handled by onClick in this class.
		campusHeadView.userTable.setOnClickListener(this);
	}

	@Override
	@Background
	protected void refreshMessageList(final String fromId, final String toId,
			final boolean isAppend) {
		try {
			final CampusTopicListRes topicList = topicService
					.getOneSchoolTopicList(fromId, toId, schoolId);
			afterGetTopicList(topicList, isAppend);
		} catch (final ServiceException e) {
			// 出异常，把进度框取消
			afterGetTopicList(null, false);

			// The progress state is reset first, then the exception is logged instead of being
			// passed on to the default uncaught exception handler.
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterGetTopicList(final CampusTopicListRes topicList,
			boolean isAppend) {
		// The refresh indicator is stopped first, so it also stops when the request failed or
		// returned nothing.
		listView.onRefreshComplete();

		if (topicList == null || topicList.data == null) {
			return;
		}

		if (topicList.errno == 0) {
			if (topicList.data.topiclist != null) {
				this.isLast = topicList.data.topiclist.islast;
				// "N" means more pages follow, so a loading footer is shown to fetch the next one;
				// any other value removes it.
				if ("N".equals(isLast)) {
					if (topicList.data.topiclist != null) {
						listView.addFooterLoadingView();
					}

				} else {
					listView.removeFooterLoadingView();
				}

				adapter.updateMessageList(topicList.data.topiclist.topicinfo,
						isAppend, "Person_Index_MyTopic_key", false);
				addHeaderIfEmpty();

				// Only a fresh load, not an appended page, jumps the list back to its top.
				if (!isAppend) {
					listView.getRefreshableView().setSelection(0);
				}
			}
			// The avatar row is rebuilt from scratch on every successful response, or hidden when
			// it must not show.
			boolean isWhite = themeManager.isWhite();
			// 当isWhite为true时才显示
			if (isWhite && topicList.data.userlist != null
					&& topicList.data.userlist.userinfo != null) {
				campusHeadView.userList.removeAllViews();
				campusHeadView.userLayout.setVisibility(View.VISIBLE);

				// 一行能放下的头像个数
				int perLine = (int) (campusHeadView.userList.getMeasuredWidth() / getResources()
						.getDimension(R.dimen.item_width));
				List<CampusUser> userinfo = topicList.data.userlist.userinfo;
				if (userinfo.size() > perLine) {
					// 只保留一行能放下的头像
					userinfo = userinfo.subList(0, perLine);
				}
				fillUserAvatars(campusHeadView.userList, userinfo);
			} else {
				campusHeadView.userLayout.setVisibility(View.GONE);
			}
		} else {
			// A non-zero errno leaves the list unchanged and shows the server's message.
			toast(topicList.errmsg, Toast.LENGTH_SHORT);
		}
	}

	private void fillUserAvatars(LinearLayout container,
			List<CampusUser> userList) {
		// Each user gets a fresh item view with avatar, name and a click listener for that user,
		// appended in list order.
		for (int i = 0; i < userList.size(); i++) {
			CampusUser user = userList.get(i);

			View view = LayoutInflater.from(this).inflate(
					R.layout.campus_user_item, null);
			SimpleDraweeView headImg = (SimpleDraweeView) view
					.findViewById(R.id.userHeadImg);
			TextView userName = (TextView) view.findViewById(R.id.userName);
			headImg.setImageURI(Uri.parse(user.user_icon));
			userName.setText(user.user_name);

			view.setOnClickListener(new CampusUserClickListener(this, user));

			container.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.campus_user_tx:
			// The schoolid and campusname extras sent here are the ones CampusUserListActivity
			// reads in afterViews.
			Intent intent = new Intent(this, CampusUserListActivity_.class);
			intent.putExtra("schoolid", schoolId);
			intent.putExtra("campusname", campusName);
			startActivity(intent);
			MobclickAgent.onEvent(getApplicationContext(), "benxiaoxuesheng");
			break;

		default:
			// Clicks on any other view go to the base class.
			super.onClick(v);
			break;
		}
	}
}
