/*
 * Activity that shows a ranked topic list and lets the user share the first topic from a title-bar
 * button. It loads either getTopTenList or getBeboreTopList, chosen by an istoday flag in the
 * launching intent's bizparam bundle. afterViews reads the flag after the superclass setup, and
 * getTopicList uses it to pick the service call. onClick builds share data from the adapter's
 * first item, using the topic's picture or the app icon.
 */
package com.zaltetia.mobile.ui.bbs;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.ui.bbs.adapter.TopicListAdapter;
import com.zaltetia.mobile.ui.bbs.person.MyBBSListActivity;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.EActivity;

@EActivity(resName="my_topiclist_layout")
public class Top10TopicListActivity extends MyBBSListActivity
{

    /**
     * Decides which list getTopicList fetches; it starts true, so with no bizparam bundle
     * getTopTenList is used.
     */
    private boolean todayOnly;

    public Top10TopicListActivity()
    {
        todayOnly = true;
    }

    protected void afterViews()
    {
        super.afterViews();
        Bundle bundle;
// With no bundle the flag stays true. With a bundle, only istoday "y" keeps it true; any other
// value, or none, breaks out of the block and sets it false. For example, "n" ends up with
// todayOnly false.
label0:
        {
            bundle = getIntent().getBundleExtra("bizparam");
            if (bundle != null)
            {
                if (!"y".equals(bundle.getString("istoday")))
                    break label0;
                todayOnly = true;
            }
            return;
        }
        todayOnly = false;
    }

    protected void initListAdapter()
    {
        adapter = new TopicListAdapter(this, true);
    }

    protected void updateTitleView()
    {
        // The title is a fixed string, and the right navigation image becomes the share button
        // handled in onClick.
        titleBar.getTitleTextView().setText("\u4ECA\u65E5Top10");
        titleBar.getRightNaviView().setImageResource(R.drawable.icon_share);
        titleBar.getRightNaviView().setVisibility(View.VISIBLE);
        titleBar.getRightNaviView().setOnClickListener(this);
    }

    protected TopicListRes getTopicList(String bbsID, String commentID, boolean isNext)
    {
        // bbsID, commentID and isNext are ignored, so every call fetches the complete ranking.
        if (todayOnly)
            return topicService.getTopTenList();
        else
            return topicService.getBeboreTopList();
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.right_navi_img:
            // Sharing needs at least one topic, so with an empty list the click does nothing.
            if (adapter.getCount() != 0)
            {
                TopicInfo topicInfo = adapter.getItem(0);
                ShareData shareOutData = buildShareContent();
                // fall back to the app icon when the topic has no share picture
                if (!TextUtils.isEmpty(topicInfo.getSharePicUrl()))
                    shareOutData.media = new UMImage(getApplicationContext(), topicInfo.getSharePicUrl());
                else
                    shareOutData.media = new UMImage(getApplicationContext(),
                            BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
                openShareDialogNew(shareOutData);
            }
            break;

        default:
            super.onClick(v);
            break;
        }
    }

    private ShareData buildShareContent()
    {
        // Reads item 0, so callers must first make sure the adapter is non-empty, as onClick does.
        TopicInfo topicInfo = adapter.getItem(0);
        ShareData shareOutData = new ShareData();
        shareOutData.shareType = "hottop";
        shareOutData.shareText = topicInfo.topic_content;
        // The title is a fixed string, while the share text, description and text all reuse the
        // first topic's content.
        shareOutData.title = "\u9ED1\u767D\u70ED\u95E8\u6392\u884C\u699C";
        shareOutData.description = topicInfo.topic_content;
        shareOutData.text = topicInfo.topic_content;
        return shareOutData;
    }
}
