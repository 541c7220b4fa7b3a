/*
 * Backs a topic list that holds server topics and, for the home list, locally pending posts placed
 * at the top. updateMessageList replaces the data or appends a page. mergeLocalTasks rebuilds the
 * pending topics from LocalTaskManager's unsuccessful post tasks and fills them with the current
 * user's profile. getView binds each topic into a recycled TopicItemView and switches the time
 * text, failure controls, distance, ranking badge and campus line according to listType, nearby
 * and listTag.
 */
package com.zaltetia.mobile.ui.topic.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.biz.location.LocationUtil;
import com.zaltetia.mobile.model.res.topic.TopicInfo;
import com.zaltetia.mobile.task.LocalTaskManager;
import com.zaltetia.mobile.task.PostTopicTask;
import com.zaltetia.mobile.task.TaskConstants;
import com.zaltetia.mobile.task.TopicDataConverter;
import com.zaltetia.mobile.ui.topic.person.adapter.PersonIndexCache;
import com.zaltetia.mobile.ui.topic.view.TopicItemView;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表的适配器
 * 
 */
public class TopicListAdapter extends BaseAdapter {

    protected final String tag = TopicListAdapter.class.getSimpleName();
    protected Context context;
    /**
     * 1 adds a reply suffix to the time text, and 3 shows the enter-time and major line. Other
     * values get neither.
     */
    protected int listType;
    protected List<TopicInfo> topics = new ArrayList<TopicInfo>();
    /**
     * The local topics added by the last merge, kept so the next merge can take them out before
     * adding the current ones.
     */
    private List<TopicInfo> unsentTopics = new ArrayList<TopicInfo>();
    private UserDataService userDataService;
    /**
     * Set through isNearbyTopic. It hides the flag and, with the white theme, shows the distance.
     */
    protected boolean nearby;
    /**
     * Only the three-argument constructor sets this, so the "topList" ranking badge can appear
     * only with that constructor.
     */
    private String listTag;

    protected LocationService locationService;

    public TopicListAdapter(Context context) {
        // The list type defaults to 0, so neither the reply suffix nor the campus line appears.
        this(context, 0);
    }

    /**
     * Unlike the two-argument constructor, this one sets up neither locationService nor
     * userDataService. getView's distance display and mergeLocalTasks use those services.
     */
    public TopicListAdapter(Context context, int listType, String listTag) {
        this.context = context;
        this.listType = listType;
        this.listTag = listTag;
    }

    public TopicListAdapter(Context context, int listType) {
        this.context = context;
        this.listType = listType;
        locationService = LocationService
                .getInstance(context.getApplicationContext());
        userDataService = new UserInfoFileServiceImpl(
                context.getApplicationContext());
    }

    public void isNearbyTopic(boolean isNearbyTopic) {
        this.nearby = isNearbyTopic;
    }

    public List<TopicInfo> getAdapterData() {
        return topics;
    }

    /**
     * A null list changes nothing. reachFoot appends a page. Otherwise the list is replaced, and
     * for the home list pending local posts are put in front. When cacheKey is present, the person
     * cache is seeded with the whole combined list.
     */
    public void updateMessageList(List<TopicInfo> topics, boolean reachFoot,
            String cacheKey, boolean isHomeTopicList) {
        if (topics != null) {
            if (!reachFoot) {
                this.topics.clear();
                this.topics.addAll(topics);
                if (isHomeTopicList) {
                    mergeLocalTasks();
                }
            } else {
                this.topics.addAll(topics);
            }
            notifyDataSetChanged();
            if (!TextUtils.isEmpty(cacheKey)) {
                PersonIndexCache.getInstance().initPersonIndexMsgList(cacheKey,
                        this.topics);
            }
        }
    }

    /**
     * 刷新本地任务
     */
    public void updateForLocalTask() {
        // Re-merges pending posts while keeping the server topics already loaded.
        mergeLocalTasks();
        notifyDataSetChanged();
    }

