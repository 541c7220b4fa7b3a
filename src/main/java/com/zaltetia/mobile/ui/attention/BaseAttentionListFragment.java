/*
 * A paged list of users shared by the attention screens, where subclasses supply the page fetch
 * and the count display. afterViews creates the service and the adapter, wires the listeners and
 * starts a refresh. A pull refresh loads page 1, and reaching the last item loads the next page
 * while isLast is "N". The fetch runs in the background and its result comes back on the UI
 * thread, where it updates the adapter, pageNum, isLast, the footer and the count.
 */
package com.zaltetia.mobile.ui.attention;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.mobile.adapter.user.AttentionUserListAdapter;
import com.zaltetia.mobile.biz.attention.AttentionService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.attention.AttenttionListRes;
import com.zaltetia.mobile.ui.base.BaseFragment;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.user.info.UserInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class BaseAttentionListFragment extends BaseFragment {
    @ViewById(resName = "attentionListView")
    protected PullToRefreshListView listView;

    protected AttentionService attentionService;
    protected AttentionUserListAdapter adapter;
    /**
     * Holds the page number the server last reported. A scroll load asks for pageNum + 1.
     */
    protected int pageNum = 1;
    /**
     * "N" means more pages remain. Any other value stops scroll loading and keeps the footer
     * hidden.
     */
    protected String isLast = "N";

    @AfterViews
    protected void afterViews() {
        attentionService = new AttentionService(attachedActivity);
        listView.addFooterLoadingView();
        // The footer starts hidden and appears only after a response reports more pages.
        listView.setFooterViewVisiable(false);

        adapter = new AttentionUserListAdapter(attachedActivity);
        listView.setAdapter(adapter);

        initViewListener();

        // This starts the first load through the refresh listener set in initViewListener, so it
        // must come after that call.
        listView.setRefreshing();
    }

    protected void initViewListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh resets to page 1, so the result replaces the list instead of extending
                // it.
                pageNum = 1;
                getAttentionUserList(pageNum);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows count as list positions, so their number is subtracted to get the
                // adapter index. For example, position 1 with one header is item 0.
                UserInfo user = adapter.getItem(position- listView.getRefreshableView().getHeaderViewsCount());
                Intent intent = new Intent(attachedActivity, OtherIndexActivity_.class);
                intent.putExtra("userid", user.userid);
                attachedActivity.startActivity(intent);
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // pageNum changes only when a response arrives, so repeated triggers before then
                // request the same page.
                if ("N".equals(isLast)) {
                    getAttentionUserList(pageNum+1);
                }
            }
        });
    }

    @Background
    protected void getAttentionUserList(int pageNum) {
        try {
            // Only ServiceException is caught here. A null or error result is sorted out in
            // afterGetAttentionUsers.
            afterGetAttentionUsers(getAttentionList(pageNum), pageNum);
        } catch (ServiceException e) {
            // still finish the list refresh and log the error
            afterGetAttentionUsers(null, pageNum);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterGetAttentionUsers(AttenttionListRes attenttionListRes, int percentPage) {
        // The refresh indicator is cleared on every path, including null and error responses.
        listView.onRefreshComplete();
        if (attenttionListRes != null) {
            if (attenttionListRes.errno == 0) {
                if (attenttionListRes.data != null) {
                    // pageNum follows the server's percent_page, not the number that was
                    // requested.
                    pageNum = attenttionListRes.data.percent_page;
                    listView.setFooterViewVisiable(false);
                    isLast = attenttionListRes.data.isLast;
                    // The second argument is true for every page except 1, that is, for scroll
                    // loads. For example, page 3 gives true and page 1 gives false.
                    adapter.updateListData(attenttionListRes.data.attentionList, percentPage != 1);
                    // The footer shows only while more pages remain.
                    listView.setFooterViewVisiable("N".equals(isLast));
                    updateTitleView(attenttionListRes);
                }
            } else {
                // A non-zero errno shows errmsg as a long toast and leaves the list unchanged.
                attachedActivity.toast(attenttionListRes.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Called off the main thread by getAttentionUserList. A ServiceException thrown here becomes a
     * null result.
     */
    protected abstract AttenttionListRes getAttentionList(int pageNum);

    /**
     * Called on the UI thread, and only for responses with errno 0 and non-null data.
     */
    protected abstract void updateTitleView(AttenttionListRes attenttionListRes);
}
