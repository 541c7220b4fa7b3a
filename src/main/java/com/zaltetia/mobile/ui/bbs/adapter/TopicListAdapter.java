package com.zaltetia.mobile.ui.bbs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.biz.location.LocationUtil;
import com.zaltetia.mobile.model.res.bbs.MovieInfo;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.ui.bbs.person.adapter.PersonCacheManager;
import com.zaltetia.mobile.ui.bbs.view.MovieItemView;
import com.zaltetia.mobile.ui.bbs.view.TopicItemView;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;
import com.zaltetia.mobile.widget.timeutil.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表的适配器
 * Rows are topics (TopicItemView) or movies (MovieItemView, for a MovieInfo row).
 */
public class TopicListAdapter extends BaseAdapter {

    private static final int TYPE_TOPIC = 0;
    private static final int TYPE_MOVIE = 1;

    protected Context context;
    /**
     * listType 1 adds "回复" after the elapsed time.
     */
    protected int listType;
    /**
     * A top list shows the rank ("No.1" ...) in place of the flag.
     */
    protected boolean topList;
    /**
     * A nearby list hides the flag and, in the white theme, shows each topic's distance.
     */
    protected boolean nearby;
    protected List<TopicInfo> topics = new ArrayList<TopicInfo>();

    public TopicListAdapter(Context context) {
        this(context, 0);
    }

    public TopicListAdapter(Context context, boolean topList) {
        this(context, 0);
        this.topList = topList;
    }

    public TopicListAdapter(Context context, int listType) {
        this.context = context;
        this.listType = listType;
    }

    public void isNearbyTopic(boolean isNearbyTopic) {
        this.nearby = isNearbyTopic;
    }

    /**
     * A null list changes nothing. reachFoot appends a page, otherwise the list is replaced. A
     * non-empty cacheKey hands the list to the person cache under that key. isHomeTopicList marks
     * the lists that would show unsent local posts in front; TaskManager keeps none.
     */
    public void updateDataList(List<? extends TopicInfo> topics, boolean reachFoot,
            String cacheKey, boolean isHomeTopicList) {
        if (topics != null) {
            if (!reachFoot) {
                this.topics.clear();
                this.topics.addAll(topics);
            } else {
                this.topics.addAll(topics);
            }
            notifyDataSetChanged();
            if (!TextUtils.isEmpty(cacheKey)) {
                PersonCacheManager.getInstance().initPersonIndexMsgList(cacheKey, this.topics);
            }
        }
    }

    /**
     * 刷新本地任务
     * Redraws the rows after a post was handed to TaskManager. TaskManager keeps no list of unsent
     * posts, so there are none to put in front.
     */
    public void updateForLocalTask() {
        notifyDataSetChanged();
    }

    /**
     * 刷新指定位置
     */
    public void updateViewAtPosition(int position, TopicInfo topic) {
        topics.set(position, topic);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public TopicInfo getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return topics.get(position) instanceof MovieInfo ? TYPE_MOVIE : TYPE_TOPIC;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicInfo topic = topics.get(position);
        if (topic instanceof MovieInfo) {
            MovieItemView movieView = convertView == null ? new MovieItemView(context) : (MovieItemView) convertView;
            movieView.refreshUI((MovieInfo) topic);
            showRanking(movieView.topRankingView, movieView.flagView, position);
            return movieView;
        }
        TopicItemView itemView;
        if (convertView == null) {
            int padding = (int) context.getResources().getDimension(R.dimen.topic_item_horizontal_margin);
            itemView = new TopicItemView(context);
            FrameLayout frameLayout = new FrameLayout(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = padding;
            params.topMargin = padding;
            params.rightMargin = padding;
            frameLayout.addView(itemView, params);
            convertView = frameLayout;
        } else {
            itemView = (TopicItemView) ((FrameLayout) convertView).getChildAt(0);
        }
        itemView.refreshUI(topic);
        if (listType == 1) {
            itemView.timeFlagView.setText(TimeUtil.getPassedPostTime(topic.time) + "回复");
        } else {
            itemView.timeFlagView.setText(TimeUtil.getPassedPostTime(topic.time));
        }
        itemView.failStateView.setVisibility(View.GONE);
        if (nearby) {
            itemView.flagView.setVisibility(View.INVISIBLE);
        }
        // Distance from the last known location to the topic's topic_x/topic_y.
        if (nearby && TimeInfoUtil.getInstance(context).isWhite()) {
            itemView.locationButton.setVisibility(View.VISIBLE);
            itemView.locationButton.tabText.setText(LocationUtil.getDistance(
                    LocationService.getInstance(context.getApplicationContext()).getCachedLocation(),
                    topic.topic_x, topic.topic_y));
        } else {
            itemView.locationButton.setVisibility(View.GONE);
        }
        showRanking(itemView.topRankingView, itemView.flagView, position);
        return convertView;
    }

    /**
     * Rank is 1-based: position 0 shows "No.1".
     */
    private void showRanking(View rankingView, View flagView, int position) {
        if (topList) {
            rankingView.setVisibility(View.VISIBLE);
            ((TextView) rankingView).setText("No." + (position + 1));
            flagView.setVisibility(View.GONE);
        } else {
            rankingView.setVisibility(View.GONE);
        }
    }
}