    private void mergeLocalTasks() {
        List<PostTopicTask> tasklist = LocalTaskManager.getInstance()
                .getUnSuccessTask(TaskConstants.TaskType.TASK_TYPE_POST_TOPIC);
        // A null task list leaves both topics and unsentTopics unchanged.
        if (tasklist != null) {
            List<TopicInfo> localTopics = new ArrayList<TopicInfo>();
            UserInfo user = userDataService.getUserInfo();
            for (PostTopicTask task : tasklist) {
                TopicInfo topic = TopicDataConverter.convertPostData2TopicInfo(task);
                topic.mPostTopicTask = task;
                // Pending posts are given the current user's profile so they show an author like
                // server topics do.
                topic.user_icon = user.icon_s;
                topic.user_name = user.nickname;
                topic.user_id = user.user_id;
                topic.user_sex = user.sex;
                topic.user_v = user.v;
                topic.topic_school = user.schoolname;
                localTopics.add(topic);
            }
            // Removes the previous merge's objects first. For example, if unsent was [A,B], topics
            // was [A,B,X] and the tasks now yield [B2,D], topics becomes [X] and then [B2,D,X].
            topics.removeAll(unsentTopics);
            // Drops any local topic that equals, by equals, one still in topics, so it is not
            // listed twice.
            localTopics.removeAll(topics);
            topics.addAll(0, localTopics);

            // Remembers exactly what was prepended, for the next merge to remove.
            unsentTopics.clear();
            unsentTopics.addAll(localTopics);
        }
    }

    /**
     * 刷新指定位置
     * 
     * @param position
     * @param topic
     */
    public void updateViewAtPosition(int position, TopicInfo topic) {
        // The position must lie within 0 to size-1, or set throws.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicItemView itemView;
        int padding = (int) context.getResources().getDimension(
                R.dimen.topic_item_horizontal_margin);
        if (convertView == null) {

            itemView = new TopicItemView(context);
            // The row has the same two shapes as in the top-10 adapter. Above API level 10 there
            // is a FrameLayout with margins, and otherwise the item is the row and the parent gets
            // the padding.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                FrameLayout frameLayout = new FrameLayout(context);
                convertView = frameLayout;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = padding;
                params.topMargin = padding;
                params.rightMargin = padding;
                frameLayout.addView(itemView, params);
            } else {
                convertView = itemView;
                parent.setPadding(padding, 0, padding, 0);
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                FrameLayout frameLayout = (FrameLayout) convertView;
                itemView = (TopicItemView) frameLayout.getChildAt(0);
            } else {
                itemView = (TopicItemView) convertView;
            }
        }
        TopicInfo topic = topics.get(position);
        itemView.refreshUI(topic);
        // For example, the time text reads "<elapsed>回复" for type 1, and just the elapsed text
        // otherwise.
        if (listType == 1) {
            itemView.timeFlagView.setText(ThemeManager
                    .getPassedPostTime(topic.time) + "回复");
        } else {
            itemView.timeFlagView.setText(""
                    + ThemeManager.getPassedPostTime(topic.time));
        }

        if (nearby) {
            itemView.flagView.setVisibility(View.INVISIBLE);
        }

        // State 2 shows the failure bar. Its resend and delete listeners are created again on
        // every bind, so a recycled row acts on its current topic.
        if (topic.postState == 2) {
            itemView.failStateView.setVisibility(View.VISIBLE);
            itemView.reSendView.setOnClickListener(new ReplyClickListener(
                    this, itemView, topic));
            itemView.deleteView.setOnClickListener(new RetryClickListener(this, topic));
        } else
            itemView.failStateView.setVisibility(View.GONE);

        // 设置定位
        if (ThemeManager.getInstance(context).isWhite() && nearby) {
            // The distance shows only with the white theme and a nearby list. It is measured from
            // the cached location to the topic's topic_x and topic_y.
            itemView.locationButton.setVisibility(View.VISIBLE);
            String distance = LocationUtil.getDistance(
                    locationService.getCachedLocation(), topic.topic_x,
                    topic.topic_y);
            itemView.locationButton.distanceView.setText(distance);
        } else {
            itemView.locationButton.setVisibility(View.GONE);
        }

        // Shows the rank from the position, so position 0 reads "No.1", and hides the flag.
        if ("topList".equals(listTag)) {
            itemView.topRankingView.setVisibility(View.VISIBLE);
            itemView.topRankingView.setText("No." + (position + 1));
            itemView.flagView.setVisibility(View.GONE);
        }

        // For type 3 the campus line joins enter_time and major, and it is blanked when major is
        // empty.
        if(listType == 3){
            if(!TextUtils.isEmpty(topic.major)){
                itemView.userCampusView.setText(topic.enter_time + topic.major);
            }else{
                itemView.userCampusView.setText("");
            }
        }
        
        return convertView;
    }

}
