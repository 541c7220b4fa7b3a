/*
 * Shows the topics a user has collected. preLoadListData calls refreshCollectList, which is
 * annotated to run in the background. It fetches a page, keeps only entries that carry a topic and
 * passes the result to afterRefreshTopicList on the UI thread with the key
 * "Person_Index_Collect_key". onStart re-renders when PersonIndexCache holds a true flag under
 * that key, and onDestroy clears that key's cache entry.
 */
package com.zaltetia.mobile.ui.topic.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.response.ResponseChecker;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.model.res.presonsetting.collect.CollectionInfo;
import com.zaltetia.mobile.model.res.presonsetting.collect.CollectionListRes;
import com.zaltetia.mobile.model.res.topic.TopicInfo;
import com.zaltetia.mobile.ui.topic.person.adapter.PersonIndexCache;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 个人主页->用户收藏的话题
 */
@EActivity
public class PersonIndexCollectActivity extends PersonCommonActivity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        afterInflat();
    }

    protected void afterInflat() {
        titleBar.setTitleText(getString(R.string.my_collection_desc));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A missing (null) or false flag skips the refresh. After a refresh, an adapter with no
        // rows gets the empty header.
        Boolean refresh = PersonIndexCache.getInstance().flags.get("Person_Index_Collect_key");

        if (refresh != null && refresh) {
            adapter.notifyDataSetChanged();
            if (adapter.getCount() <= 0) {
                addHeaderIfEmpty();
            }
        }
    }

    @Background
    void refreshCollectList(String topicId, boolean isLoadMore) {

        PersonSettingService service = new PersonSettingService(this);
        // Requests with topicId and the constant 1, while isLoadMore is only passed through. A
        // null response, missing data or a missing list ends silently, and a failed response shows
        // errmsg as a long toast.
        CollectionListRes res = service.getCollectionList(topicId, 1);
        List<TopicInfo> topicList = null;
        if (res == null || res.data == null || res.data.collectinfo == null) {
        } else {
            if (ResponseChecker.isResponseSucess(res)) {
                topicList = toTopicList(res.data.collectinfo);
                afterRefreshTopicList(topicList, isLoadMore, res.data.islast);
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * A null list gives null, and null entries or entries without topicinfo are dropped. For
     * example, [a, null, b with null topicinfo] gives [a.topicinfo].
     */
    private List<TopicInfo> toTopicList(List<CollectionInfo> list) {
        List<TopicInfo> topicInfoList = null;
        if (list == null) {
        } else {
            topicInfoList = new CopyOnWriteArrayList<TopicInfo>();
            for (CollectionInfo collectionInfo : list) {
                if (collectionInfo != null && collectionInfo.topicinfo != null) {
                    topicInfoList.add(collectionInfo.topicinfo);
                }
            }
        }
        return topicInfoList;
    }

    @UiThread
    void afterRefreshTopicList(List<TopicInfo> topicList, boolean isLoadMore, String islast) {
        // The key lets the base class tie this list to the PersonIndexCache entry that onStart and
        // onDestroy use.
        super.afterRefreshTopicList(topicList, isLoadMore, islast, "Person_Index_Collect_key");
    }

    @Override
    protected void preLoadListData(String topicId, boolean isLoadMore) {
        refreshCollectList(topicId, isLoadMore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache entry under this screen's key is cleared once the activity is destroyed, so it
        // does not outlive the screen.
        PersonIndexCache.getInstance().clearPersonIndexMsg("Person_Index_Collect_key");
    }

}
