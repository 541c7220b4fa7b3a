/*
 * Shows the signed-in user's own topics in a pull-to-refresh list. afterViews reads the stored
 * user, builds the service and adapter, wires the listeners and puts the list into its refreshing
 * state. Loads go through refreshMessageList on a background thread, which fetches through
 * getTopicList and hands the result to afterRefreshTopicList on the UI thread. That step stops the
 * spinner, feeds the adapter, toggles the paging footer from islast and adds an empty-state header
 * when nothing is listed. onStart re-notifies the adapter when a shared cache flag is set under
 * the same key that the adapter update uses.
 */
package com.zaltetia.mobile.ui.topic.person;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.topic.TopicListRes;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.topic.PostTopicActivity_;
import com.zaltetia.mobile.ui.topic.adapter.TopicListAdapter;
import com.zaltetia.mobile.ui.topic.person.adapter.PersonIndexCache;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName="my_topiclist_layout")
public class MyTopicListActivity extends BaseActivity
  implements View.OnClickListener
{

  @ViewById(resName="topic_list")
  protected PullToRefreshListView topicList;
  protected TopicListAdapter adapter;
  protected UserDataService userDataService;
  protected UserInfo userInfo;
  protected TopicService topicService;
  protected TitleBar titleBar;
  protected View emptyHeader;
  /**
   * This holds the paging flag from the last response; "N" keeps the loading footer shown.
   */
  protected String isLast = "Y";

  @AfterViews
  protected void afterViews()
  {
    this.userDataService = new UserInfoFileServiceImpl(this);
    this.userInfo = this.userDataService.getUserInfo();
    this.topicService = new TopicService(this);
    this.topicList.addFooterLoadingView();
    this.topicList.setFooterViewVisiable(false);
    // Above API 10 the dividers are removed; older versions use the content-margin dimension as
    // the divider height.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
      this.topicList.getRefreshableView().setDividerHeight(0);
    else
      this.topicList.getRefreshableView().setDividerHeight((int)getResources().getDimension(R.dimen.line_content_margin));
    // The header is inflated once and reused, so addHeaderIfEmpty can remove and re-add the same
    // view.
    this.emptyHeader = LayoutInflater.from(this).inflate(R.layout.empty_header, null);
    initViews();
    // The adapter must exist before setAdapter below, and before onStart can notify it.
    initListAdapter();
    this.topicList.setAdapter(this.adapter);
    initListeners();
    // The list enters its refreshing state as soon as the screen opens.
    this.topicList.setRefreshing();
  }

  protected void initListAdapter()
  {
    this.adapter = new TopicListAdapter(this);
  }

  protected void initViews()
  {
    this.titleBar = ((TitleBar)findViewById(R.id.titlebar));
    updateTitleView();
  }

  protected void updateTitleView()
  {
    this.titleBar.getTitleTextView().setText(ThemeManager.getInstance(getApplicationContext()).isWhite() ? "我的白天帖" : "我的黑夜帖");
  }

  protected void onStart()
  {
    super.onStart();
    // The key matches the one passed to updateMessageList. A null or false flag leaves the list
    // untouched.
    Boolean changed = PersonIndexCache.getInstance().updateFlags.get("Person_Index_MyTopic_key");
    if ((changed != null) && (changed.booleanValue()))
    {
      this.adapter.notifyDataSetChanged();
      if (this.adapter.getCount() <= 0)
        addHeaderIfEmpty();
    }
  }

  /**
   * This is a full reload: the range ids are empty and the list is replaced, not appended to.
   */
  protected void refreshTopicList()
  {
    refreshMessageList("", "", false);
  }

  protected void initListeners()
  {
    this.titleBar.setLeftNaviViewListener(this);
    this.topicList.setOnRefreshListener(new MyTopicRefreshListener(this));
    this.topicList.setOnLastItemVisibleListener(new MyTopicLastItemListener(this));
    this.topicList.setOnItemClickListener(new MyTopicItemClickListener(this));
  }

  /**
   * Runs on a background thread. On ServiceException the UI is still told to stop refreshing, with
   * null, before the exception is logged.
   */
  @Background
  public void refreshMessageList(String fromId, String toId, boolean isAppend)
  {
    try
    {
      TopicListRes topicListRes = getTopicList(fromId, toId, isAppend);
      afterRefreshTopicList(topicListRes, isAppend);
      return;
    }
    catch (ServiceException serviceException)
    {
      afterRefreshTopicList(null, false);
      serviceException.printStackTrace();
    }
  }

  protected TopicListRes getTopicList(String fromId, String toId, boolean isAppend)
  {
    // The query filters by the id of the user read in afterViews; the last argument is left empty.
    return this.topicService.getTopicList("userid", this.userInfo.userid, fromId, toId, "");
  }

  @UiThread
  public void afterRefreshTopicList(TopicListRes res, boolean isAppend)
  {
    // The spinner stops even when res is null, which is how a failed load ends.
    this.topicList.onRefreshComplete();
    if (res != null)
    {
      // Only errno 0 updates the list; any other value toasts the server message and leaves the
      // list as it was.
      if (res.errno == 0)
      {
        this.adapter.updateMessageList(res.data.topicinfo, isAppend, "Person_Index_MyTopic_key", false);
        this.isLast = res.data.islast;
        // The loading footer stays only when the server reports more pages ("N") and this page
        // carried a list; otherwise it is removed.
        if (("N".equals(this.isLast)) && (res.data.topicinfo != null))
          this.topicList.addFooterLoadingView();
        else
          this.topicList.removeFooterLoadingView();
        addHeaderIfEmpty();
        // A fresh load scrolls back to the top, while an appended page keeps the current position.
        if (!isAppend)
          this.topicList.getRefreshableView().setSelection(0);
      }
      else
        toast(res.errmsg, Toast.LENGTH_SHORT);
    }
  }

  // The empty-state header is only shown on API 19 and above.
  protected void addHeaderIfEmpty()
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
      // Removing first means repeated calls never stack the header. It is re-added only when the
      // adapter has no rows.
      this.topicList.getRefreshableView().removeHeaderView(this.emptyHeader);
      if (this.adapter.getCount() == 0)
        this.topicList.getRefreshableView().addHeaderView(this.emptyHeader);
      TextView textView = (TextView)this.emptyHeader.findViewById(R.id.contentText);
      ImageView imageView = (ImageView)this.emptyHeader.findViewById(R.id.noContentImg);
      Button button = (Button)this.emptyHeader.findViewById(R.id.jumpBtn);
      // The jump button is routed to this activity's onClick each time the header is refreshed.
      button.setOnClickListener(this);
      updateEmptyViewTx(textView, imageView, button);
    }
  }

  protected void updateEmptyViewTx(TextView textView, ImageView imageView, Button button)
  {
    if (this.emptyHeader != null)
    {
      // When the intent carries a FromActivity extra, the header's button, text and image are all
      // hidden.
      if (getIntent().getStringExtra("FromActivity") != null)
      {
        button.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
      }
      else
      {
        textView.setText("有灵感了就赶紧发条黑白吧");
        imageView.setBackgroundResource(R.drawable.icon_empty_mytopic);
      }
    }
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      break;
    case R.id.left_navi_img:
      finish();
      break;
    case R.id.jumpBtn:
      // With is_new true and verify_status 1, the post screen opens. With verify_status 0 or 2, or
      // with no status at all, authenticateUser is called instead.
      AuthenticateStatusData userStatus = this.userDataService.getUserInfo().user_status;
      // New users whose verification is still pending or missing must authenticate before posting.
      if ((userStatus != null) && (!userStatus.is_new || (userStatus.verify_status != 2) && (userStatus.verify_status != 0)))
        startActivity(new Intent(this, PostTopicActivity_.class));
      else
        authenticateUser(userStatus, false, null);
      break;
    }
  }
}
