/*
 * Base screen for a pull-to-refresh list of campus users. Once views are bound, it creates the
 * adapter, lets the subclass prepare its views, then wires the listeners. A pull-down hands off to
 * the subclass's onListRefresh. Reaching the last row asks for the next page through getNextPage
 * with the last loaded user, but only while isLast is "N". Tapping a row opens that user's profile
 * screen with their user_id, and the title bar's left control closes the screen.
 */
package com.zaltetia.mobile.ui.bbs.person;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.user.CommonListAdapter;
import com.zaltetia.mobile.model.res.school.CampusUser;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class BaseCampusUserListActivity<T extends CampusUser> extends BaseActivity implements View.OnClickListener {

    @ViewById(resName="titlebar")
    protected TitleBar titleBar;

    @ViewById(resName="userListView")
    protected PullToRefreshListView userListView;

    protected CommonListAdapter<T> adapter;
    /**
     * Paging flag that stays "Y" (no more pages) until a subclass stores "N" from a response, so
     * scrolling to the end does nothing until then.
     */
    protected String isLast = "Y";

    @AfterViews
    protected void afterViews(){
        this.userListView.addFooterLoadingView();
        this.userListView.setFooterViewVisiable(false);
        initListAdapter();
        initViews();
        bindListeners();
    }

    protected void initListAdapter(){
        adapter = new CommonListAdapter<T>(getApplicationContext());
        this.userListView.setAdapter(adapter);
    }

    protected void onItemClickListener(){
        this.userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(BaseCampusUserListActivity.this, OtherIndexActivity_.class);
                // List positions count header views, so those are subtracted to get the adapter
                // index; with one header, position 1 is adapter item 0.
                CampusUser campusUser = adapter.getItem(position - userListView.getRefreshableView().getHeaderViewsCount());
                intent.putExtra("userid", campusUser.user_id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void bindListeners(){
        titleBar.getLeftNaviView().setOnClickListener(this);

        this.userListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                onListRefresh();
            }
        });

        this.userListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging is driven only by isLast, so the subclass must update it after each page
                // it loads.
                if ("N".equals(isLast)) {
                    userListView.addFooterLoadingView();
                    // The last loaded user is handed to the subclass as the cursor for the next
                    // page.
                    getNextPage(adapter.getItem(adapter.getCount() - 1));
                }
            }
        });

        onItemClickListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_navi_img:
                finish();
                break;
        }

    }

    protected abstract void initViews();
    protected abstract void onListRefresh();
    protected abstract void getNextPage(T lastItem);
}
