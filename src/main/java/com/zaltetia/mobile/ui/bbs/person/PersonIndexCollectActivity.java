/*
 * Collection list screen built on PersonCommonActivity. It titles the screen, loads collected
 * topics page by page through PersonSettingService in a @Background method, and returns them on
 * the UI thread under the key "Person_Index_Collect_key". On start it redraws the list when
 * PersonCacheManager's refresh flag for that key is true, and on destroy it clears that key's
 * cached data.
 */
package com.zaltetia.mobile.ui.bbs.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.presonsetting.collect.CollectionInfo;
import com.zaltetia.mobile.model.res.presonsetting.collect.CollectionListRes;
import com.zaltetia.mobile.ui.bbs.person.adapter.PersonCacheManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 个人中心->收藏列表
 */
@EActivity
public class PersonIndexCollectActivity extends PersonCommonActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow the base onCreate, which looks up titleBar.
        afterInflat();
    }


    protected void afterInflat() {
        titleBar.setTitleText(getString(R.string.my_collection_desc));
    }
    
    
    @Override
    protected void onStart() {
    		super.onStart();
    		// A missing flag counts as false, and the list is not redrawn.
    		Boolean flag = PersonCacheManager.getInstance().refreshFlags.get("Person_Index_Collect_key");
    		if(flag != null && flag){
    			adapter.notifyDataSetChanged();
    			// The empty header is restored only when the redraw leaves no items.
    			if (adapter.getCount() <= 0) {
    				addHeaderIfEmpty();
    			}
    		}
    }

    @Background
    void refreshCollectList(String lastId, boolean isLoadMore) {
        // Runs off the main thread because of @Background; lastId is the paging cursor supplied by
        // the base class.
        CollectionListRes res = new PersonSettingService(this).getCollectionList(lastId, 1);
        if(res == null) {
        	return;
        }
        // A failed response shows errmsg. A successful one without data or collectinfo is dropped
        // without touching the list.
        if (!ResponseUtils.isResponseSucess(res)) {
            toast(res.errmsg, Toast.LENGTH_LONG);
            // A failed load still stops the pull-to-refresh indicator.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            });
        } else if (res.data == null || res.data.collectinfo == null) {
        	return;
        } else {
            afterRefreshTopicList(toTopicList(res.data.collectinfo), isLoadMore, res.data.islast);
        }
    }
    
    /**
     * Unwraps each CollectionInfo to its topic, skipping null entries and entries without
     * topicinfo, so the result can be shorter than the input.
     */
    private List<TopicInfo> toTopicList(List<CollectionInfo> data) {
    	if (data == null) {
    		return null;
    	}
    	
    	List<TopicInfo> result = new CopyOnWriteArrayList<TopicInfo>();
    	for (CollectionInfo info : data) {
    		if (info == null || info.topicinfo == null) {
    			continue;
    		}
    		result.add(info.topicinfo);
    	}
    	
		return result;
	}


    @UiThread
	void afterRefreshTopicList(List<TopicInfo> topicList, boolean isLoadMore, String isLast) {
		super.afterRefreshTopicList(topicList, isLoadMore, isLast, "Person_Index_Collect_key");
    }

    @Override
    protected void preLoadListData(String lastId, boolean isLoadMore) {
        // Called by the base class for pull-to-refresh, end-of-list paging and result code 4 from
        // the detail page.
        refreshCollectList(lastId, isLoadMore);
    }
    
    @Override
  	protected void onDestroy() {
  		super.onDestroy();
  		
  		//清除缓存数据
  		com.zaltetia.mobile.ui.bbs.person.adapter.PersonCacheManager.getInstance().clearPersonIndexMsg("Person_Index_Collect_key");
  	}
}
