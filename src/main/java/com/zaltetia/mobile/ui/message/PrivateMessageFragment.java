package com.zaltetia.mobile.ui.message;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.msg.PrivateMsgService;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.application.CampusApplication;
import com.zaltetia.mobile.framework.application.PushContentListener;
import com.zaltetia.mobile.manager.msg.ChatInfoManager;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.msg.GetBuddyListRes;
import com.zaltetia.mobile.model.res.msg.MsgInfo;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.message.adapter.PrivateMsgAdapter;
import com.zaltetia.mobile.widget.notify.NotifyTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 私信会话页面
 *
 */
@EFragment(resName = "private_message_layout")
public class PrivateMessageFragment
    extends BaseTabFragment
    implements AdapterView.OnItemClickListener, PushContentListener
{

    @ViewById(resName = "private_message_list")
    protected PullToRefreshListView messageListView;

    protected NotifyTextView notifyTextView; // 每个TAB的消息通知

    private PrivateMsgAdapter adapter;

    private PrivateMsgService msgService;

    private ChatInfoManager chatInfoManager;

    /**
     * <p>
     * 只要preferences里存的"p"不为0，每次刷新列表
     */
    private PreferenceStore pushPrefs;

    private boolean loading;

    /**
     * "Y" means paging stays off until a response reports "N", meaning more pages exist.
     */
    private String lastFlag = "Y"; // 是否拉取最后一组数据

    @AfterViews
    protected void afterViews() {
        CampusApplication.getInstance().addPushContentListener(this);
        // The tab badge lives in the activity's layout, not this fragment's view, so it is looked
        // up through the activity further down.
        pushPrefs = PreferenceStore.getInstance(attachedActivity);
        notifyTextView = (NotifyTextView) attachedActivity.findViewById(R.id.secret_message_tab);
        msgService = new PrivateMsgService(attachedActivity);
        messageListView.addFooterLoadingView();
        messageListView.setFooterViewVisiable(false);

        adapter = new PrivateMsgAdapter(attachedActivity);

        messageListView.setAdapter(adapter);
        chatInfoManager = new ChatInfoManager(attachedActivity);

        initListeners();
        // Starts the first load through the refresh listener set in initListeners, so
        // initListeners must be called first.
        messageListView.setRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNotifyNumber();
    }

    private void refreshNotifyNumber() {
        // "p" holds the unread private-message count shown on the tab.
        int pCount = pushPrefs.getInt("p");
        notifyTextView.setNotifyNumber(pCount);
    }

    @Background
    protected void getPrivateMsgList(String lastGid, boolean isAppend) {
        try {
            // Set here on the background thread and cleared on the UI thread. While it is true,
            // scroll paging is blocked.
            loading = true;
            afterGetPrivteMsgList(msgService.GetPmsgBuddyList(lastGid), isAppend);
        } catch (ServiceException e) {
            // Still call the UI step so the spinner stops and loading is cleared, then log the
            // error.
            afterGetPrivteMsgList(null, isAppend);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterGetPrivteMsgList(GetBuddyListRes res, boolean isAppend) {
        loading = false;
        // The result can arrive after the view is destroyed or the activity is finishing; in that
        // case nothing is touched.
        if (messageListView != null && attachedActivity != null && !attachedActivity.isFinishing()) {
            messageListView.onRefreshComplete();
            if (res != null) {
                // lastFlag is taken even when errno is not 0, so res.data must be present on error
                // responses too.
                lastFlag = res.data.isLast;
                if (res.errno == 0) {
                    if ("N".equals(lastFlag)) {
                        messageListView.addFooterLoadingView();
                    } else {
                        messageListView.removeFooterLoadingView(false);
                    }
                    adapter.updateMessageList(res.data.buddy_info, isAppend);
                    // The empty view is attached only when no rows remain after the update.
                    if (adapter.getCount() == 0) {
                        TextView emptyView = (TextView) attachedActivity.findViewById(R.id.pmsg_emptyView);
                        if (emptyView != null) {
                            emptyView.setText("暂无私信");
                            messageListView.setEmptyView(emptyView);
                        }
                    }
                } else {
                    attachedActivity.toast(res.errmsg, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    private void initListeners() {
        messageListView.setOnItemClickListener(this);
        messageListView.getRefreshableView().setOnCreateContextMenuListener(this);
        messageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {


            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh reloads from the start: an empty cursor and the list is
                // replaced, not appended.
                getPrivateMsgList("", false);
            }
        });
        messageListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {


            @Override
            public void onLastItemVisible() {
                // Load the next page only when the server said more exist and no load is running.
                if (!"N".equals(lastFlag) || loading) {
                    return;
                }
                messageListView.addFooterLoadingView();
                // The last loaded row's gid is the paging cursor. For example, 20 items and one
                // header gives index 19.
                getPrivateMsgList(((MsgInfo) adapter.getItem(adapter.getCount() - messageListView.getRefreshableView().getHeaderViewsCount())).gid + "", true);
            }

        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item id 0 deletes the conversation; id 1 only closes the menu.
        menu.add(0, 0, 0, "删除");
        menu.add(0, 1, 1, "取消");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo viewInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case 0:
                attachedActivity.showProgressDialog("");
                // List positions count header views, so subtract them to get the adapter index.
                delChatItem((MsgInfo) adapter.getItem(viewInfo.position - messageListView.getRefreshableView().getHeaderViewsCount()));
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(attachedActivity, PrivateMsgDetailActivity_.class);
        MsgInfo item = (MsgInfo) adapter.getItem(position - messageListView.getRefreshableView().getHeaderViewsCount());
        intent.putExtra("chat_person", item);
        startActivityForResult(intent, 273);
        // 每点击这条私信，最外层tab的未读消息数要消除该私信的未读消息数
        if (item.pmsg_count > 0) {
            int pCount = pushPrefs.getInt("p");
            // Remove this conversation's unread count from the tab total, never going below 0. For
            // example, p=5 and pmsg_count=3 gives 2; p=2 and pmsg_count=3 gives 0.
            int remaining = pCount - item.pmsg_count;
            pushPrefs.saveInt("p", remaining <= 0 ? 0 : remaining);
            // 单独更新这条消息计数
            item.pmsg_count = 0;
            adapter.notifyDataSetChanged();
        }
    }

    @Background
    protected void delChatItem(MsgInfo info) {
        try {
            afterDelChatItem(chatInfoManager.deletAllChat(info.gid + "", info.userid, info.mode, info.topicid), info);
        } catch (ServiceException e) {
            afterDelChatItem(null, info);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterDelChatItem(BaseResModel model, MsgInfo info) {
        attachedActivity.dismissProgressDialog();
        if (model != null) {
            if (model.errno == 0) {
                // After a delete the whole list is reloaded instead of removing the row locally.
                getPrivateMsgList("", false);
                // 删除未读消息，最外层tab的未读消息数也要做伴随减法
                PreferenceStore pushPrefs = PreferenceStore.getInstance(attachedActivity);
                int pCount = pushPrefs.getInt("p");
                // If the row was already opened, onItemClick set its count to 0, so nothing is
                // subtracted twice.
                int remaining = pCount - info.pmsg_count;
                pushPrefs.saveInt("p", remaining <= 0 ? 0 : remaining);
            } else {
                attachedActivity.toast(model.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in afterViews.
        CampusApplication.getInstance().removePushListener(this);
    }

    @Override
    public void update(Intent intent, Context app) {
        // update notification number of private message tab
        int pCount = pushPrefs.getInt("p");
        // Reload only when unread messages exist; the badge is updated every time.
        if (pCount > 0) {
            getPrivateMsgList("", false);
        }
        notifyTextView.setNotifyNumber(pCount);
    }

}
