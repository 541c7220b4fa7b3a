/*
 * Shows a one-to-one chat thread with one other user, whose identity comes from the intent either
 * as a serialized MsgInfo or as string fields in a bundle. After the views are bound, afterViews
 * loads the newest page through getChatList, which runs off the UI thread, drops messages already
 * in the adapter, and hands the result to afterGetChatList on the UI thread. That method fills the
 * adapter and schedules refreshTask to poll again after 10 seconds, while the shared requesting
 * flag lets only one fetch run at a time. Scrolling to the top loads older pages, push callbacks
 * may fetch newer ones, and text, emotions and picked images are appended to the adapter as
 * messages from the current user.
 */
package com.zaltetia.mobile.ui.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.album.ScanAlbumActivity_;
import com.zaltetia.mobile.biz.msg.ChatInfoDBOperatorImpl;
import com.zaltetia.mobile.biz.msg.ChatInfoDao;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.emotion.EmotionItem;
import com.zaltetia.mobile.framework.application.CampusApplication;
import com.zaltetia.mobile.manager.msg.ChatInfoManager;
import com.zaltetia.mobile.model.res.msg.ChatInfo;
import com.zaltetia.mobile.model.res.msg.GetMessageListRes;
import com.zaltetia.mobile.model.res.msg.MsgInfo;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.camera.MultiPictureSelectorActivity_;
import com.zaltetia.mobile.ui.bbs.camera.selection.SelectedPathManager;
import com.zaltetia.mobile.ui.message.adapter.ChatListAdapter;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.emotion.EmotionConfig;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 私聊详情
 *
 */
