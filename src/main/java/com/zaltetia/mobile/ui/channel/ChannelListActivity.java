/*
 * Shows the channel groups from the tab config and refreshes that config from the server on entry.
 * afterViews sets up the services and adapter, shows a progress dialog and calls updateConfig,
 * which works on a background thread, saves a successful config and passes the result to
 * afterSyncConfig on the UI thread, which closes the dialog and reloads tabItems.
 * orderOrUnOderAttr follows the same background then UI path and, on success, runs updateConfig
 * again. The back key and both title bar buttons leave through backToMain.
 */
package com.zaltetia.mobile.ui.channel;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.config.ConfigService;
import com.zaltetia.mobile.biz.config.res.TabConfigRes;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "channel_list_layout")
public class ChannelListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

	@ViewById(resName = "channelListView")
	protected ListView channelListView;
	private TabConfigUtils tabConfigUtils;
	private List<TabItem> tabItems;
	private GroupListAdapter groupAdapter;
	private ConfigService configService;

	private PreferenceStore preferenceStore;

	private UserDataService userDataService;

	@AfterViews
	protected void afterViews() {
		tabConfigUtils = new TabConfigUtils(getApplicationContext());
		// tabItems is read from the locally saved config first and replaced only after
		// updateConfig succeeds.
		this.tabItems = this.tabConfigUtils.getTabConfigList();
		
		this.preferenceStore = PreferenceStore.getInstance(getApplicationContext());
		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		// The preference is looked up with the current user's id as its key; an empty value shows
		// the right title button here and, in backToMain, restarts the main screen.
		String userid = this.preferenceStore.getString(this.userDataService.getUserInfo().userid);
		if(TextUtils.isEmpty(userid)){
			this.titleBar.getRightNaviView().setVisibility(View.VISIBLE);
		}else{
			this.titleBar.getRightNaviView().setVisibility(View.GONE);
		}

		this.configService = new ConfigService(getApplicationContext());
		this.groupAdapter = new GroupListAdapter(getApplicationContext());
		this.channelListView.setAdapter(groupAdapter);
		bindClickListeners();
		showProgressDialog("");
		// The dialog shown here is closed by afterSyncConfig, which updateConfig calls on success
		// and on ServiceException.
		updateConfig();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean returnval = false;

		// Back is consumed and sent through backToMain, so it takes the same exit path as the
		// title bar buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToMain();
			returnval = true;
		} else {
			returnval = super.onKeyDown(keyCode, event);
		}

		return returnval;
	}

	private void bindClickListeners() {
		this.titleBar.getLeftNaviView().setOnClickListener(this);
		this.titleBar.getRightNaviView().setOnClickListener(this);
		this.channelListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two navigation image ids are handled; a click from any other view does nothing.
		switch (v.getId()) {
		case R.id.left_navi_img:
		case R.id.right_navi_img:
			backToMain();
			break;
		}
	}

	private void backToMain() {
		String userid = this.preferenceStore.getString(this.userDataService.getUserInfo().userid);
		if(TextUtils.isEmpty(userid)){
			// makeRestartActivityTask relaunches MainActivity_ as the root of a fresh task; finish
			// runs in both cases.
			Intent intent = Intent.makeRestartActivityTask(new ComponentName(this, MainActivity_.class));
			startActivity(intent);
		}
		this.finish();
	}

	@Background
	protected void orderOrUnOderAttr(TextView orderView, String attr) {
		BaseResModel baseResModel = null;
		try {
			// A selected orderView calls unOrderAttr, an unselected one orderAttr.
			if (orderView.isSelected()) {
				baseResModel = configService.unOrderAttr(attr);
			} else {
				baseResModel = configService.orderAttr(attr);
			}
			afterOrderAttr(orderView, baseResModel);
		} catch (ServiceException se) {
			// The UI step still runs with null so the progress dialog closes, then the error is
			// logged.
			this.afterOrderAttr(orderView, null);
			se.printStackTrace();
		}
	}

	@UiThread
	protected void afterOrderAttr(TextView orderView, BaseResModel baseResModel) {
		dismissProgressDialog();
		// A null result, passed after a ServiceException, only closes the dialog.
		if (baseResModel != null) {
			if (baseResModel.errno == 0) {
				// The label is chosen from the old state before it flips: a selected view becomes
				// unselected and reads "订阅", an unselected one becomes selected and reads "退订";
				// the config is then fetched again.
				orderView.setText(orderView.isSelected() ? "订阅" : "退订");
				orderView.setSelected(!orderView.isSelected());
				showProgressDialog("");
				updateConfig();
			} else {
				toast(baseResModel.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Background
	protected void updateConfig() {
		TabConfigRes tabConfigRes = null;
		try {
			tabConfigRes = configService.getLeftAttrConf();
			// Only a non-null result with errno 0 is saved; the result, null or failed included,
			// is then handed to the UI step.
			if (tabConfigRes != null && tabConfigRes.errno == 0) {
				tabConfigUtils.saveTabConfig(tabConfigRes.data);
			}
			afterSyncConfig(tabConfigRes);
		} catch (ServiceException se) {
			this.afterSyncConfig(null);
			se.printStackTrace();
		}
	}

	@UiThread
	protected void afterSyncConfig(TabConfigRes tabConfigRes) {
		dismissProgressDialog();
		if (tabConfigRes != null) {
			if (tabConfigRes.errno == 0) {
				// tabItems is read back from what was just saved, then the adapter is told to
				// redraw.
				this.tabItems = this.tabConfigUtils.getTabConfigList();
				this.groupAdapter.notifyDataSetChanged();
			} else {
				toast(tabConfigRes.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent groupDetailIntent = new Intent(this.getApplicationContext(), GroupDetailActivity.class);
		// position indexes tabItems directly, so the adapter's rows must be in the same order as
		// that list.
		groupDetailIntent.putExtra("tabItem", this.tabItems.get(position));
		this.startActivity(groupDetailIntent);
	}

}
