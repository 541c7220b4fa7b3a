/*
 * Activity listing the top ten topics, either today's list or an earlier one, depending on an
 * "istoday" flag read from the "bizparam" intent bundle. The title bar gets a share button.
 * Sharing uses the first listed topic's text and its medium picture, or the app icon when that
 * picture is missing.
 */
package com.zaltetia.mobile.ui.topic;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.share.model.ShareContent;
import com.zaltetia.mobile.model.res.topic.TopicInfo;
import com.zaltetia.mobile.model.res.topic.TopicListRes;
import com.zaltetia.mobile.ui.topic.adapter.TopicListAdapter;
import com.zaltetia.mobile.ui.topic.person.MyTopicListActivity;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.EActivity;

@EActivity(resName = "my_topiclist_layout")
public class Top10TopicListActivity extends MyTopicListActivity {

    private boolean mShowTodayOnly = true;//默认是true
    @Override
    protected void afterViews() {
        super.afterViews();
        //判断是否为今日数据
        Bundle bundle = getIntent().getBundleExtra("bizparam");
        if (bundle != null) {
            // Only the exact string "y" keeps today's list. Any other value, or a missing key,
            // switches to the earlier list; without a bundle the default stays in place.
            mShowTodayOnly = "y".equals(bundle.getString("istoday")) ? true : false;
        }
    }

    @Override
    protected void initListAdapter() {
    	adapter = new TopicListAdapter(this, 0, "topList");   
    }

    /*
     * 初始化导航条
     */
    @Override
    protected void updateTitleView() {
        titleBar.getTitleTextView().setText("今日Top10");
        titleBar.getRightNaviView().setBackgroundResource(R.drawable.icon_share);
        titleBar.getRightNaviView().setVisibility(View.VISIBLE);
        titleBar.getRightNaviView().setOnClickListener(this);
    }
    
    @Override
    protected TopicListRes getTopicList(String fromId, String toId, boolean isAppend){
    	TopicListRes topicList;
    	if(mShowTodayOnly){
    		topicList = topicService.getTopTenList();
    	}else{
    		topicList = topicService.getBeboreTopList();
    	}
    	return topicList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_navi_img:
                // With an empty list there is no first topic to share, so the click does nothing.
                if (adapter.getCount() == 0) {
                    return;
                }
                TopicInfo topicInfo = adapter.getItem(0);
                ShareContent shareContent = buildShareContent();
                // When the first topic has no medium picture URL, the app icon is decoded and used
                // as the share image instead.
                if (topicInfo == null || TextUtils.isEmpty(topicInfo.topic_pic_m)) {
                    shareContent.image = new UMImage(getApplicationContext(),
                            BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
                    openShareDialog(shareContent);
                } else {
                    shareContent.image = new UMImage(getApplicationContext(), topicInfo.topic_pic_m);
                    openShareDialog(shareContent);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private ShareContent buildShareContent() {
        // Reads item 0, so this relies on onClick having checked that the adapter is not empty;
        // the topic text fills content, summary and text.
        TopicInfo topicInfo = adapter.getItem(0);
        ShareContent shareContent = new ShareContent();
        shareContent.shareType = "hottop";
        shareContent.content = topicInfo.topic_content;

        shareContent.title = "示例热门排行榜";
        shareContent.summary = topicInfo.topic_content;
        shareContent.text = topicInfo.topic_content;
        return shareContent;
    }
}
