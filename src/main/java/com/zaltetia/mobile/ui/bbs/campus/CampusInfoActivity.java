/*
 * Shows one school's page: a header with its name, a background picked from the school id and a
 * strip of its students, above a pull-to-refresh list of the school's topics. initViews reads the
 * school id and name from intent extras, or from a bizparam Bundle when both extras are empty, and
 * closes the screen when they cannot be found. refreshMessageList fetches a page of topics and
 * afterGetTopicList applies it on the UI thread, filling both the topic list and the student
 * strip. Tapping a student opens that user's page, and the header's student link opens the full
 * student list.
 */
package com.zaltetia.mobile.ui.bbs.campus;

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
import com.zaltetia.mobile.ui.bbs.BasePtrListActivity;
import com.zaltetia.mobile.ui.bbs.CampusPtrHeadView;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(resName = "ptr_list_layout")
public class CampusInfoActivity extends BasePtrListActivity implements
		View.OnClickListener {
	private String schoolId;
	private String campusName;
	private TimeInfoUtil appHelper;
	// 大学简介界面
	protected CampusPtrHeadView campusHeadView;

	@Override
	protected void afterViews() {
		extractArray(R.array.campus_bg_array);
		super.afterViews();
	}
	@Override
	protected void updateEmptyViewTx(TextView tipTextView,ImageView imageView,Button button) {
		// The empty-state text and icon change, and the button is hidden, only when emptyHeader
		// exists. Otherwise these views keep what they had.
		if (emptyHeader != null) { 
			tipTextView.setText("这个大学竟然还没有人发黑白！");
			imageView.setBackgroundResource(R.drawable.icon_empty_exception);
			button.setVisibility(View.INVISIBLE);

		}
	}

	@Override
	protected void initViews() {
		MobclickAgent.onEvent(getApplicationContext(), "daxuezhuye");
		appHelper = TimeInfoUtil.getInstance(getApplicationContext());
		titleBar = (TitleBar) this.findViewById(R.id.titlebar);
		titleBar.getRightNaviView().setVisibility(View.GONE);
		campusHeadView = new CampusPtrHeadView(this);
		topicList.getRefreshableView().addHeaderView(campusHeadView);
		schoolId = getIntent().getStringExtra("topic_schoolid");
		campusName = getIntent().getStringExtra("campusname");
		// Intent extras take priority. The bizparam Bundle is read only when both extras are
		// empty, so when just one extra is set, no fallback or check runs.
		if(TextUtils.isEmpty(schoolId) && TextUtils.isEmpty(campusName)){			
			Bundle param = getIntent().getBundleExtra("bizparam");
			if (param == null) {
				showParamError();
				// Returns right after finish so the rest of the setup does not run without ids.
				return;
			}
			// 获取schoolid
			try{
				// The id may be stored as a String or an int. getString yields null for an int
				// value, so getInt is tried next. A missing key leaves the id empty, which fails
				// the empty check below.
				schoolId = param.getString("schoolid");
				if(TextUtils.isEmpty(schoolId) && param.containsKey("schoolid")){
				schoolId = ""+param.getInt("schoolid");
				}
			}catch (Exception e) {
				// If the string read throws, the int read is used instead. A missing key then
				// yields "0", which passes the empty check below.
				schoolId = ""+param.getInt("schoolid");
			}
			campusName = param.getString("schoolname");
			if (TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(campusName)) {
				showParamError();
				return;
			}			
		}
		
		// 标题
		titleBar.setTitleText(getString(R.string.school_des));
		campusHeadView.tipText.setText(campusName);
		campusHeadView.logoView.setImageResource(R.drawable.school_avata);
		if(!TextUtils.isEmpty(schoolId)){
			if(tabResIds != null && tabResIds.length>0){
				// Picks one of three backgrounds from the numeric id: "10" gives 10 % 3 = 1, so
				// tabResIds[1]. The id must parse as an int, and the array needs at least three
				// entries.
				campusHeadView.headContainer.setBackgroundResource(tabResIds[Integer.parseInt(schoolId)%3]);
			}
		}
	}
	
	private void showParamError(){
		toast("参数错误", Toast.LENGTH_SHORT);
		finish();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		campusHeadView.userTxView.setOnClickListener(this);
	}

	@Override
	@Background
	protected void refreshMessageList(String firstId, String lastId,
			boolean isNext) {
		try {
			// Any ServiceException is caught below, so the only way the outcome reaches the screen
			// is through afterGetTopicList.
			CampusTopicListRes respond = topicService.getOneSchoolTopicList(
					firstId, lastId, schoolId);
			afterGetTopicList(respond, isNext);
		} catch (ServiceException e) {
			// Stop the spinner and log the error; it is not rethrown.
			afterGetTopicList(null, false);
			e.printStackTrace();
		}
	}
	@UiThread
	protected void afterGetTopicList(CampusTopicListRes respond, boolean isNext){
		// Stopped first so the spinner ends even for a null response, which otherwise changes
		// nothing.
		topicList.onRefreshComplete();
		if (respond != null && respond.data != null) {
			if (respond.errno == 0) {
				if (respond.data.topiclist != null) {
					isLast = respond.data.topiclist.islast;
					// "N" means more pages follow, so a loading footer is added; any other value
					// removes it.
					if ("N".equals(isLast) && respond.data.topiclist != null) {
						topicList.addFooterLoadingView();
					} else {
						topicList.removeFooterLoadingView();
					}
					
					adapter.updateDataList(respond.data.topiclist.topicinfo,
							isNext, "Person_Index_MyTopic_key", false);
					addHeaderIfEmpty();
					// isNext false is a fresh load, so the list jumps back to the top.
					if (!isNext){
						topicList.getRefreshableView().setSelection(0);
					}
				}
				if (respond.data.userlist != null
						&& respond.data.userlist.userinfo != null) {
					// Cleared before refilling so repeated loads do not stack students.
					campusHeadView.userListView.removeAllViews();
					campusHeadView.userLayout.setVisibility(View.VISIBLE);
					// Counts how many students fit in one row. A 720 px strip with 160 px items
					// gives 4.5, cut to 4, and a width of 0 gives 0, so no students are shown.
					int count = (int) (campusHeadView.userListView.getMeasuredWidth() / getResources()
							.getDimension(R.dimen.item_width));
					List<CampusUser> userList  = respond.data.userlist.userinfo;
					if(userList.size() > count){
						userList = userList.subList(0, count);
					}
					fillUserViews(campusHeadView.userListView, userList);
				} else {
					campusHeadView.userLayout.setVisibility(View.GONE);
				}
			} else {
				// A non-zero errno leaves both lists as they are and shows the server message.
				toast(respond.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}
	/**
	 * 填充用户
	 * @param viewLayout
	 * @param list
	 */
	private void fillUserViews(LinearLayout viewLayout,
			List<CampusUser> list) {
		// Builds one row per user, in list order. Each row captures its own final user, so a click
		// opens that user's page by id.
		int count = list.size();
			for (int i = 0; i < count; i++) {
				final CampusUser user = list.get(i);
				View child = LayoutInflater.from(this).inflate(R.layout.campus_user_item, null);
				SimpleDraweeView userHeadImg = (SimpleDraweeView) child
						.findViewById(R.id.userHeadImg);
				TextView userNameTxView = (TextView) child
						.findViewById(R.id.userName);
				userHeadImg.setImageURI(Uri.parse(user.user_icon));
				userNameTxView.setText(user.user_name);
				// 点击跳转
				child.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CampusInfoActivity.this, OtherIndexActivity_.class);
						intent.putExtra("userid", user.user_id);
						startActivity(intent);
						
					}
				});
				viewLayout.addView(child);
			}
	}

	@Override
	public void onClick(View v) {
		// The student link passes schoolid and campusname, the same extra keys
		// CampusUserListActivity reads. Any other id goes to the base class.
		switch (v.getId()) {
		// 本校学生
		case R.id.campus_user_tx:
			Intent intent = new Intent(this,CampusUserListActivity_.class);
			intent.putExtra("schoolid", schoolId);
			intent.putExtra("campusname", campusName);
			startActivity(intent);
			MobclickAgent.onEvent(getApplicationContext(), "benxiaoxuesheng");
			break;
		default:
			super.onClick(v);
			break;
		}
	}

}
