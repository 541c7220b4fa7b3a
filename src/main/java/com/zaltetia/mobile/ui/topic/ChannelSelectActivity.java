/*
 * Shows the tab channels in a grid. It takes the configured tab list and falls back to the
 * built-in default list when the configuration yields none. The list is copied into tabItems
 * before the adapter and the click listener, both given this activity, are attached.
 */
package com.zaltetia.mobile.ui.topic;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltetia.mobile.R;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChannelSelectActivity extends BaseActivity {
	
	List<TabItem> tabItems = new ArrayList<TabItem>();
	private GridView gridView;
	private TextView emptyHintView;
	Picasso picasso;
	private TabConfigUtils tabManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_select_layout);
		picasso = Picasso.with(getApplicationContext());
		tabManager = new TabConfigUtils(getApplicationContext());
    	gridView = (GridView) findViewById(R.id.gridView);
		emptyHintView = (TextView) findViewById(R.id.textEmpty);
		List<TabItem> configlist = tabManager.getTabConfigList(true);
		List<TabItem> list;
		// Null and empty are treated alike, so an empty configuration still shows the default
		// channels.
		if(configlist == null || configlist.size() == 0) {
			list = TabConfigUtils.getDefaultTabList(getApplicationContext());
		} else {
			list = configlist;
		}
		tabItems.clear();
		tabItems.addAll(list);
    	gridView.setAdapter(new ChannelListAdapter(this));
		emptyHintView.setText(R.string.channel_empty_loadhint);
		gridView.setOnItemClickListener(new ChannelItemClickListener(this));
	}
	
	@Override
	public void onBackPressed() {
		// The cancel result is set before super.onBackPressed finishes the activity, so the caller
		// receives RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
		overridePendingTransition(-1, -1);
	}
	
	

}
