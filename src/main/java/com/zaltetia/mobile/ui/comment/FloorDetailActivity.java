/*
 * Shows one comment together with its list of reply floors, and lets the user reply with text,
 * emotions and an optional image, delete their own replies and like the comment. afterViews reads
 * the comment and the other extras from the launching Intent, builds the header view and the
 * adapter, and starts the floor load. Network calls run in @Background methods, and each hands its
 * result, or null when a ServiceException is thrown, to a matching @UiThread method that updates
 * the views. Several callbacks share three fields: clickedFloorItem chooses whom a reply targets,
 * imagePath holds the attached picture and keyboardShowing tracks the soft keyboard.
 */
package com.zaltetia.mobile.ui.comment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.emotion.EmotionItem;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.comment.CmtFloorItem;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.model.res.presonsetting.notify.NotifyInfo;
import com.zaltetia.mobile.ui.activity.ActDetailActivity_;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.TopicDetailActivity_;
import com.zaltetia.mobile.ui.bbs.camera.MultiPictureSelectorActivity_;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "floor_detail_layout")
public class FloorDetailActivity extends BaseActivity implements OnClickListener,EmotionSelectView.EmotionItemClickListener{

	@ViewById(resName = "commentListview")
	protected ListView commentListView;

	@ViewById(resName = "addCommentEdit")
	protected InputEditText commentInput;

	@ViewById(resName = "addComment")
	protected Button addCommentButton;

	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

    @ViewById(resName = "emotionView")
    protected EmotionSelectView emotionView;

    @ViewById(resName = "faceSwitchView")
    protected ImageView faceSwitchView;

    @ViewById(resName = "panel_root")
    protected KPSwitchPanelLinearLayout panelRoot;

    @ViewById(resName = "insertTopicImg")
    protected ImageView insertTopicImage;

    @ViewById(resName = "selectImageViews")
    protected ViewGroup selectImageViews;

    @ViewById(resName = "selected_image")
    protected SimpleDraweeView selectedImage;

    @ViewById(resName = "deleteImageView")
    protected View deleteImageView;

	/**
	 * Created in setupViews rather than injected, so it is null until setupViews runs. Any code
	 * that touches headerView, including bindListeners, must run after it.
	 */
	protected FloorItemView headerView;

	protected FloorListAdapter floorListAdapter;

	protected CommentItemInfo commentItem;
	/**
	 * Id of the object the comment belongs to. It is passed with the comment id to every
	 * TopicService call.
	 */
	protected String commentForId;

    /**
     * Reply target. When it is null, replies go to the top comment (commentItem); otherwise they
     * go to this floor. Item clicks set it, and onInputInterrupted clears it.
     */
    protected CmtFloorItem clickedFloorItem;

    protected UserDataService userDataService;

    /**
     * Local path of the picture chosen for the next reply, or null when there is none.
     * addFloorComment attaches it only if the file still exists.
     */
    protected String imagePath;

    /**
     * Updated by the KeyboardUtil listener. The item-click and touch handlers read it to tell
     * typing mode from browsing mode.
     */
    private boolean keyboardShowing;

    private NotifyInfo notifyInfo;

	private int type; // View type for floor detail info, like topic/ activity detail

	private TopicService topicService;

