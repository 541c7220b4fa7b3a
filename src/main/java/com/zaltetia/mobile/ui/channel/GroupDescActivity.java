/*
 * Shows a group's title, description and member list for the TabItem passed in the "tabItem"
 * extra. afterViews sets up the screen and shows a progress dialog. updateGroupDesc then fetches
 * the details through ConfigService off the UI thread. afterUpdateGroupDesc closes the dialog and
 * fills the description and member adapter on the UI thread. Tapping a member opens that user's
 * profile page, and the title bar's left button closes the activity.
 */
package com.zaltetia.mobile.ui.channel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.config.ConfigService;
import com.zaltetia.mobile.biz.config.res.AttrUser;
import com.zaltetia.mobile.biz.config.res.GetAttrDetailRes;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "group_desc_layout")
public class GroupDescActivity extends BaseActivity implements View.OnClickListener {
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	@ViewById(resName = "groupTitle")
	protected TextView groupTitle;
	@ViewById(resName = "groupDesc")
	protected TextView groupDesc;
	@ViewById(resName = "userListView")
	protected ListView userListView;
	private ConfigService configService;
	private GroupUserAdapter adapter;
	private TabItem tabItem;
	
	@AfterViews
	protected void afterViews() {
		// The service must exist before updateGroupDesc is called below, because the background
		// fetch reads this field.
		configService = new ConfigService(getApplicationContext());
		titleBar.getLeftNaviView().setOnClickListener(this);
		tabItem = (TabItem) getIntent().getSerializableExtra("tabItem");
		if(!TextUtils.isEmpty(tabItem.title))
			groupTitle.setText(tabItem.title + "小组");
		
		// The dialog stays up until afterUpdateGroupDesc runs, which happens on success, on an
		// error code and on ServiceException alike.
		showProgressDialog("");
		updateGroupDesc();
		
		// The adapter is created after the fetch starts. The result is handled by a task queued to
		// the UI thread, and that task cannot run until afterViews returns, so the adapter is in
		// place by then.
		adapter = new GroupUserAdapter();
		userListView.setAdapter(adapter);
		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position <= adapter.getCount()) {
					AttrUser user = (AttrUser) adapter.getItem(position);
					/* 启动ta人主页信息 */
	            	Intent intent = new Intent(GroupDescActivity.this, OtherIndexActivity_.class);
	            	// The profile screen receives only the member's userid.
	            	intent.putExtra("userid", user.userid);
	            	startActivity(intent);
				}
			}
		});
	}
	
	@Background
	protected void updateGroupDesc() {
		try {
			// On failure the null result still clears the progress dialog before the exception is
			// logged.
			afterUpdateGroupDesc(configService.getAttrDetail(tabItem.attr));
		} catch (ServiceException e) {
			afterUpdateGroupDesc(null);
			e.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterUpdateGroupDesc(GetAttrDetailRes res) {
		dismissProgressDialog();
		// A null result means the request threw, so the dialog is closed and nothing else on
		// screen changes.
		if(res != null) {
			if(res.errno == 0) {
				groupDesc.setText(res.data.desc);
				// With no members the list is hidden instead of being shown empty.
				if(res.data.bmlist.size() > 0) {
					adapter.updateUserListData(res.data.bmlist);
				} else {
					userListView.setVisibility(View.GONE);
				}
			} else {
				// A non-zero errno leaves the description unset and shows the server's own
				// message.
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			// Only the title bar's left image is registered with this listener.
			case R.id.left_navi_img:
				finish();
				break;
		}
	}
}
