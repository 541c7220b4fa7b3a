/*
 * Lets the user pick a channel to post in and hands the choice back to the caller. The list comes
 * from TabConfigUtils, minus the entries with attr 18 and 19. Tapping a row sets
 * RESULT_CHANNEL_SELECTED, adds the "channelAttr" and "channelName" extras to the launching
 * intent, and finishes. Channel 17 first fetches the user's face status in the background and
 * stores it, then returns the channel, shows a pending notice or opens the authentication screen.
 * The back key and both title buttons finish with RESULT_CANCELED.
 */
package com.zaltetia.mobile.ui.channel;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.AuthenticateService;
import com.zaltetia.mobile.biz.authenticate.res.FaceAuthenticateRes;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.config.ConfigService;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.common.device.DeviceInfo;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.authenticate.FaceAuthenticateActivity_;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "post_channel_list_layout")
public class PostChannelListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static int REQUEST_CHANNEL_PICK = 0x0111;
	/**
	 * Result code set when a channel is chosen; the attr and title travel in the "channelAttr" and
	 * "channelName" extras.
	 */
	public static int RESULT_CHANNEL_SELECTED = 0x0112;
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	@ViewById(resName = "channelListView")
	protected ListView channelListView;
	private TabConfigUtils tabConfigUtils;
	/**
	 * Shared by the adapter, the order listener and onItemClick, so list positions and view tags
	 * all index this same filtered list.
	 */
	private List<TabItem> tabItems;
	private PostChannelAdapter adapter;
	private AuthenticateService authenticateService;
	private ConfigService configService;
	private PreferenceStore cacheStore;
	private UserDataService userDataService;
	
	@AfterViews
	protected void afterViews() {
		authenticateService = new AuthenticateService(getApplicationContext());
		tabConfigUtils = new TabConfigUtils(getApplicationContext());
		tabItems = tabConfigUtils.getTabConfigList();
		
		/* 移除 attr 为 18 和 19 的频道 */
		TabItem filterItem = new TabItem();
		// One probe instance is reused with its attr changed between calls. List.remove drops the
		// first element equal to it, so which rows disappear depends on TabItem's equality. The
		// list object returned by getTabConfigList is itself modified.
		filterItem.attr = "18";
		tabItems.remove(filterItem);
		filterItem.attr = "19";
		tabItems.remove(filterItem);
		
		cacheStore = PreferenceStore.getInstance(getApplicationContext());
		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		// The flag is read under the current user's id, and the right button is shown only when
		// that value is null or empty.
		String joinflag = cacheStore.getString(userDataService.getUserInfo().userid);
		/* 根据当前用户的缓存标记决定右侧按钮是否显示 */
		titleBar.getRightNaviView().setVisibility(TextUtils.isEmpty(joinflag) ? View.VISIBLE : View.GONE);
		
		configService = new ConfigService(getApplicationContext());
		adapter = new PostChannelAdapter();
		channelListView.setAdapter(adapter);
		bindListeners();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back reports a cancel instead of leaving the result unset; all other keys keep their
        	// default handling.
        	setResult(RESULT_CANCELED);
        	finish();
		    handled = true;
        } else {
        	handled = super.onKeyDown(keyCode, event);
        }
		return handled;
	}

	private void bindListeners() {
		titleBar.getLeftNaviView().setOnClickListener(this);
		titleBar.getRightNaviView().setOnClickListener(this);
		channelListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_navi_img:
			case R.id.left_navi_img:
				setResult(RESULT_CANCELED);
				finish();
				break;
		}
	}
	
	@Background
	protected void orderOrUnOderAttr(TextView view, String attr) {
		try {
			// isSelected stands for the current subscription state: a selected view calls
			// unOrderAttr, an unselected one calls orderAttr. A ServiceException is passed on as a
			// null result so the dialog still closes.
			afterOrderAttr(view, view.isSelected() ? configService.unOrderAttr(attr) : configService.orderAttr(attr));
		} catch (ServiceException e) {
			afterOrderAttr(view, null);
			e.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterOrderAttr(TextView view, BaseResModel res) {
		dismissProgressDialog();
		if(res != null) {
			if(res.errno == 0) {
				// The label is chosen from the old state before the flip. A selected view that has
				// just unsubscribed gets the subscribe label, then becomes unselected.
				view.setText(view.isSelected() ? "订阅" : "退订");
				view.setSelected(!view.isSelected());
				dismissProgressDialog();
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}
	
	@Background
	protected void postFaceAuthenticate() {
		try {
			// A ServiceException becomes a null result, so the progress dialog still closes.
			afterPostFaceAuthenticate(authenticateService.getFaceAuthenticate());
		} catch (ServiceException e) {
			afterPostFaceAuthenticate(null);
			e.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterPostFaceAuthenticate(FaceAuthenticateRes res) {
		dismissProgressDialog();
		// A null result or a non-zero errno only closes the dialog, with no message.
		if (res != null && res.errno == 0) {
			// 刷新颜值认证状态
			UserInfo userInfo = userDataService.getUserInfo();
			userInfo.beauty_status = res.data.status;
			userDataService.saveUserInfo(userInfo);
			// The branch uses the status read back from the store after saving it.
			int beauty_status = userDataService.getUserInfo().beauty_status;
			if (beauty_status == 0) {// 审核中
				toast("同学，你已提交身份认证申请，小助手正在加紧审核中，请稍候", Toast.LENGTH_LONG);
			} else if (beauty_status == 1) {// 已通过审核
				// Same result shape as onItemClick, with attr 17 and a fixed channel name.
				Intent intent = getIntent().putExtra("channelAttr", "17");
				intent = intent.putExtra("channelName", "校花校草");
				setResult(RESULT_CHANNEL_SELECTED, intent);
				finish();
			} else {// 未提交审核
				Intent intent = new Intent(PostChannelListActivity.this, FaceAuthenticateActivity_.class);
				// The picker stays open underneath, so the user can tap channel 17 again after
				// authenticating.
				startActivity(intent);
			}
		}
	}

	private final class PostChannelAdapter extends BaseAdapter {
		 @Override
	     public int getCount() {
	            return tabItems.size();
	     }

	     @Override
	     public Object getItem(int pos) {
	         return tabItems.get(pos);
	     }

	     @Override
	     public long getItemId(int pos) {
	            return pos;
	     }

	     @Override
	     public View getView(int position, View convertView, ViewGroup parent) {
	    	 	PostChannelItemView view = convertView == null ? new PostChannelItemView(getApplicationContext()) : (PostChannelItemView) convertView;
	            TabItem item = tabItems.get(position);
	            // Density 3 and above use the high-resolution logo URL.
	            String logoUrl = DeviceInfo.getDensity() >= 3 ? item.android_pic_high_w : item.android_pic_w;
	            if(!TextUtils.isEmpty(logoUrl))
	            	view.logo.setImageURI(Uri.parse(logoUrl));
	            view.channelName.setText(item.title);
	            // With three rows, row 0 is TOP, row 1 CENTER and row 2 BOTTOM. A single row is
	            // TOP because position 0 is tested first, and TYPE_NORMAL is never chosen here.
	            int type = position == 0 ? PostChannelItemView.TYPE_TOP : position == getCount() - 1 ? PostChannelItemView.TYPE_BOTTOM : PostChannelItemView.TYPE_CENTER;
	            view.setType(type);
	            return view;
	        }
	}
	
	private final class OrderClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if(v instanceof TextView) {
				TextView textView = (TextView) v;
				// The view's tag must hold an Integer index into tabItems; a missing tag fails
				// when it is unboxed.
				int index = (Integer) textView.getTag();
				showProgressDialog("");
				orderOrUnOderAttr(textView, tabItems.get(index).attr);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Channel 17 is returned only after the status check in afterPostFaceAuthenticate finds an
		// approved status.
		if("17".equals(tabItems.get(position).attr)) {
			showProgressDialog("");
			postFaceAuthenticate();
		} else {
			// The extras are added to the launching intent itself, which is then passed back as
			// the result data.
			Intent intent = getIntent().putExtra("channelAttr", tabItems.get(position).attr);
			intent = intent.putExtra("channelName", tabItems.get(position).title);
			setResult(RESULT_CHANNEL_SELECTED, intent);
			finish();
		}
	}
}
