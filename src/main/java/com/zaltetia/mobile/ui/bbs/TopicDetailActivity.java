/*
 * Shows one discussion topic with its comment list, building on a generic comment-detail activity
 * that supplies the list, the input bar, dialogs and comment paging. afterViews creates the
 * services and reads the caller's list position, then starts a background fetch of the topic and
 * its first comments. Each network action runs in a @Background method that passes its response,
 * or null after a ServiceException, to a UI-thread handler that dismisses the progress dialog and
 * shows the server message. The shared bbsInfo topic is replaced when the detail arrives, edited
 * in place by likes and scores, drawn by headView, and returned to the caller on back press
 * together with topicIndex.
 */
package com.zaltetia.mobile.ui.bbs;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.album.ScanAlbumActivity_;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.DelTopicRes;
import com.zaltetia.mobile.model.res.bbs.TopicDetailRes;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.like.LikeUserInfo;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.model.res.msg.MsgInfo;
import com.zaltetia.mobile.ui.bbs.campus.CampusInfoActivity_;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.ui.bbs.view.ScoreGridPopView;
import com.zaltetia.mobile.ui.bbs.view.TopicDetailHeadView;
import com.zaltetia.mobile.ui.comment.CommentDetailActivity;
import com.zaltetia.mobile.ui.comment.FloorDetailActivity_;
import com.zaltetia.mobile.ui.message.PrivateMsgDetailActivity_;
import com.zaltetia.mobile.user.info.UserInfo;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 帖子详情 Activity
 */
@EActivity(resName = "topic_detail_layout")
public class TopicDetailActivity extends CommentDetailActivity<TopicInfo> implements View.OnClickListener {

    public static final int REQUEST_TOPIC_DETAIL = 0x112;

    protected TopicService topicService;

    private PersonSettingService personSettingService;

    /**
     * Position of this topic in the caller's list, read from the "topicIndex" extra (-1 when
     * absent) and handed back unchanged in onBackPressed.
     */
    protected int topicIndex;

    /**
     * List header that renders the topic body, pictures, author, like and share views; created in
     * addListHeaderView and used by most handlers below.
     */
    protected TopicDetailHeadView headView;