@EActivity(resName = "private_msg_detail")
public class PrivateMsgDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    @ViewById(resName="chat_list")
    protected ListView chatList;

    @ViewById(resName="sendMsg")
    protected TextView sendButton;

    @ViewById(resName="sendContent")
    protected InputEditText contentInput;

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;

    @ViewById(resName = "emotionView")
    protected EmotionSelectView emotionView;

    @ViewById(resName = "faceSwitchView")
    protected ImageView faceSwitchView;

    @ViewById(resName = "panel_root")
    protected KPSwitchPanelLinearLayout panelRoot;

    @ViewById(resName = "insertTopicImg")
    protected ImageView insertTopicView;

    private float downX;
    private float downY;
    private float upX;
    private float upY;
    /**
     * Scaled system touch slop in pixels; the list touch listener compares the down-to-up distance
     * with it on each axis to tell a drag from a tap.
     */
    private float touchSlop;

    private ChatInfoDao chatInfoDb;
    private UserDataService userDataService;
    /**
     * Set by onScroll: true only while list position 0 is visible and hasMoreHistory reports older
     * rows; onScrollStateChanged reads it when scrolling stops.
     */
    private boolean hasMore;
    /**
     * Header row at the list top while older messages may exist; null whenever it is not attached.
     */
    private View loadingHeader;
    /**
     * Lets only one getChatList request run at a time; it is claimed there with compareAndSet and
     * released at the start of afterGetChatList.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    private Handler handler = new Handler();
    /**
     * Polling task posted on handler 10 seconds after each handled response; it fetches newer
     * messages through loadNewMessages.
     */
    private Runnable refreshTask;
    private ChatInfoManager chatInfoManager;
    private ChatListAdapter chatAdapter;
    /**
     * The other side of the chat; its userid, mode and topicid key every fetch, and it is passed
     * on to the adapter and to the settings screen.
     */
    private MsgInfo chatPerson;
    private boolean unusedFlag;
    /**
     * Set in onDestroy so afterGetChatList and loadNewMessages stop posting refreshTask.
     */
    private boolean destroyed;

    /**
     * 视图注入完成后初始化
     */
    @AfterViews
    protected void afterViews() {
        // 获取防误判阈值
        touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
        chatInfoDb = new ChatInfoDBOperatorImpl(getApplicationContext());
        userDataService = new UserInfoFileServiceImpl(this);
        chatInfoManager = new ChatInfoManager(this);

        // The serialized MsgInfo takes precedence, and the "bizparam" bundle is read only when it
        // is absent; any missing piece ends in showParamError.
        chatPerson = (MsgInfo) getIntent().getSerializableExtra("chat_person");
        if (chatPerson == null) {
            Bundle bundle = getIntent().getBundleExtra("bizparam");
            if (bundle == null) {
                showParamError();
                return;
            }

            String userid = bundle.getString("userid");
            String userInfo = bundle.getString("username");
            String usericon = bundle.getString("usericon");
            String topicid = bundle.getString("topicid");
            String uservip = bundle.getString("uservip");

            // userid, username and usericon must all be non-empty, while topicid and uservip may
            // be missing.
            if (TextUtils.isEmpty(userid)
                    || TextUtils.isEmpty(userInfo)
                    || TextUtils.isEmpty(usericon)) {
                showParamError();
                return;
            }

            chatPerson = new MsgInfo();
            chatPerson.userid = userid;
            chatPerson.username = userInfo;
            chatPerson.usericon = usericon;
            chatPerson.topicid = topicid;
            if (!TextUtils.isEmpty(uservip)) {
                // A non-empty uservip must be a decimal integer, e.g. "1" sets v to 1; any other
                // text makes parseInt throw NumberFormatException.
                chatPerson.v = Integer.parseInt(uservip);
            }
        }

        refreshTask = new Runnable() {
            @Override
            public void run() {
                // When afterGetChatList and loadNewMessages have both queued this task, the other
                // queued copy is dropped here so polls do not pile up.
                handler.removeCallbacks(refreshTask);
                loadNewMessages();
            }
        };

        // The header is shown before the first load; afterGetChatList later keeps or removes it
        // depending on hasMoreHistory.
        showLoadingHeader();

        chatAdapter = new ChatListAdapter(this, chatPerson, chatPerson.topicid);
        chatList.setAdapter(chatAdapter);
        setupInputViews();

        setupListeners();

        // The first load uses dir 0 with empty gids and a time of the current millisecond count
        // times 1000, e.g. 5,000 ms becomes 5,000,000.
        getChatList(System.currentTimeMillis() * 1000, "", "", 0);

        // Registers this activity for push callbacks, which arrive in update().
        CampusApplication.getInstance().addPushContentListener(this);
    }

    /**
     * Used when the chat partner cannot be built from the intent; afterViews returns right after,
     * so no adapter or listeners are set up.
     */
    private void showParamError() {
        toast("参数错误", Toast.LENGTH_SHORT);
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The flag is set before the handler is cleared, so a response still in flight cannot post
        // refreshTask again once it is checked in afterGetChatList.
        destroyed = true;
        chatInfoManager.closeDb();
        handler.removeCallbacks(refreshTask);

        // 删除保存的图片列表
        SelectedPathManager.getInstance().clearSelectedPathList();
    }

    private void setupInputViews() {
        faceSwitchView.setOnClickListener(this);
        emotionView.setOnEmotionItemClick(new EmotionClickListener());
        // Lets the inner EditText wrap onto several lines.
        contentInput.getEtContent().setSingleLine(false);
        if (!TextUtils.isEmpty(chatPerson.username)) {
            titleBar.getTitleTextView().setText(chatPerson.username);
        }
        titleBar.getLeftNaviView().setOnClickListener(this);
        titleBar.getRightNaviView().setOnClickListener(this);
        contentInput.setClearButtonVisiable(false);
    }

    private void showLoadingHeader() {
        // An existing header is just made visible. A new one is inflated and added only on API 19
        // and later; below that, loadingHeader stays null and no header appears.
        if (loadingHeader != null) {
            loadingHeader.setVisibility(View.VISIBLE);
        }
        else {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                chatList.removeHeaderView(loadingHeader);
                loadingHeader = LayoutInflater.from(this).inflate(R.layout.loading_more_view, null);
                chatList.addHeaderView(loadingHeader);
            }
        }
    }

    private void hideLoadingHeader() {
        if (loadingHeader != null) {
            // The header is removed from the list, not hidden, so the next showLoadingHeader
            // inflates a fresh one.
            chatList.removeHeaderView(loadingHeader);
            loadingHeader = null;
        }
    }

    private void setupListeners() {
        sendButton.setOnClickListener(this);
        insertTopicView.setOnClickListener(this);
        chatList.setOnScrollListener(this);
        chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows take the first list positions, so taps on them are ignored and other
                // positions are shifted by the header count to get an adapter index.
                if (position < chatList.getHeaderViewsCount()) {
                    return;
                }
                ChatInfo chatInfo = (ChatInfo)chatAdapter.getItem(position - chatList.getHeaderViewsCount());
                // onActivityResult sends each picked path as a type 1 message with the path in
                // content; tapping such a row opens that single path in ScanAlbumActivity_.
                if (chatInfo.type == 1) {
                    Intent intent = new Intent(PrivateMsgDetailActivity.this, ScanAlbumActivity_.class);
                    ArrayList<String> array = new ArrayList<String>();
                    array.add(chatInfo.content);
                    intent.putStringArrayListExtra("scanPathList", array);
                    startActivity(intent);
                }
            }
        });
        chatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < chatList.getHeaderViewsCount()) {
                    return false;
                }
                final ChatInfo chatInfo = (ChatInfo)chatAdapter.getItem(position - chatList.getHeaderViewsCount());
                // The dialog has three entries only for status 4; index 1 is then the resend
                // entry, while in the two-entry list index 1 is cancel, which the canResend check
                // rules out.
                final boolean canResend = (chatInfo.status == 4);

                String[] items;
                if (!canResend) {
                    items = new String[] {"复制", "取消"};
                }
                else {
                    items = new String[] {"复制", "重新发送", "取消"};
                }
                dialogHelper.alertItems("", items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                            clipboardManager.setText(chatInfo.content);
                            toast("已复制到剪切板", Toast.LENGTH_SHORT);
                        }
                        else if (which == 1 && canResend){
                            // Resend here only sets status 6 and redraws the list through
                            // markAsFailed.
                            markAsFailed(chatInfo);
                        }
                    }
                }, true);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        KeyboardUtil.attach(this, panelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                Log.d(className, String.format("Keyboard is %s", isShowing ? "showing" : "hiding"));
                // faceSwitchView stays selected while the emotion panel stands in for the
                // keyboard; a hidden keyboard with the panel gone clears it, and otherwise it
                // mirrors !isShowing.
                if (!isShowing && panelRoot.getVisibility() == View.GONE) {
                    faceSwitchView.setSelected(false);
                    return;
                }
                faceSwitchView.setSelected(!isShowing);
            }
        });

        KPSwitchConflictUtil.attach(panelRoot, faceSwitchView, contentInput.getEtContent(), new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                // Input focus follows the switch: opening the panel drops focus from the input,
                // and closing it gives focus back.
                if (switchToPanel) {
                    contentInput.getEtContent().clearFocus();
                }
                else {
                    contentInput.getEtContent().requestFocus();
                }
            }
        });

        chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        upX = event.getX();
                        upY = event.getY();

                        // A move beyond touchSlop on either axis counts as a drag. It hides the
                        // keyboard and the up event still reaches the list. Taps inside
                        // the slop pass through.
                        if (Math.abs(upX - downX) > touchSlop || Math.abs(upY - downY) > touchSlop) {
                            // Example: with a slop of 8, a press at (100, 200) lifted at (103,
                            // 215) moves 15 on y, so it counts as a drag and the keyboard closes.
                            KeyboardUtil.hideKeyboard(contentInput.getEtContent());
                            return false;
                        }
                        break;
                }
                // Returning false on every path lets the ListView handle scrolling and clicks as
                // usual.
                return false;
            }
        });
    }

    @Background
    protected void getChatList(long time, String last_gid, String current_last_gid, int dir) {
        // A call made while another fetch is running returns at once, without fetching and without
        // reaching afterGetChatList.
        if (requesting.compareAndSet(false, true)) {
            try {
                requesting.set(true);
                GetMessageListRes res = chatInfoManager.getChatList(time, chatPerson.userid, chatPerson.mode, last_gid, current_last_gid, dir, chatPerson.topicid);

                // Deduplication runs on this background thread against the adapter's current list.
                removeDuplicates(res);

                afterGetChatList(res, dir);
            }
            catch(RuntimeException e) {
                // A RuntimeException from the manager still reaches afterGetChatList with null, so
                // the flag is released and the next poll is scheduled.
                afterGetChatList(null, dir);
            }
        }
    }

    /**
     * Keeps only response items whose gid is not yet in the adapter, comparing each new item with
     * every existing one. Example: adapter gids 5 and 7, response gids 7 and 9, so pmsg_info
     * becomes just 9. A null or empty response, or an empty adapter, leaves the response as it is.
     */
    private void removeDuplicates(GetMessageListRes res) {
        if (res != null && res.data != null && res.data.pmsg_info != null && res.data.pmsg_info.size() != 0) {
            List<ChatInfo> list = chatAdapter.getChatList();
            if (list == null || list.size() == 0) {
                return;
            }

            List<ChatInfo> newDataList = new ArrayList<ChatInfo>();
            for (ChatInfo info : res.data.pmsg_info) {
                boolean exist = false;
                for (ChatInfo chatInfo : list) {
                    if (info.gid == chatInfo.gid) {
                        exist = true;
                        break;
                    }
                }

                if (!exist) {
                    newDataList.add(info);
                }
            }
            res.data.pmsg_info = newDataList;
        }
    }

    /**
     * 获取私聊详情
     * @param type 0=全部  1=更新  2=更早
     */
    @UiThread
    protected void afterGetChatList(GetMessageListRes res, int type) {
        // Released first so a fetch started from this method, such as the one in loadNewMessages,
        // is not turned away by compareAndSet.
        requesting.set(false);
        try {
            if (res != null) {
                if (res.errno == 0 && res.data != null && res.data.pmsg_info != null) {
                    chatAdapter.updateChatList(res.data.pmsg_info, type);
                    if (res.data.pmsg_info != null && res.data.pmsg_info.size() > 0) {
                        // Full and newer pages jump to the end. An older page of n items selects
                        // position n instead, e.g. 20 older items give setSelection(20).
                        if (type != 2) {
                            chatList.setSelection(chatAdapter.getCount());
                        } else if (res.data.pmsg_info != null) {
                            chatList.setSelection(res.data.pmsg_info.size());
                        }
                    }

                    // After a full or newer page, another newer fetch starts at once when the
                    // manager reports more new messages.
                    if (type != 2 && chatInfoManager.hasNew()) {
                        loadNewMessages();
                    }
                }
                else {
                    // A non-zero errno or missing data shows the server's errmsg.
                    toast(res.errmsg, Toast.LENGTH_LONG);
                }

                // The header stays only when the oldest loaded item, at adapter index 0, has older
                // history in the database or on the server.
                if (chatAdapter.getCount() > 0
                        && hasMoreHistory(((ChatInfo)chatAdapter.getItem(0)).time, chatPerson.userid)) {
                    showLoadingHeader();
                }
                else {
                    hideLoadingHeader();
                }
            }
            else {
                // A null result, which a failed request passes in, removes the header.
                hideLoadingHeader();
            }
        }
        finally {
            if (!destroyed) {
                // Every handled response, successful or not, queues the next poll 10 seconds later
                // unless the activity has been destroyed.
                handler.postDelayed(refreshTask, 10000);
            }
        }
    }

    private void markAsFailed(ChatInfo info) {
        // Changes only the local item and the list display; nothing is sent here.
        info.status = 6;
        chatAdapter.notifyDataSetChanged();
    }

    private boolean hasMoreHistory(long time, String to_userid) {
        List<ChatInfo> chatList = chatInfoManager.hasMoreInDB(time, to_userid);
        // The local database is checked first for rows older than time; thanks to the
        // short-circuit, the server is asked only when the database returns null or an empty list.
        return (chatList != null && chatList.size() > 0) || chatInfoManager.hasMoreOldInServer(to_userid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendMsg:
                if (hasInputText()) {
                    // Text from the input is sent as type 0.
                    sendMessage(contentInput.getInputedText(), 0);
                }
                break;
            case R.id.insertTopicImg:
                Intent intent = new Intent(getApplicationContext(), MultiPictureSelectorActivity_.class);
                intent.putExtra("confirm_text", "发送");
                // 275 is the request code that onActivityResult matches, together with result code
                // 276.
                startActivityForResult(intent, 275);
                break;
            case R.id.left_navi_img:
                onBackPressed();
                closeInputMethodPanel(contentInput.getEtContent());
                break;
            case R.id.right_navi_img:
                intent = new Intent(this, PrivateMsgSettingActivity_.class);
                intent.putExtra("chat_person", chatPerson);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each returned path becomes its own type 1 message, in list order. Any other request or
        // result code sends nothing but still clears the saved selection.
        if (requestCode == 275 && resultCode == 276) {
            ArrayList<String> pathList = data.getStringArrayListExtra("scanPathList");
            if(pathList != null && pathList.size() > 0) {
                for (String path: pathList) {
                    sendMessage(path, 1);
                }
            }
        }

        // 删除保存的图片列表
        SelectedPathManager.getInstance().clearSelectedPathList();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void sendMessage(String text, int type) {
        // gid is the current millisecond count and time is the same clock in whole seconds, e.g.
        // 12,345 ms gives time 12. The message starts with status 0, goes from the current user to
        // chatPerson, and the list then scrolls to its last row while the input is emptied.
        final ChatInfo chatInfo = new ChatInfo();
        chatInfo.gid = System.currentTimeMillis();
        chatInfo.content = text;
        chatInfo.type = type;
        chatInfo.from_userid = userDataService.getUserInfo().userid;
        chatInfo.time = System.currentTimeMillis() / 1000;
        chatInfo.status = 0;
        chatInfo.to_userid = chatPerson.userid;
        chatInfo.to_usericon = chatPerson.usericon;
        chatInfo.icon = userDataService.getUserInfo().icon_s;

        chatAdapter.addChatInfo(chatInfo);
        chatList.setSelection(chatAdapter.getCount() - 1);
        contentInput.setText("");
    }

    private boolean hasInputText() {
        return !TextUtils.isEmpty(contentInput.getInputedText());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (chatAdapter.getCount() > 0) {
            ChatInfo chatInfo = (ChatInfo)chatAdapter.getItem(0);
            // hasMore is recomputed on every scroll callback, and hasMoreHistory is called only
            // while position 0 is visible.
            hasMore = (firstVisibleItem == 0 && hasMoreHistory(chatInfo.time, chatPerson.userid));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops and more history exists, older messages are requested with dir 2,
        // using the time and gid of adapter item 0 as the anchor.
        if (hasMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            showLoadingHeader();
            ChatInfo chatInfo = (ChatInfo)chatAdapter.getItem(0);
            getChatList(chatInfo.time, chatInfo.gid + "", "", 2);
        }
    }

    @Override
    public void update(Intent intent, Context context) {
        // Push content fetches newer messages only when the stored preference "p" is non-zero.
        if (PreferenceStore.getInstance(this).getInt("p") != 0) {
            loadNewMessages();
        }
    }

    /**
     * 加载最新的消息
     */
    private void loadNewMessages() {
        // Newer messages are requested with dir 1 and time 0, after last_gid; an empty adapter
        // sends an empty last_gid.
        String last_gid = "";
        int length = chatAdapter.getCount();
        ChatInfo chatInfo = null;
        if (length != 0) {
            chatInfo = (ChatInfo)chatAdapter.getItem(chatAdapter.getCount() - 1);
            // When the last item has status 3 no fetch is made; the next poll is pushed 10 seconds
            // out instead.
            if (chatInfo.status == 3) {
                if (!destroyed) {
                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, 10000);
                }
                return;
            }

            // For any status other than 5, 2 or 1, the anchor is the database's last sent chat
            // between the current user and chatPerson instead of the last row; a null result
            // leaves last_gid empty.
            if (chatInfo.status != 5 && chatInfo.status != 2 && chatInfo.status != 1) {
                chatInfo = chatInfoDb.queryLastSendChat(System.currentTimeMillis(), chatPerson.userid, userDataService.getUserInfo().userid);
            }

            if(chatInfo != null) {
                last_gid = chatInfo.gid + "";
            }
        }
        getChatList(0, "", last_gid, 1);
    }

    /**
     * Handles taps in the emotion panel by editing or sending from the shared input.
     */
    private final class EmotionClickListener implements EmotionSelectView.EmotionItemClickListener {

        @Override
        public void onEmotionItemClick(EmotionItem emotion, int position, int emotionType) {
            EditText textView = contentInput.getEtContent();
            int start = textView.getSelectionStart();
            int end = textView.getSelectionEnd();
            String emotionStr = emotion.getEmotion();
            // Emotions from groups that EmotionConfig ranks above 1 are sent at once as a message;
            // the others edit the input.
            if (EmotionConfig.inWhichEmotion(emotionType) > 1) {
                sendMessage(emotionStr, 0);
            }
            else {
                if ("[:删除]".equals(emotionStr)) {
                    // The delete entry is played as a DEL key down and up, so the EditText removes
                    // text as a hardware backspace would.
                    KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                    textView.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
                    textView.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp);
                    return;
                }
                // The current selection is replaced, or the emotion is inserted at the cursor when
                // start equals end; min and max cover a selection made right to left.
                textView.getText().replace(Math.min(start, end), Math.max(start, end), emotionStr);
            }
        }
    }
}
