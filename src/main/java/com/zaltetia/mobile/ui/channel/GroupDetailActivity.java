/*
 * Hosts a group's topic list fragment for a TabItem. The item comes either directly from the
 * "tabItem" extra or from an "attr" value in the "bizparam" bundle, looked up through
 * TabConfigUtils. When no item can be resolved the activity closes itself.
 */
package com.zaltetia.mobile.ui.channel;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.config.res.TabItem;
import com.zaltetia.mobile.main.tab.TabConfigUtils;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;
import com.zaltetia.mobile.ui.bbs.group.GroupTopicListFragment_;

public class GroupDetailActivity extends BaseFragmentActivity {
	private TabConfigUtils tabConfigUtils;
	private boolean attrLaunched = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_detail);
		
		tabConfigUtils = new TabConfigUtils(getApplicationContext());
		
		GroupTopicListFragment_ newFragment = new GroupTopicListFragment_();
		TabItem item = (TabItem) getIntent().getSerializableExtra("tabItem");
		String tabItemAttr = getIntent().getStringExtra("tabItemId");
		
		if(item == null) {
			// Marks the attr-based launch path, which decides below whether attr 19 closes the
			// screen.
			attrLaunched = true;
			Bundle bizBundle = getIntent().getBundleExtra("bizparam");
			String bizParam = bizBundle != null ? bizBundle.getString("attr") : null;
			if(!TextUtils.isEmpty(bizParam))
				item = tabConfigUtils.findTabItemByAttr(bizParam);
			
			// An empty or unknown attr leaves nothing to show, so the activity ends before any
			// fragment work.
			if(item == null) {
				finish();
				return;
			}
			// On this path any "tabItemId" extra is replaced by the resolved item's attr.
			tabItemAttr = item.attr;
		}
		
		// For attr 19 no fragment is added. An attr-based launch finishes here, while a direct
		// launch stays on the bare layout.
		if("19".equalsIgnoreCase(tabItemAttr)) {
			if(attrLaunched)
				finish();
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("tabItem", item);
			bundle.putString("tabItemId", tabItemAttr);
			newFragment.setArguments(bundle);
			// After recreation the fragment manager restores the earlier fragment into the
			// container, so a new one is added only when the container is empty.
			if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.fragmentContainer, newFragment)
						.commitAllowingStateLoss();
			}
		}
	}
}