    /**
     * One listener serves every variant of the more menu, so it reads bbsInfo at click time to
     * tell which item array was shown.
     */
    private DialogInterface.OnClickListener moreMenuListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The item indices must match the arrays built in showMoreMenu. For a moderator
            // (is_bm == 1) they are block, best, delete, cancel. For an own topic they are delete,
            // cancel, and for everyone else report, cancel. Case 1 acts only for a moderator, and
            // case 2 is reachable only from the moderator menu.
            switch (which) {
                case 0:
                    if (bbsInfo.is_bm == 1) {
                        // Blocking needs a second confirmation; blockUser then runs in the
                        // background and reports through afterProcess.
                        alert("", "确认封禁该账号？", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                blockUser();
                            }
                        }, "取消", null);
                    }
                    else if (bbsInfo.mine_topic) {
                        confirmDeleteTopic();
                    }
                    else {
                        reportIllegal();
                    }
                    break;
                case 1:
                    if (bbsInfo.is_bm == 1) {
                        addBestTag();
                    }
                    break;
                case 2:
                    confirmDeleteTopic();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void afterViews() {
        // getListAdapter hands topicService to the adapter, so the services are created before the
        // base setup runs.
        topicService = new TopicService(getApplicationContext());
        personSettingService = new PersonSettingService(getApplicationContext());
        topicIndex = getIntent().getIntExtra("topicIndex", -1);
        super.afterViews();
        // Child 0 of the bottom flipper is the state that isKeyBoardTouchDismiss and openInputView
        // also rely on.
        actBottomFlipper.setDisplayedChild(0);
        if (bbsInfo != null) {
            headView.updateHeadView(bbsInfo);
            // The topic and its comments are fetched in parallel with the id known so far; when
            // the detail arrives, bbsInfo is replaced by the server copy.
            updateCurrentTopicDetail(bbsInfo.getForItemId());
            updateCurrentCommentItemInfo(bbsInfo.getForItemId(), "", false, false, null);
        }
    }

    @Override
    protected TopicInfo extractFromSchema(Intent data) {
        TopicInfo topicInfo = null;
        if (data != null) {
            Bundle bundle = data.getBundleExtra("bizparam");
            if (bundle != null) {
                String tid = bundle.getString("topicid");
                if (TextUtils.isEmpty(tid)) {
                    int tidInt = bundle.getInt("topicid", -1);
                    if (tidInt == -1) return topicInfo;
                    bbsInfo = new TopicInfo();
                    bbsInfo.topic_id = "" + tidInt;
                }
                else {
                    bbsInfo = new TopicInfo();
                    bbsInfo.topic_id = tid;
                }
                topicInfo = bbsInfo;
            }
        }
        return topicInfo;
    }

    @Override
    protected CommentAdapter getListAdapter() {
        // Relies on bbsInfo already being set, since its item id is read here.
        return new CommentAdapter<TopicInfo>(this, bbsInfo.getForItemId(), topicService, FloorDetailActivity_.class);
    }

    @Override
    protected void addListHeaderView() {
        headView = new TopicDetailHeadView(this);
        // The topic header goes in before the loading footer, so it stays above every comment row.
        commentListView.getRefreshableView().addHeaderView(headView);
        addFooterLoadingView();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headView.shareView.setOnClickListener(this);
        headView.likeView.setOnClickListener(this);
        titleBar.setRightNaviViewListener(this);
        headView.chatButton.setOnClickListener(this);
        // A single long-press handler for both the header and the single picture, offering to copy
        // the topic text.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialogHelper.alertItems(null, new String[] {"复制帖子内容"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clip.setText(headView.contentView.getText());
                        toast("已复制到剪切板", Toast.LENGTH_SHORT);
                    }
                }, true);
                // Returning true consumes the long press.
                return true;
            }
        };
        headView.setOnLongClickListener(longClickListener);
        headView.singlePicView.setOnLongClickListener(longClickListener);

        headView.singlePicView.setOnClickListener(new View.OnClickListener() {// 单张图片点击
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TopicDetailActivity.this, ScanAlbumActivity_.class);
                        // The viewer receives the topic's whole picture list, not just the tapped
                        // image.
                        intent.putStringArrayListExtra("scanPathList", bbsInfo.topic_pic_array);
                        startActivity(intent);
                    }
                });

        headView.campusView.setOnClickListener(new View.OnClickListener() {// 校园
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TopicDetailActivity.this, CampusInfoActivity_.class);
                        // Concatenating with "" turns the CharSequence and the school id into
                        // Strings for the extras.
                        intent.putExtra("campusname", "" + headView.campusView.getText());
                        intent.putExtra("topic_schoolid", "" + bbsInfo.topic_schoolid);
                        startActivity(intent);
                    }
                });
        headView.userHeadView.setOnClickListener(new View.OnClickListener() {// 头像
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TopicDetailActivity.this, OtherIndexActivity_.class);
                        intent.putExtra("userid", bbsInfo.user_id);
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected void updateDetail() {
        updateCurrentTopicDetail(bbsInfo.getForItemId());
    }

    @Background
    protected void updateCurrentTopicDetail(String topicId) {
        // A ServiceException still reports null to the UI thread, so the progress dialog is
        // dismissed and the screen closes. The exception is then logged.
        try {
            TopicDetailRes res = topicService.getMsgDetail(topicId);
            afterGetDetail(res);
        }
        catch (ServiceException e) {
            afterGetDetail(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterGetDetail(TopicDetailRes res) {
        dismissProgressDialog();
        if (res == null || res.data == null) {
            finish();
            return;
        }
        if (res.errno == 0) {
            bbsInfo = res.data.topicinfo;
            headView.updateHeadView(bbsInfo);
        }
        else {
            toast(res.errmsg, Toast.LENGTH_LONG);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareView:
                openShareDialogNew(prepareShareData());
                break;
            case R.id.likeView:
                // When the topic takes scores and the user has already scored it, the tap does
                // nothing, so a score is given once.
                if (bbsInfo.isMarkable() && bbsInfo.isMarked()) break;
                handleLike();
                break;
            case R.id.right_navi_img:
                showMoreMenu();
                break;
            case R.id.privateChat:
                openPrivateChat();
                break;
            default:
                // Ids not handled here fall through to the base activity's own buttons.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void addComment() {
        addCommentForCurrentTopic();
    }

    @Background
    protected void addCommentForCurrentTopic() {
        try {
            FilePart filePart = null;
            if (!TextUtils.isEmpty(imagePath)) {
                File file = new File(imagePath);
                if (file.exists()) {
                    filePart = new FilePart("pic.jpg", "image/jpeg", file);
                }
            }
            afterPostComment(topicService.addComment(bbsInfo.topic_id, "" + addCommentEdit.getEtContent().getText(),
                    commentItemInfo != null ? commentItemInfo.cmt_id : "", filePart));
        }
        catch (ServiceException e) {
            afterPostComment(null);
            e.printStackTrace();
        }
    }

    @Override
    protected void onInputInterrupted() {
        // Dropping the reply target makes the next comment top-level again, and the hint is reset
        // to match.
        commentItemInfo = null;
        addCommentEdit.setText("");
        addCommentEdit.setHint(getString(R.string.add_comment));
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity. It carries
        // bbsInfo with any like or score changes so the caller can update the row at topicIndex.
        Intent intent = new Intent();
        intent.putExtra("topicIndex", topicIndex);
        intent.putExtra("bbsInfo", bbsInfo);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    @Background
    protected void deleteComment(CommentItemInfo commentItemInfo) {
        try {
            BaseResModel res = topicService.delCommentItemInfo(commentItemInfo.cmt_id);
            afterDeleteComment(res, commentItemInfo);
        }
        catch (ServiceException e) {
            afterDeleteComment(null, commentItemInfo);
            e.printStackTrace();
        }
    }

    @Override
    protected CommentRes getCommentListData(String commentForId, String lastCommentId, boolean asc, boolean isForceLoading, TextView view) {
        return topicService.getTopicCmts(commentForId, lastCommentId, sortOrder, startPage);
    }

    @Override
    protected void afterGetComments(CommentRes payload, boolean asc, boolean isForceLoading, TextView btn) {
        if (payload != null && payload.data != null && payload.errno == 0) {
            boolean hotEmpty =
                    (payload.data.hotcomment_arr == null || payload.data.hotcomment_arr.size() == 0) ? true : false;
            boolean loEmpty =
                    (payload.data.comment_arr == null || payload.data.comment_arr.size() == 0) ? true : false;
            if (hotEmpty && loEmpty && "1".equals(startPage) && btn != null) {
                dismissProgressDialog();
                loadingComments.set(false);
                startPage = "0";
                btn.setText("楼主");
                toast("暂无楼主评论", Toast.LENGTH_LONG);
                return;
            }
        }
        super.afterGetComments(payload, asc, isForceLoading, btn);
    }

    private void showMoreMenu() {
        // Checks run in this order, so a moderator viewing their own topic gets the moderator
        // menu. The arrays must stay aligned with moreMenuListener's indices.
        String[] items;
        if (bbsInfo.is_bm == 1) {
            items = new String[] {"封禁该账号", "设为精华帖", "删除", "取消"};
        }
        else if (bbsInfo.mine_topic) {
            items = new String[] {"删除", "取消"};
        }
        else {
            items = new String[] {"举报", "取消"};
        }
        dialogHelper.alertItems(null, items, moreMenuListener, true);
    }

    @Background
    protected void blockUser() {
        try {
            BaseResModel model = personSettingService.blockUserAttr(bbsInfo.attr, bbsInfo.user_id);
            afterProcess(model);
        }
        catch (ServiceException e) {
            afterProcess(null);
            e.printStackTrace();
        }
    }

    @Override
    protected void afterProcess(BaseResModel result) {
        dismissProgressDialog();
        if (result != null) {
            toast(result.errmsg, Toast.LENGTH_LONG);
        }
    }

    @Background
    protected void addBestTag() {
        try {
            // Sends fixed values, "white" and the label "精华", with the topic's item id and attr.
            BaseResModel model = personSettingService.addBestTag("white", bbsInfo.getForItemId(), "精华", bbsInfo.attr);
            afterProcess(model);
        }
        catch (ServiceException e) {
            afterProcess(null);
            e.printStackTrace();
        }
    }

    private void confirmDeleteTopic() {
        alert(null, getString(R.string.del_card), getString(R.string.sure_ok),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The progress dialog is shown only after confirmation;
                        // processDelTopicResult dismisses it.
                        showProgressDialog("");
                        delTopic(bbsInfo.topic_id);
                    }
                }, getString(R.string.cancel_sel), null, false);
    }

    private void openPrivateChat() {
        // Builds the chat partner from the topic author's id, name and icon.
        Intent intent = new Intent(this, PrivateMsgDetailActivity_.class);
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.usericon = bbsInfo.user_icon;
        msgInfo.userid = bbsInfo.user_id;
        msgInfo.username = bbsInfo.user_name;
        intent.putExtra("chat_person", msgInfo);
        startActivity(intent);
    }

    private void handleLike() {
        // The like state is captured before updateLikeState flips it, so the request direction
        // reflects the state before the tap.
        final String islike = bbsInfo.islike;
        boolean markable = bbsInfo.isMarkable();
        // Plain like mode updates the screen optimistically. The count text, the request and the
        // selected state all change before the server replies. On unlike the displayed count never
        // goes below "0", even when the field itself is decremented to -1.
        if (!markable) {
            if ("Y".equalsIgnoreCase(islike)) {
                this.headView.likeView.imageView.setText((--bbsInfo.like_count) >= 0 ? "" + bbsInfo.like_count
                        : "0");
            }
            else {
                this.headView.likeView.imageView.setText("" + (++bbsInfo.like_count));
            }
            postLike("Y".equalsIgnoreCase(islike), bbsInfo.topic_id, 0, "");
            updateLikeState(bbsInfo);
        }
        else {
            ScoreGridPopView popView = new ScoreGridPopView(getApplicationContext());
            // Measuring with unspecified specs gives the grid's natural size before it is shown;
            // that size sets the popup width and its offset.
            popView.measure(0, 0);
            final PopupWindow popup =
                    new PopupWindow(popView, popView.getMeasuredWidth(), LayoutParams.WRAP_CONTENT, true);
            popView.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long id) {
                    // the first five items give positive scores, the rest negative ones
                    float real = 0;
                    if (pos < 5) {
                        real = (pos + 1) * 2;
                    }
                    else {
                        // Positions 0 to 4 give 2, 4, 6, 8 and 10; position 5 gives -2, 6 gives
                        // -4, and so on.
                        real = (pos - 5 + 1) * -2;
                    }
                    // Running average, where the old rosenum is used before the increment. For
                    // example, rose 6 with rosenum 2 and a pick of 10 gives (12+10)/3 = 7.333. The
                    // next line rounds to one decimal, so round(73.33)/10 gives 7.3.
                    bbsInfo.rose = (bbsInfo.rose * bbsInfo.rosenum + real) / (++bbsInfo.rosenum);
                    bbsInfo.rose = (float) ((double) Math.round(bbsInfo.rose * 10) / 10d);
                    final float score = real;
                    postLike("Y".equals(islike), bbsInfo.topic_id, 0, "" + score);
                    updateLikeState(bbsInfo);
                    // Pulses the mark icon from half size to 1.5 and back to normal over 500 ms on
                    // both axes.
                    ObjectAnimator animX =
                            ObjectAnimator.ofFloat(headView.markImageView, "scaleX", 0.5f, 1.5f, 1.0f).setDuration(500);
                    ObjectAnimator animY =
                            ObjectAnimator.ofFloat(headView.markImageView, "scaleY", 0.5f, 1.5f, 1.0f).setDuration(500);
                    animX.start();
                    animY.start();
                    popup.dismiss();
                    // Posted so the floating score appears after the grid popup has closed. It
                    // opens above the like icon, offset by twice the icon's height, and closes
                    // itself after 400 ms.
                    headView.likeView.post(new Runnable() {
                        @Override
                        public void run() {
                            View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.score_pop_layout, null);
                            TextView textView = (TextView) inflate.findViewById(R.id.scoreTx);
                            textView.setText("" + score);
                            final PopupWindow popupWindow =
                                    new PopupWindow(inflate, 100, 100, true);
                            popupWindow.setAnimationStyle(R.style.popwin_anim_up_style);
                            popupWindow.setTouchable(true);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.showAsDropDown(headView.likeView.imageView, 0,
                                    -headView.likeView.imageView.getHeight() * 2);
                            headView.likeView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    popupWindow.dismiss();
                                }
                            }, 400);
                        }
                    });

                }
            });
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            int padding = (int) this.getResources().getDimension(R.dimen.view_margin_padding);
            // Offsets place the grid above and to the left of the like view. For example, width
            // 300, padding 8 and icon width 40 give x = -150+16+40 = -94. Height 120 gives y =
            // -240-32 = -272.
            popup.showAsDropDown(headView.likeView,
                    -popView.getMeasuredWidth() / 2 + padding * 2 + headView.likeView.imageView.getWidth(),
                    -popView.getMeasuredHeight() * 2 - padding * 4);
        }
    }

    @Override
    @Background
    protected void reportDetailInfo(String reason) {
        // Sends the chosen reason for this topic; processResult reports the outcome.
        try {
            BaseResModel r = topicService.reportTopic(bbsInfo.topic_id, reason);
            processResult(r);
        }
        catch (ServiceException e) {
            processResult(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void processResult(BaseResModel r) {
        dismissProgressDialog();
        if (r != null) {
            if (ResponseUtils.isResponseSucess(r)) {
                toast(r.errmsg, Toast.LENGTH_LONG);
            }
            else {
                toast(r.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @Background
    protected void delTopic(String topicId) {
        try {
            DelTopicRes res = topicService.delTopic(topicId);
            processDelTopicResult(res);
        }
        catch (ServiceException e) {
            processDelTopicResult(null);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void processDelTopicResult(DelTopicRes res) {
        dismissProgressDialog();
        if (res != null) {
            if (res.errno == 0) {
                toast(getString(R.string.del_topic_sucess), Toast.LENGTH_LONG);
                finish();
            }
            else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected ShareData prepareShareData() {
        ShareData shareData = new ShareData();
        shareData.targetId = bbsInfo.topic_id;
        shareData.shareType = "topic";
        String shareContent;
        // Long text is cut to its first 80 characters plus "...". For example, 100 characters
        // become 83. topic_content must be non-null here.
        if (bbsInfo.topic_content.length() > 80) {
            shareContent = bbsInfo.topic_content.substring(0, 80) + "...";
        }
        else {
            shareContent = bbsInfo.topic_content;
        }
        shareData.text = shareContent;
        shareData.title = "我发现了一个很有意思的#黑白帖#";
        shareData.summary = shareContent;
        shareData.description = shareContent;
        // Uses the topic's share picture URL when present, otherwise the app icon bitmap.
        if (!TextUtils.isEmpty(bbsInfo.getSharePicUrl())) {
            shareData.media = new UMImage(getApplicationContext(), bbsInfo.getSharePicUrl());
        }
        else {
            shareData.media =
                    new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
        }
        return shareData;
    }

    @Background
    protected void postLike(boolean isCancel, String topicId, long floorId, String rose) {
        try {
            TopicLikeRes r;
            if (isCancel) {
                r = topicService.postUnlike("" + topicId, "" + floorId);
            }
            else {
                r = topicService.postLike("" + topicId, "" + floorId, rose);
            }
            processPostLikeResult(r, isCancel, rose);
        }
        catch (ServiceException e) {
            processPostLikeResult(null, isCancel, rose);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void processPostLikeResult(TopicLikeRes r, boolean isCancel, String rose) {
        if (r != null && 1000001 != r.errno) {
            if (r.errno == 0) {
                if (isCancel) {
                    toast("取消成功", Toast.LENGTH_LONG);
                }
            }
            else {
                toast(r.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void openInputView(CommentItemInfo commentInfo) {
        super.openInputView(commentInfo);
        // After the base opens the input, the flipper is forced back to child 0.
        actBottomFlipper.setDisplayedChild(0);
    }

    @Override
    protected boolean isKeyBoardTouchDismiss() {
        // Touch dismissal of the keyboard applies only while child 0 is shown and keyboardShowing
        // is false.
        return actBottomFlipper.getDisplayedChild() == 0 && !keyboardShowing;
    }

    private void updateLikeState(TopicInfo topicInfo) {
        // Selection is set to the opposite of isMarked, and islike is then derived from the
        // selection. The current user is then added to the front of the like list or removed from
        // it. Removal of a new LikeUserInfo depends on how that class defines equality.
        this.headView.likeView.imageView.setSelected(!topicInfo.isMarked());
        topicInfo.islike = this.headView.likeView.imageView.isSelected() ? "Y" : "N";
        LikeUserInfo likeUserInfo = new LikeUserInfo();
        UserInfo currentUser = userDataService.getUserInfo();
        likeUserInfo.img_url = currentUser.icon_s;
        likeUserInfo.like_uid = currentUser.userid;
        if (topicInfo.isMarked()) topicInfo.like_list.add(0, likeUserInfo);
        else {
            topicInfo.like_list.remove(likeUserInfo);
        }
        headView.updateLikeList(topicInfo);
    }

    @Override
    protected BaseResModel reportComment(String cid, String reason) {
        return topicService.reportComment(cid, reason);
    }

}
