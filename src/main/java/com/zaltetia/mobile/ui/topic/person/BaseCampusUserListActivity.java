/*
 * Abstract base for pull-to-refresh lists of campus users of type T. Once views are bound, it adds
 * and hides the loading footer, installs the adapter, lets the subclass set up its views, and then
 * wires the back arrow and the refresh, last-item and item-click listener objects, each built
 * around this activity. Subclasses supply initViews, onListRefresh and getNextPage.
 */
package com.zaltetia.mobile.ui.topic.person;

import android.view.View;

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
public abstract class BaseCampusUserListActivity<T extends CampusUser> extends BaseActivity
  implements View.OnClickListener
{

  @ViewById(resName="titlebar")
  public TitleBar titleBar;

  @ViewById(resName="userListView")
  public PullToRefreshListView listView;
  public CommonListAdapter<T> adapter;
  protected String isLast = "Y";

  @AfterViews
  protected void afterViews()
  {
    // The footer is added and then hidden, so it already exists before any page loads.
    this.listView.addFooterLoadingView();
    this.listView.setFooterViewVisiable(false);
    initListAdapter();
    initViews();
    bindListeners();
  }

  protected abstract void initViews();

  /**
   * This is overridable and runs before initViews, so a subclass can rely on the adapter there.
   */
  protected void initListAdapter()
  {
    this.adapter = new CommonListAdapter<>(getApplicationContext());
    this.listView.setAdapter(this.adapter);
  }

  private void bindListeners()
  {
    this.titleBar.getLeftNaviView().setOnClickListener(this);
    this.listView.setOnRefreshListener(new CampusUserRefreshListener(this));
    this.listView.setOnLastItemVisibleListener(new CampusUserLastItemListener(this));
    onItemClickListener();
  }

  /**
   * Subclasses can override this hook to install a different item-click listener.
   */
  protected void onItemClickListener()
  {
    this.listView.setOnItemClickListener(new CampusUserItemClickListener(this));
  }

  protected abstract void onListRefresh();

  protected abstract void getNextPage(T user);

  public void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    // The back arrow falls out of the switch into finish(); every other id returns early.
    case R.id.left_navi_img:
    }
    finish();
  }
}
