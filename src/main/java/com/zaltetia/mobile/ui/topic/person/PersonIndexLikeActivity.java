/*
 * Shows the topics a user liked. preLoadListData calls refreshLikeList, which is annotated to run
 * in the background. It fetches with topicId and the constant 1, turns the LikeInfo entries into
 * TopicInfo and hands them to afterRefreshTopicList on the UI thread. updateEmptyView supplies
 * this screen's empty-state text and image and hides the button.
 */
package com.zaltetia.mobile.ui.topic.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.response.ResponseChecker;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.model.res.presonsetting.like.LikeInfo;
import com.zaltetia.mobile.model.res.presonsetting.like.LikeListRes;
import com.zaltetia.mobile.model.res.topic.TopicInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 个人主页->用户喜欢的话题
 */
@EActivity
public class PersonIndexLikeActivity extends PersonCommonActivity implements
        android.view.View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        afterInflat();
    }

    protected void afterInflat() {
        titleBar.setTitleText(getString(R.string.my_favorite_desc));
    }

    @Background
    void refreshLikeList(String topicId, boolean isLoadMore) {

        PersonSettingService service = new PersonSettingService(this);
        // A null response or missing data ends silently, and a failed response shows errmsg as a
        // long toast.
        LikeListRes res = service.getLikeList(topicId, 1);
        List<TopicInfo> topicList = null;
        if (res == null || res.data == null || res.data.likeinfo == null) {
        } else {
            if (ResponseChecker.isResponseSucess(res)) {
                topicList = toTopicList(res.data.likeinfo);
                afterRefreshTopicList(topicList, isLoadMore, res.data.islast);
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * A null list gives null, and null entries or entries without topicinfo are skipped. For
     * example, [a, null] gives [a.topicinfo].
     */
    private List<TopicInfo> toTopicList(List<LikeInfo> list) {
        List<TopicInfo> topicInfoList = null;
        if (list == null) {
        } else {
            topicInfoList = new CopyOnWriteArrayList<TopicInfo>();
            for (LikeInfo likeInfo : list) {
                if (likeInfo != null && likeInfo.topicinfo != null) {
                    topicInfoList.add(likeInfo.topicinfo);
                }
            }
        }
        return topicInfoList;
    }

    @UiThread
    void afterRefreshTopicList(List<TopicInfo> topicList, boolean isLoadMore, String islast) {
        // Passes an empty string as the key where the collect screen passes its named cache key.
        // This class has no onStart or onDestroy cache handling.
        super.afterRefreshTopicList(topicList, isLoadMore, islast, "");
    }

    @Override
    protected void updateEmptyView(TextView emptyText, ImageView emptyImg, Button button) {
        emptyText.setText("遇到喜欢的黑白就赞一个吧！让小心脏飞！");
        emptyImg.setBackgroundResource(R.drawable.icon_empty_like);
        // INVISIBLE hides the button but keeps its space, so the empty-state layout does not
        // shift.
        button.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void preLoadListData(String topicId, boolean isLoadMore) {
        refreshLikeList(topicId, isLoadMore);
    }
}
