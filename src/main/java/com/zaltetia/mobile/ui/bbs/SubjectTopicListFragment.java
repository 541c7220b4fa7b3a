/*
 * Topic list fragment for the school feed that shows a header of up to two recommended users above
 * the pull-to-refresh list and reloads when a topic post finishes. onCreate registers a local
 * receiver for the post-result action. On success it reloads the list after three seconds; on
 * failure it updates the adapter from local tasks and shows the reason. onDestroy unregisters the
 * receiver. The header is built in onCreateView or rebuilt by addTopHeadView, and onLoadSuccess
 * fills it from the response's recommend list. Every fetch asks for the school category for the
 * current user.
 */
package com.zaltetia.mobile.ui.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;
import com.zaltetia.mobile.ui.nearby.NearUserListActivity_;
import com.zaltetia.mobile.ui.user.widget.NearUserViewGroup;
import com.zaltetia.mobile.widget.InputMethodResizeLinearLayout;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class SubjectTopicListFragment extends HotTopicListFragment
    implements android.view.View.OnClickListener
{

    /**
     * Created and registered in onCreate; onDestroy unregisters it only when it is non-null.
     */
    private BroadcastReceiver postResultReceiver;
    /**
     * addTopHeadView replaces this header, so code must read the field each time instead of
     * keeping an older instance.
     */
    private NearUserViewGroup nearUserView;
    /**
     * Assigned in the subclass's onViewChanged and cleared again in its onDestroyView.
     */
    @ViewById(resName="listContainer")
    protected InputMethodResizeLinearLayout listContainer;

    public SubjectTopicListFragment()
    {
    }

    public void onCreate(Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);
        postResultReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent)
            {
                if ("com.zaltetia.campus.TOPIC_POST_RESULT".equals(intent.getAction()))
                {
                    // A missing postSuccess extra counts as a failed post.
                    boolean success = intent.getBooleanExtra("postSuccess", false);
                    // The reload is posted through the header view, so it runs on the main thread
                    // 3000 ms later; it calls onRefresh with a null argument.
                    if (success)
                        nearUserView.postDelayed(new Runnable() {

                            public void run()
                            {
                                onRefresh(null);
                            }

                        }, 3000L);
                    else
                    {
                        // The adapter is updated from local tasks before the reason extra is shown
                        // as a long toast.
                        topicAdapter.updateForLocalTask();
                        attachedActivity.toast(intent.getStringExtra("postResultReason"), Toast.LENGTH_LONG);
                    }
                }
            }

        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltetia.campus.TOPIC_POST_RESULT");
        // The receiver is registered with the application context's LocalBroadcastManager, so it
        // only gets broadcasts sent through that same manager; onDestroy must unregister from the
        // same one.
        LocalBroadcastManager.getInstance(attachedActivity.getApplicationContext()).registerReceiver(postResultReceiver, intentFilter);
    }

    public void onResume()
    {
        super.onResume();
        // Each resume updates the adapter from local tasks, so the list follows local tasks even
        // without a reload.
        topicAdapter.updateForLocalTask();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The root view is inflated only once and then reused, so the header is created and added
        // only on the first call. Because the parent is null, the layout's root layout parameters
        // are not applied.
        if (rootView == null)
        {
            rootView = (ViewGroup)inflater.inflate(R.layout.subject_topic_list, null);
            listView = (PullToRefreshListView)rootView.findViewById(R.id.subjectTopicList);
            nearUserView = new NearUserViewGroup(attachedActivity);
            nearUserView.titleText.setText(R.string.classmate_user_tip);
            nearUserView.subjectIcon.setVisibility(View.VISIBLE);
            // Headers go on the inner ListView from getRefreshableView, not on the pull-to-refresh
            // wrapper.
            listView.getRefreshableView().addHeaderView(nearUserView);
            nearUserView.titleLayout.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    Intent intent = new Intent(attachedActivity, NearUserListActivity_.class);
                    // FromActivity passes a fixed label string to the user list screen.
                    intent.putExtra("FromActivity", "\u65B0\u62A5\u5230\u7684\u540C\u5B66");
                    startActivity(intent);
                }

            });
        }
        return rootView;
    }

    void afterViews()
    {
        // Type 3 becomes both the default and the current type before the superclass setup, so the
        // first load uses it.
        defaultType = 3;
        listType = defaultType;
        pinnedEnabled = true;
        // The superclass setup is skipped once initialized is true, so binding the views again
        // does not repeat it.
        if (!initialized)
        {
            super.afterViews();
        }
    }

    protected void initViews()
    {
        super.initViews();
    }

    protected void addTopHeadView()
    {
        // The adapter is cleared before the header swap; on older Android versions addHeaderView
        // fails once a plain adapter is set.
        listView.setAdapter(null);
        // The old header is removed first, so repeated calls still leave exactly one header.
        if (nearUserView != null)
            listView.getRefreshableView().removeHeaderView(nearUserView);
        nearUserView = new NearUserViewGroup(attachedActivity);
        nearUserView.titleText.setText(R.string.classmate_user_tip);
        nearUserView.subjectIcon.setVisibility(View.VISIBLE);
        listView.getRefreshableView().addHeaderView(nearUserView);
        nearUserView.titleLayout.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v)
            {
                Intent intent = new Intent(attachedActivity, NearUserListActivity_.class);
                intent.putExtra("FromActivity", "\u65B0\u62A5\u5230\u7684\u540C\u5B66");
                startActivity(intent);
            }

        });
    }

    protected void onLoadSuccess(TopicListRes resp, boolean isLoadMore)
    {
        // Without a recommend list the header is left unchanged. An empty list hides it.
        if (resp.data.recommend != null)
            if (resp.data.recommend == null || resp.data.recommend.size() == 0)
                nearUserView.container.setVisibility(View.GONE);
            else
            if (resp.data.recommend.size() == 1)
            {
                // The container is shown again in case an earlier empty list hid it.
                nearUserView.container.setVisibility(View.VISIBLE);
                nearUserView.user1.populateUserInfo(resp.data.recommend.get(0));
                nearUserView.user2.setVisibility(View.GONE);
            } else
            if (resp.data.recommend.size() >= 2)
            {
                // With two or more users only the first two are shown. For example, a list of five
                // fills user1 and user2 from items 0 and 1 and ignores the rest. Both slots are
                // made visible again in case a one-user response had hidden user2.
                nearUserView.container.setVisibility(View.VISIBLE);
                nearUserView.user1.setVisibility(View.VISIBLE);
                nearUserView.user2.setVisibility(View.VISIBLE);
                nearUserView.user1.populateUserInfo(resp.data.recommend.get(0));
                nearUserView.user2.populateUserInfo(resp.data.recommend.get(1));
            }
    }

    protected void initListeners()
    {
        super.initListeners();
    }

    protected TopicListRes getTopicList(String cate, String topicId, String tag, boolean isLoadMore)
    {
        // cate and isLoadMore are ignored. The request always uses "school", the current user's id
        // and an empty last argument.
        return topicService.getTopicList("school", userDataService.getUserInfo().userid, topicId, tag, "");
    }

    public void onClick(View v)
    {
        v.getId();
    }

    protected String getCacheKey()
    {
        // The superclass caching uses this fixed key for this feed's list.
        return "subject_topic";
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters from the same application-level manager used in onCreate; otherwise the
        // receiver, and this fragment through it, would stay reachable after destruction.
        if (postResultReceiver != null)
            LocalBroadcastManager.getInstance(attachedActivity.getApplicationContext()).unregisterReceiver(postResultReceiver);
    }

}