    /**
     * Coordinates of the last DOWN and UP/CANCEL events, recorded only while the keyboard shows.
     * They are compared against touchSlop to tell a swipe from a tap.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private float touchSlop;

	@AfterViews
	protected void afterViews() {
        // The system's scaled slop in pixels. Any movement up to this distance still counts as a
        // tap and does not dismiss the keyboard.
        touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
		topicService = new TopicService(getApplicationContext());
        userDataService = new UserInfoFileServiceImpl(getApplicationContext());

		// All of these extras come from the caller's Intent. commentItem must be present, because
		// its floor field is read a few lines below.
		commentItem = (CommentItemInfo) getIntent().getSerializableExtra("commentItem");
		commentForId = getIntent().getStringExtra("commentforid");
        clickedFloorItem = (CmtFloorItem) getIntent().getSerializableExtra("clickedflooritem");
        notifyInfo = (NotifyInfo) getIntent().getSerializableExtra("notifyInfo");
		// Type 0 and type 1 each get their own right-side label. Any other value leaves the label
		// unchanged, but onClick still treats every non-zero type like type 1.
		type = getIntent().getExtras().getInt("type");
		if(type == 0){
			titleBar.getRightTextView().setText("查看原帖");
		}else if(type == 1){
			titleBar.getRightTextView().setText("查看活动");
		}
        // Title bar is only shown for floor 0
        if(commentItem.floor == 0){
            titleBar.getTitleTextView().setText("回复");
            titleBar.setVisibility(View.VISIBLE);
        }
        else{
            titleBar.getTitleTextView().setText(commentItem.floor + "楼");
            titleBar.setVisibility(View.GONE);
        }
        // A launch that already names a floor starts in reply-to-that-floor mode, and the hint
        // shows that floor's author.
        if(clickedFloorItem != null){
            commentInput.getEtContent().setHint("回复:" + clickedFloorItem.cmt_user_name);
        }

        // setupViews creates headerView and bindListeners reads headerView.likeView, so this order
        // is required.
        setupViews();
        bindListeners();

		// The header first shows the comment data from the Intent. afterGetFloorComment replaces
		// it with the server copy once the load succeeds.
		headerView.updateViewData(commentItem, commentForId);

		// The progress dialog is dismissed in afterGetFloorComment on both the success path and
		// the exception path.
		showProgressDialog("");
		getFloorCommentDetail();
	}

    private void setupViews() {
        // Create header view
        headerView = new FloorItemView(this);
        // A ListView only accepts header views added before setAdapter, so the header is attached
        // first.
        commentListView.addHeaderView(headerView);

        // Attach adapter
		floorListAdapter = new FloorListAdapter(FloorDetailActivity.this);
		commentListView.setAdapter(floorListAdapter);

        // 弹出表情选择view
        KeyboardUtil.attach(this, panelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                Log.d(className, String.format("Keyboard is %s", isShowing ? "showing" : "hiding"));
                // A panel that is hidden while the keyboard also hides means neither input is
                // open, so the switch is deselected. In every other case the switch looks selected
                // exactly when the keyboard is not showing.
                keyboardShowing = isShowing;
                if(!isShowing && panelRoot.getVisibility() == View.GONE){
                    faceSwitchView.setSelected(false);
                }
                else{
                    faceSwitchView.setSelected(!isShowing);
                }
            }
        });

        // 点击表情时候的处理
        KPSwitchConflictUtil.attach(panelRoot, faceSwitchView, commentInput.getEtContent(), new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                // Focus follows the mode: clearing focus when the emotion panel opens keeps the
                // keyboard from reopening, and requesting it back returns to text entry.
                if(switchToPanel){
                    commentInput.getEtContent().clearFocus();
                }
                else{
                    commentInput.getEtContent().requestFocus();
                }
            }
        });
    }

    /**
     * 打断了回复状态，收起表情框，返回
     */
    @Override
    public void onBackPressed() {
        // The first back press only closes the emotion panel and keyboard and resets the reply
        // state; it does not leave the screen.
        if(panelRoot.getVisibility() == View.VISIBLE){
            KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
            faceSwitchView.setSelected(false);
            onInputInterrupted();
        }
        else if(!TextUtils.isEmpty(commentInput.getInputedText())){
            // Unsent text makes the user confirm before leaving. Confirming calls finish()
            // directly, and cancelling keeps the screen open.
            alert("", "返回后当前输入的文字将被清除,确定要返回吗?", "确定", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }, "取消", null);
        }
        else{
            super.onBackPressed();
        }
    }

    /**
     * Everything except the list rows goes through this activity's onClick, which dispatches by
     * view id.
     */
    private void bindListeners() {
		addCommentButton.setOnClickListener(this);
		titleBar.getLeftNaviView().setOnClickListener(this);
		insertTopicImage.setOnClickListener(this);
		deleteImageView.setOnClickListener(this);
        headerView.likeView.setOnClickListener(this);
        emotionView.setOnEmotionItemClick(this);
		titleBar.getRightTextView().setOnClickListener(this);

		commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
			public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Positions count the header. A negative index means the header, that is the top
                // comment, was tapped, so the reply falls back to commentItem. For example, with
                // one header, position 3 maps to adapter item 2.
                if(position - commentListView.getHeaderViewsCount() < 0){
                    clickedFloorItem = null;
                } else {
                    clickedFloorItem = floorListAdapter.getItem(position - commentListView.getHeaderViewsCount());
                }
                // Tapping one's own floor (mine_cmt == 1) offers deletion instead of a reply, and
                // hides the panel and keyboard first so the dialog is not covered.
                if(clickedFloorItem != null && clickedFloorItem.mine_cmt == 1){
                    // 删除自己的回帖
                    KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                    dialogHelper.alertItems("", new String[]{"删除", "取消"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0){
                                showProgressDialog("");
                                deleteComment(clickedFloorItem);
                            }
                        }
                    }, true);
                }
                else if(panelRoot.getVisibility() != View.VISIBLE && !keyboardShowing){
                    // 直接回复
                    commentInput.getEtContent().setHint(clickedFloorItem != null?"回复:" + clickedFloorItem.cmt_user_name:"");
                    // Neither the panel nor the keyboard is open, so the tap starts a reply: it
                    // sets the hint and raises the keyboard.
                    showInputMethodPannel(commentInput.getEtContent());
                }
                else if(panelRoot.getVisibility() == View.VISIBLE){
                    // 展开表情输入框的情况下
                    if(TextUtils.isEmpty(commentInput.getInputedText())){
                        commentInput.getEtContent().setHint(clickedFloorItem!=null?"回复:" + clickedFloorItem.cmt_user_name:"");
                    }
                    else if(clickedFloorItem != null){
                            // Text has already been typed while the panel was open. The user must
                            // pick the single dialog entry before the target switches, and that
                            // choice discards the typed text.
                            dialogHelper.alertItems("", new String[]{"回复" + clickedFloorItem.cmt_user_name}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    commentInput.getEtContent().setHint(clickedFloorItem!=null?"回复:" + clickedFloorItem.cmt_user_name:"");
                                    commentInput.setText("");
                                }
                            }, true);
                    }
                }
                else{
                    // 键盘输入模式下
                    if(TextUtils.isEmpty(commentInput.getInputedText())){
                        // In keyboard mode a tap with empty input is read as the user leaving
                        // reply mode. With typed text, the same happens only after the dialog is
                        // confirmed.
                        onInputInterrupted();
                        // 关闭键盘
                        KeyboardUtil.hideKeyboard(commentInput.getEtContent());
                    }
                    else{
                        // 中断回复
                        if(clickedFloorItem != null){
                            dialogHelper.alertItems("", new String[]{"回复" + clickedFloorItem.cmt_user_name}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onInputInterrupted();
                                    // 关闭键盘
                                    KeyboardUtil.hideKeyboard(commentInput.getEtContent());
                                }
                            }, true);
                        }
                    }
                }

			}
		});

        // 键盘显示时滑动列表则收起键盘
        commentListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the keyboard is hidden, returning false lets the list scroll and handle
                // clicks as usual.
                if(!keyboardShowing){
                    return false;
                }

                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        // Either axis moving past the slop counts as a swipe. For example, with a
                        // slop of 16 px, a drag of 5 px in x and 30 px in y qualifies.
                        if(Math.abs(upX - downX) > touchSlop || Math.abs(upY - downY) > touchSlop){
                            // touch进行了滑动
                            // 中断回复并收起键盘
                            onInputInterrupted();
                            KeyboardUtil.hideKeyboard(commentInput.getEtContent());
                            // Returning true consumes the UP event, so the ListView does not also
                            // report the swipe as an item click.
                            return true;
                        }
                        else{
                            break;
                        }
                    default:
                        break;
                }
                return false;
            }
        });

	}

    /**
     * Resets reply state to its default: there is no target, the input is empty and the generic
     * hint is shown.
     */
    protected void onInputInterrupted() {
        clickedFloorItem = null;
        commentInput.setText("");
        commentInput.setHint(getString(R.string.add_comment));
    }

    /**
     * Runs off the main thread. The item is passed in as a parameter because the field can be
     * reassigned by later clicks while the request is in flight.
     */
    @Background
    protected void deleteComment(CmtFloorItem clickedFloorItem) {
        BaseResModel res = null;
        try{
            // afterDeleteComment is reached in both branches, which keeps the progress dialog
            // shown before this call from staying open.
            res = topicService.delCommentItemInfo(clickedFloorItem.cmt_id);
            afterDeleteComment(res, clickedFloorItem);

        }catch(ServiceException e){
            // Even on a ServiceException the progress dialog is dismissed before the exception is
            // logged. A null result only dismisses it, with no toast.
            afterDeleteComment(null, clickedFloorItem);
            e.printStackTrace();
        }
    }

    @UiThread
    protected void afterDeleteComment(BaseResModel res, CmtFloorItem clickedFloorItem) {
        dismissProgressDialog();
        // Only errno 0 removes the row locally. A server error shows errmsg.
        if(res != null){
            if(res.errno == 0){
                floorListAdapter.deleteItem(clickedFloorItem);
            }
            else{
                toast(res.errmsg, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Runs off the main thread. It is started from afterViews after the progress dialog is shown,
     * and hands its result to afterGetFloorComment.
     */
    @Background
    protected void getFloorCommentDetail() {
        FloorItemRes res = null;
        try{
            res = getCmtFloors();
            afterGetFloorComment(res);
        } catch (ServiceException e) {
            afterGetFloorComment(null);
            e.printStackTrace();
        }
    }

    /**
     * This protected hook can be overridden to fetch floors from another endpoint. It reads
     * commentForId and commentItem, which afterViews must already have set.
     */
    protected FloorItemRes getCmtFloors() {
        return topicService.getTopicCmtFloor(commentForId, commentItem.cmt_id);
    }

    @UiThread
    protected void afterGetFloorComment(FloorItemRes res) {
        dismissProgressDialog();
        if(res != null){
            if(res.errno == 0){
                // This replaces the adapter's floor list with the server's and refreshes the
                // header from the same response, so like counts and content match the server.
                floorListAdapter.updateData(res.data.cmtinfo.cmt_floor_list);
                headerView.updateViewData(res.data.cmtinfo, commentForId);
            }
            else{
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Result code 274 under request code 273, the code insertTopicImg starts the picker with,
     * carries the chosen picture's path in "imgPath".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 273 && resultCode == 274) {
            imagePath = data.getStringExtra("imgPath");
           selectImageViews.setVisibility(View.VISIBLE);
            Uri uri = Uri.fromFile(new File(imagePath));
            // The path can be reused for a new picture, so evicting the URI from Fresco's memory
            // cache stops it from showing a stale bitmap.
            Fresco.getImagePipeline().evictFromMemoryCache(uri);
            // The request decodes at about 200×200 for the thumbnail and honors EXIF rotation.
            // Passing the old controller lets the view reuse it.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(200, 200))
                    .setAutoRotateEnabled(true)
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(selectedImage.getController())
                    .build();
            selectedImage.setController(controller);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public void onClick(View v) {

		// Cases are matched on R.id values. The left and right title views carry the ids
		// left_navi_img and right_text.
		switch(v.getId()){
		case R.id.left_navi_img:
			onBackPressed();
			break;

		case R.id.right_text:
			// Opens the parent object. notifyInfo supplies the id, so this path needs the
			// "notifyInfo" extra, and any type other than 0 opens the activity screen.
			if(type == 0){
				TopicInfo topicInfo = new TopicInfo();
				topicInfo.topic_id = notifyInfo.objid;
				topicInfo.topic_content = notifyInfo.digest;
				topicInfo.topic_pic = notifyInfo.pic;
				Intent intent = new Intent(this, TopicDetailActivity_.class);
				intent.putExtra("bbsInfo", topicInfo);
				startActivity(intent);
			}else{
				ActInfo actInfo = new ActInfo();
				actInfo.act_id = notifyInfo.objid;
				Intent intent = new Intent(this, ActDetailActivity_.class);
				intent.putExtra("bbsInfo", actInfo);
				startActivity(intent);
			}
			break;

		// The dialog is dismissed in afterAddFloorComment. The text and image are read inside
		// addFloorComment at send time.
		case R.id.addComment:
			showProgressDialog("");
			addFloorComment();
			break;

        case R.id.insertTopicImg:
            // Requests a single picture, and the result returns through onActivityResult under
            // code 273.
            Intent intent = new Intent(getApplicationContext(), MultiPictureSelectorActivity_.class);
            intent.putExtra("req_pic_number", 1);
            startActivityForResult(intent , 273);
            break;

        // Clears the attachment, so the next send carries no file.
        case R.id.deleteImageView:
            selectImageViews.setVisibility(View.GONE);
            imagePath = null;
            break;
        case R.id.likeView:
			// 点赞 （取消点赞）
			TextView likeCountText = headerView.likeCountText;
			// The count displayed in the view is the only source for the new value. The request is
			// sent first with the old selection state, and the view is then updated
			// optimistically.
			int likeCount = Integer.parseInt(""
					+ likeCountText.getText());
			// A selected text means the user has already liked, so an unlike is sent, and the
			// reverse sends a like.
			postLikeOrUnLikeInBg(likeCountText.isSelected(),
					commentForId, commentItem.cmt_id);
			if (likeCountText.isSelected()) {
				likeCount = likeCount - 1;
			} else {
				likeCount = likeCount + 1;
			}
			// Keeps the count from going negative. For example, unliking while "0" is shown gives
			// -1, which is clamped to 0.
			if (likeCount < 0) {
				likeCount = 0;
			}
			likeCountText.setText("" + likeCount);
            headerView.likeView.setSelected(!likeCountText.isSelected());
			commentItem.cmt_liked_byuser = likeCountText.isSelected();
			commentItem.cmt_likecount = likeCount;
			break;
		}
	}

    /**
     * Runs off the main thread. liked is the state before the tap: true sends postUnlike, false
     * sends postLike with an empty third argument.
     */
    @Background
    protected void postLikeOrUnLikeInBg(boolean liked, String commentForId, String commentItemId) {
        TopicLikeRes res = null;
        try{
            if(liked){
                res = topicService.postUnlike(commentForId, commentItemId);
            }
            else{
                res = topicService.postLike(commentForId, commentItemId, "");
            }
            afterPostLikeOrUnlike(res, liked);
        }catch(ServiceException e){
            afterPostLikeOrUnlike(null, liked);
            e.printStackTrace();
        }
    }

    /**
     * This only reacts to the server reply. The count and selection were already changed in
     * onClick, and a failed request only shows a toast without reverting them.
     */
    @UiThread
    protected void afterPostLikeOrUnlike(TopicLikeRes res, boolean likedByCurrentUser) {
        if(res != null){
            if(res.errno == 0){
                // afterViewLiked fires only after a successful like, never after an unlike.
                if(!likedByCurrentUser){
                    // 当“点赞”的时候会触发该回调
                    afterViewLiked();
                }
                // The server's hidecontent is shown in the header after each successful like or
                // unlike.
                headerView.privateContentText.setText(res.data.hidecontent);
            }
            else{
                toast(res.errmsg, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Empty hook for subclasses, called on the UI thread after a successful like.
     */
    protected void afterViewLiked() {
        // Override me;
    }

    /**
     * Runs off the main thread. The image is attached only if imagePath names a file that still
     * exists, and it is sent as pic.jpg with type image/jpeg.
     */
    @Background
    protected void addFloorComment() {
        PostCommentRes res = null;
        try{
            FilePart filePart = null;
            if (!TextUtils.isEmpty(imagePath)
                    && new File(imagePath).exists()) {
                filePart = new FilePart("pic.jpg", "image/jpeg", new File(imagePath));
            }
            // The reply goes to the tapped floor's cmt_id, or to the top comment's when no floor
            // is selected. The text is read from the EditText at send time.
            res = topicService.addComment(commentForId, commentInput.getEtContent().getText() + "", clickedFloorItem==null?commentItem.cmt_id : clickedFloorItem.cmt_id, filePart);
            afterAddFloorComment(res);
        } catch (ServiceException e) {
            afterAddFloorComment(null);
            e.printStackTrace();
        }
    }

    /**
     * A successful post is shown by building the floor locally from the current UI state, without
     * reloading from the server, so this must run before the input and image are cleared below.
     */
    @UiThread
    protected void afterAddFloorComment(PostCommentRes res) {
        dismissProgressDialog();
        if(res != null){
            if(res.errno == 0){
                CmtFloorItem floorItem = new CmtFloorItem();
                // The timestamp is in seconds, shifted one second back. For example, 12,345,678 ms
                // gives (12,344,678)/1000 = 12,344.
                floorItem.cmt_time = (System.currentTimeMillis() - 1000) / 1000;
                floorItem.cmt_to_name = clickedFloorItem==null?commentItem.cmt_user_name : clickedFloorItem.cmt_user_name;
                floorItem.cmt_to_id = clickedFloorItem==null?commentItem.cmt_id : clickedFloorItem.cmt_id;
                // The author's name and id come from the locally stored user info, and the new id
                // comes from the server's cmtid.
                floorItem.cmt_user_name = userDataService.getUserInfo().nickname;
                floorItem.cmt_content = commentInput.getInputedText();
                floorItem.cmt_to_userid = clickedFloorItem == null?commentItem.cmt_user_id : clickedFloorItem.cmt_user_id;
                floorItem.cmt_user_id = userDataService.getUserInfo().userid;
                // Storing the server id lets the new row be deleted later through
                // delCommentItemInfo.
                floorItem.cmt_id = res.data.cmtid;
                floorItem.cmt_pic = imagePath;
                floorItem.mine_cmt = 1;
                // The row is marked mine_cmt = 1, so tapping it offers deletion.
                floorListAdapter.addFloorItem(floorItem);

                // 清空文字
                commentInput.getEtContent().setText("");
                // 折叠表情框
                KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);

                // 清空图片
                selectImageViews.setVisibility(View.GONE);
                imagePath = null;
            }
            else{
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Inserts the emotion's text at the cursor, replacing any selected text, or deletes one
     * character for the delete item.
     */
    @Override
    public void onEmotionItemClick(EmotionItem emotionItem, int emotionPosition, int position) {
        EditText commentEditContent = commentInput.getEtContent();
        int selStart = commentEditContent.getSelectionStart();
        int selEnd = commentEditContent.getSelectionEnd();
        String emotion = emotionItem.getEmotion();

        // The delete item is sent to the EditText as a synthetic DEL key down and up pair, so it
        // removes one character just as the keyboard's delete key would.
        if ("[:删除]".equals(emotion)){
            KeyEvent delKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
            KeyEvent delKeyEventUP = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DEL);
            commentEditContent.onKeyDown(KeyEvent.KEYCODE_DEL, delKeyEvent);
            commentEditContent.onKeyUp(KeyEvent.KEYCODE_DEL, delKeyEventUP);
        }else{
            // Selection ends can be reversed, so min and max order them. For example, a selection
            // from 5 back to 2 replaces 2..5; with no selection both ends are equal and the text
            // is inserted there.
            commentEditContent.getText().replace(Math.min(selStart, selEnd),Math.max(selStart, selEnd), emotion);
        }
    }
}
