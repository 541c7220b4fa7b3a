/*
 * Abstract base for list screens of topics: onCreate sets the shared layout, finds the title bar
 * and pull-to-refresh list, builds an empty-state header, then attaches the loading footer,
 * adapter and listeners. Subclasses load data through preLoadListData and deliver it to
 * afterRefreshTopicList, which records the last-page flag and renders on the UI thread.
 * lastPageFlag is the state shared between storing a result and rendering it.
 */
package com.zaltetia.mobile.ui.topic.person;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.topic.TopicInfo;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.topic.adapter.TopicListAdapter;
import com.zaltetia.mobile.widget.bar.TitleBar;

import java.util.List;

public abstract class PersonCommonActivity extends BaseActivity
    implements View.OnClickListener
{

    protected TitleBar titleBar;
    protected PullToRefreshListView listView;
    protected TopicListAdapter adapter;
    protected View emptyHeaderView;
    /**
     * Holds the isLast value of the latest result; "N" keeps the loading footer, any other value
     * removes it.
     */
    String lastPageFlag;

    public PersonCommonActivity()
    {
        lastPageFlag = "Y";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_index_common_list_layout);
        initViews();
        afterBaseInflat();
    }

    private void initViews()
    {
        titleBar = (TitleBar)findViewById(R.id.topicTitle);
        listView = (PullToRefreshListView)findViewById(R.id.collect_list);
        // Inflated once with no parent and reused, so addHeaderIfEmpty can remove and re-add the
        // same view.
        emptyHeaderView = LayoutInflater.from(this).inflate(R.layout.empty_header, null);
        updateEmptyView((TextView)emptyHeaderView.findViewById(R.id.contentText), (ImageView)emptyHeaderView.findViewById(R.id.noContentImg), (Button)emptyHeaderView.findViewById(R.id.jumpBtn));
    }

    /**
     * Subclasses override this to change the empty-state text and image. INVISIBLE hides the
     * button but keeps its space.
     */
    protected void updateEmptyView(TextView textview, ImageView imageview, Button button)
    {
        textview.setText("收藏一个黑白吧，播种下你的第一颗小星星！");
        imageview.setBackgroundResource(R.drawable.icon_empty_collection);
        button.setVisibility(View.INVISIBLE);
    }

    /**
     * Removing first keeps the header from being added twice; before KitKat a ListView header
     * could not be added after setAdapter, so older versions never show it.
     */
    protected void addHeaderIfEmpty()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            listView.getRefreshableView().removeHeaderView(emptyHeaderView);
            // Checked after the adapter update, so the header appears only when the new data left
            // no rows.
            if (adapter.getCount() == 0)
                listView.getRefreshableView().addHeaderView(emptyHeaderView);
        }
    }

    protected void afterBaseInflat()
    {
        // The footer is added before setAdapter and hidden until renderTopicList decides whether
        // more pages exist.
        listView.addFooterLoadingView();
        listView.setFooterViewVisiable(false);
        adapter = new TopicListAdapter(this);
        listView.setAdapter(adapter);
        // Shows the refresh indicator at start-up; bindListeners runs afterwards and attaches the
        // refresh listener.
        listView.setRefreshing();
        bindListeners();
    }

    private void bindListeners()
    {
        titleBar.setLeftNaviViewListener(this);
        listView.setOnRefreshListener(new PersonCommonRefreshListener(this));
        listView.setOnLastItemVisibleListener(new PersonCommonLastItemListener(this));
        listView.getRefreshableView().setOnItemClickListener(new PersonCommonItemClickListener(this));
    }

    /**
     * A null list only stops the refresh indicator and leaves the adapter as it was. When
     * isLoadMore is false the list jumps back to its first row.
     */
    final void renderTopicList(List<TopicInfo> list, boolean isLoadMore, String cacheKey)
    {
        // Called first so the indicator stops whatever the outcome.
        listView.onRefreshComplete();
        if (list != null)
        {
            // Example: isLast "N" adds the loading footer; "Y" or null removes it.
            if ("N".equals(lastPageFlag))
                listView.addFooterLoadingView();
            else
                listView.removeFooterLoadingView(true);
            adapter.updateMessageList(list, isLoadMore, cacheKey, false);
            addHeaderIfEmpty();
            if (!isLoadMore)
                listView.getRefreshableView().setSelection(0);
        }
    }

    /**
     * isLast is the flag copied into lastPageFlag; cacheKey is passed unchanged to the adapter.
     */
    void afterRefreshTopicList(final List<TopicInfo> list, final boolean isLoadMore, String isLast, final String cacheKey)
    {
        // lastPageFlag is stored on the calling thread before rendering is posted, so renderTopicList
        // reads the new value.
        lastPageFlag = isLast;
        // The list may only be touched on the UI thread
        if (Thread.currentThread() != Looper.getMainLooper().getThread())
            listView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    renderTopicList(list, isLoadMore, cacheKey);
                }
            });
        else
            renderTopicList(list, isLoadMore, cacheKey);
    }

    /**
     * Subclasses start a load here; onActivityResult calls it with an empty lastId and isLoadMore
     * false.
     */
    abstract void preLoadListData(String lastId, boolean isLoadMore);

    @Override
    public void onClick(View view)
    {
        // Only the title bar's left navigation image closes the screen; other clicks are ignored.
        if (view.getId() == R.id.left_navi_img)
            finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only this exact request and result code pair reloads the list without appending, before
        // the base class handles the result.
        if (requestCode == 3 && resultCode == 4)
            preLoadListData("", false);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
