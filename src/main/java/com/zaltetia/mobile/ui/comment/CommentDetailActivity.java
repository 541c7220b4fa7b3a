/*
 * Shows the comment thread of one board item and lets the user add, reply to, copy, delete, report
 * or moderate comments. The item comes from the launching intent, or from the subclass when it is
 * not there. Comment loads and server calls run on background methods and hand their results to
 * UI-thread methods that update the shared adapter. The bottom ViewFlipper switches between a
 * button panel (child 0) and the input bar (child 1). The field commentItemInfo decides whether a
 * post is a floor reply or a new top-level comment. Subclasses supply data access, headers and
 * posting through the abstract methods.
 */
package com.zaltetia.mobile.ui.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.helper.BaseHelper;
import com.zaltetia.mobile.emotion.EmotionItem;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.BBSItemInfo;
import com.zaltetia.mobile.model.res.bbs.comment.CommentListRes;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.FakeUserInfo;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.comment.CmtFloorItem;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.model.res.msg.MsgInfo;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.ui.bbs.camera.MultiPictureSelectorActivity_;
import com.zaltetia.mobile.ui.message.PrivateMsgDetailActivity_;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.persistence.UserDataService;
import com.zaltetia.mobile.user.persistence.UserInfoFileServiceImpl;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * T is the item type read from the intent. Every network call and list header is left to
 * subclasses through the abstract methods, so this class holds only UI flow and local list
 * bookkeeping.
 */
@EActivity
public abstract class CommentDetailActivity<T extends BBSItemInfo> extends
		BaseActivity implements OnClickListener, EmotionSelectView.EmotionItemClickListener {
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;

	@ViewById(resName = "commentListview")
	protected PullToRefreshListView commentListView;

	@ViewById(resName = "addComment")
	protected TextView addCommentButton;
	@ViewById(resName = "addCommentEdit")
	protected InputEditText addCommentEdit;

	@ViewById(resName = "emotionView")
	protected EmotionSelectView emotionView;

	@ViewById(resName = "faceSwitchView")
	protected ImageView faceSwitchView;

	@ViewById(resName = "panel_root")
	protected KPSwitchPanelLinearLayout panelRoot;

	@ViewById(resName = "insertTopicImg")
	protected ImageView insertTopicImg;

	@ViewById(resName = "selectImageViews")
	protected ViewGroup selectImageViews;

	@ViewById(resName = "selected_image")
	protected SimpleDraweeView selectedImage;
	@ViewById(resName = "deleteImageView")
	protected View deleteImageView;

	@ViewById(resName = "actBottomFlipper")
	protected ViewFlipper actBottomFlipper;

	/**
	 * The item whose comments are shown. It is non-null once afterViews gets past its checks, and
	 * the menus and paging dereference it freely.
	 */
	protected T bbsInfo;

	/**
	 * The reply target. It is set by openInputView and cleared by onInputInterrupted. When null, a
	 * successful post is treated as a new top-level comment; otherwise it is added to this
	 * comment's floor list.
	 */
	protected CommentItemInfo commentItemInfo;

	/**
	 * Local path of the picture attached to the next comment. It is set from the picker result and
	 * cleared by the delete button and after a successful post.
	 */
	protected String imagePath;

	protected CommentAdapter adapter;

	/**
	 * Registered both as the text watcher of the input field and with that field as the view to
	 * check, so it can drive the enabled state of addCommentButton.
	 */
	protected BaseHelper inputStateWatcher;

	/**
	 * The "loading more" footer. It is null whenever no footer is attached to the list.
	 */
	protected View footerView;
	/**
	 * Takes the server's isLast flag, "Y" or "N". It starts at "Y", so scrolling to the end loads
	 * nothing until a response has reported "N".
	 */
	protected String isLastPage = "Y";

	/**
	 * Allows only one comment load at a time. updateCurrentCommentItemInfo sets it with
	 * compareAndSet, and afterGetComments resets it.
	 */
	protected AtomicBoolean loadingComments = new AtomicBoolean(false);

	/**
	 * Raw list position, header rows included, of the comment picked for a reply.
	 */
	protected int commentPosition = -1;

	protected View emptyCommentView;

	/**
	 * Mirrors the keyboard state reported by KeyboardUtil; onBackPressed reads it.
	 */
	protected boolean keyboardShowing;

	/**
	 * When true, afterGetComments jumps the list to position 1 after every load, not only forced
	 * ones.
	 */
	protected boolean scrollToTop;

	protected UserDataService userDataService;

	protected String sortOrder = "asc";//desc || asc
	protected String startPage = "0";

	/**
	 * Platform touch-slop distance in pixels. A finger that moves further than this between down
	 * and up counts as a drag rather than a tap.
	 */
	private float touchSlop;
	private float touchDownX;
	private float touchDownY;
	private float touchUpX;
	private float touchUpY;

	private PersonSettingService personSettingService;

	@AfterViews
	protected void afterViews() {
		// Read before anything else because the list's touch listener compares against it.
		this.touchSlop = ViewConfiguration.get(
				getApplicationContext()).getScaledTouchSlop();
		// Unchecked cast. A wrong extra type would only fail later, when a T member is used.
		bbsInfo = (T) getIntent().getSerializableExtra("bbsInfo");
		if (bbsInfo == null) {
			bbsInfo = extractFromSchema(getIntent());
			// When neither the intent extra nor the schema yields an item, the screen shows an
			// error toast and finishes, so nothing below runs with a null bbsInfo.
			if (bbsInfo == null) {
				toast("参数错误", Toast.LENGTH_LONG);
				finish();
				return;
			}
		}
		// Allows multi-line comments in the input field.
		addCommentEdit.getEtContent().setSingleLine(false);
		userDataService = new UserInfoFileServiceImpl(getApplicationContext());
		personSettingService = new PersonSettingService(getApplicationContext());
		inputStateWatcher = new BaseHelper();
		inputStateWatcher.addNeedEnabledView(addCommentButton);
		addCommentEdit.getEtContent().addTextChangedListener(inputStateWatcher);
		inputStateWatcher.addNeedCheckView(addCommentEdit.getEtContent());
		addCommentEdit.setNeedShowClearButton(false);
		actBottomFlipper.setDisplayedChild(0);//按钮面板
		// Subclass headers are added first, then the empty-comment header, and only then is the
		// adapter set. Header rows therefore come before the comments, which is why positions are
		// shifted in the item-click handler.
		addListHeaderView();

		addEmptyCommentView();
		adapter = getListAdapter();
		commentListView.setAdapter(adapter);
		initListeners();
	}

	/**
	 * Wires every click, scroll, keyboard and touch handler. It needs afterViews to have created
	 * adapter and bbsInfo first.
	 */
	protected void initListeners() {
		addCommentButton.setOnClickListener(this);

		if (titleBar != null) {
			titleBar.setLeftNaviViewListener(this);
			titleBar.setRightNaviViewListener(this);
		}

		emotionView.setOnEmotionItemClick(this);
		insertTopicImg.setOnClickListener(this);
		deleteImageView.setOnClickListener(this);

		commentListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// List positions count header rows. For example, with two headers a click at
				// position 2 maps to adapter item 0; clicks on a header give a negative value and
				// are ignored.
				int relativePosition = position
						- commentListView.getRefreshableView()
								.getHeaderViewsCount();// 计算真实的position

				if (relativePosition < 0
						|| relativePosition >= adapter.getCount()) {
					return;
				}
				final CommentItemInfo item = adapter.getItem(relativePosition);
				// Rows whose cmt_id is "-1" open no menu.
				if ("-1".equals(item.cmt_id)) {
					return;
				}
				// The menu depends on the viewer. An own comment offers copy, delete, cancel. A
				// moderator of an item gets block, reply, chat, copy, delete, report, cancel. The
				// item's author gets reply, chat, copy, report, delete, cancel. Everyone else gets
				// reply, chat, copy, report, cancel.
				String[] items = {};


				if(item.mine_cmt == 1){
					items = new String[]{"复制", "删除", "取消"};
				}else if(isCanDelete()) {//作者和版主可以删除
					if(bbsInfo.is_bm == 1) {//版主有权封号
						items = new String[]{"封禁该账号", "回复评论", "聊天",  "复制", "删除", "举报", "取消"};
					}else{
						items = new String[]{"回复评论", "聊天", "复制", "举报", "删除", "取消"};
					}
				}else{
					items = new String[]{"回复评论", "聊天", "复制", "举报", "取消"};
				}


				dialogHelper.alertItems(null, items,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The same index means different actions in different menus, so
								// each case re-checks mine_cmt, isCanDelete() and is_bm to work
								// out which list was shown. For example, index 1 is delete for an
								// own comment, reply for a moderator and chat for everyone else.
								switch (which) {
									case 0:
										if(item.mine_cmt == 1){
											// Copies hidecontent when it is non-empty, and
											// otherwise the visible cmt_content. The other copy
											// branches use the same rule.
											if (!TextUtils.isEmpty(item.hidecontent)){
												copy2Clipboard(item.hidecontent);
											} else {
												copy2Clipboard(item.cmt_content);
											}
										}else if (isCanDelete()) {
											if (bbsInfo.is_bm == 1) {//版主封号
												alert("", "确认封禁该账号？", "确定", new OnClickListener() {
													@Override
													public void onClick(View v) {
														blockUser(item.cmt_user_id);
													}
												}, "取消", null);
											} else {//作者回复评论
												// Entering reply mode records the row and makes the
												// item the reply target through openInputView.
												commentPosition = position;
												openInputView(item);
											}
										} else {//非作者，非版主
											commentPosition = position;
											openInputView(item);
										}
										break;
									case 1:
										if(item.mine_cmt == 1){
											deleteSelectedComment(item);
										}else if (isCanDelete() && bbsInfo.is_bm == 1) {//版主回复评论
											commentPosition = position;
											openInputView(item);
										} else {//聊天
											toPrivateMsg(item);
										}
										break;
									case 2:
										// In the own-comment menu, index 2 is cancel.
										if(item.mine_cmt == 1){
											break;
										}
										if (isCanDelete() && bbsInfo.is_bm == 1) {
											toPrivateMsg(item);
										} else {
											if (!TextUtils.isEmpty(item.hidecontent)){
												copy2Clipboard(item.hidecontent);
											} else {
												copy2Clipboard(item.cmt_content);
											}
										}
										break;
									case 3:
										if(item.mine_cmt == 1){
											break;
										}
										if (isCanDelete() && bbsInfo.is_bm == 1) {//版主复制
											if (!TextUtils.isEmpty(item.hidecontent)){
												copy2Clipboard(item.hidecontent);
											} else {
												copy2Clipboard(item.cmt_content);
											}
										} else {//举报
											reportIllegalComment(item.cmt_id);
										}
										break;
									case 4:
										if(item.mine_cmt == 1){
											break;
										}
										// For an ordinary viewer, index 4 is cancel. isCanDelete()
										// is then false, so nothing happens.
										if(isCanDelete()){//删除
											deleteSelectedComment(item);
										}
										break;
									case 5:
										if(item.mine_cmt == 1){
											break;
										}
										// For an author who is not a moderator, index 5 is cancel,
										// and this condition is false.
										if(isCanDelete() && bbsInfo.is_bm == 1){//版主举报
											reportIllegalComment(item.cmt_id);
										}
										break;
								}
							}
						}, true);
			}
		});
		commentListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Pages forward only when the server says more pages exist and at least
						// one comment is loaded. The id of the last loaded comment is passed as
						// the paging cursor, in ascending order and without forcing.
						if (!"Y".equalsIgnoreCase(isLastPage)
								&& adapter.getCount() != 0) {
							String lastCommentId = adapter.getItem(adapter.getCount()-1).cmt_id;
							updateCurrentCommentItemInfo(bbsInfo
									.getForItemId(), lastCommentId, true, false, null);
						}
					}
				});

		KeyboardUtil.attach(this, panelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
			@Override
			public void onKeyboardShowing(boolean isShowing) {
				Log.d(className, String.format("Keyboard is %s",
						isShowing ? "showing" : "hiding"));
				keyboardShowing = isShowing;
				// The face switch is shown as selected only while the emotion panel stands in for
				// the keyboard. When the keyboard hides and the panel is gone too, it is cleared.
				if (!isShowing && panelRoot.getVisibility() == View.GONE) {
					faceSwitchView.setSelected(false);
				} else {
					faceSwitchView.setSelected(!isShowing);
				}
			}
		});

		// Opening the emotion panel drops focus from the input, and going back to the keyboard
		// requests focus again.
		KPSwitchConflictUtil.attach(panelRoot, faceSwitchView,
				addCommentEdit.getEtContent(),
				new KPSwitchConflictUtil.SwitchClickListener() {
					@Override
					public void onClickSwitch(boolean switchToPanel) {
						if (switchToPanel) {
							addCommentEdit.getEtContent().clearFocus();
						} else {
							addCommentEdit.getEtContent().requestFocus();
						}
					}
				});
		commentListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Drag-to-dismiss works only while the input bar (flipper child 1) is shown. With
				// a slop of 8 px, a 10 px vertical move resets the input, hides the keyboard and
				// consumes the event. A 3 px tap falls through so the item click still fires.
				if(!isKeyBoardTouchDismiss()) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							touchDownX = event.getX();
							touchDownY = event.getY();
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							touchUpX = event.getX();
							touchUpY = event.getY();
							if (Math.abs(touchUpX - touchDownX) > touchSlop
									|| Math.abs(touchUpY - touchDownY) > touchSlop) {
								onInputInterrupted();
								KeyboardUtil.hideKeyboard(addCommentEdit.getEtContent());
								return true;
							}
							break;
					}
				}
				return false;
			}
		});

	}


	/**
	 * True while the button panel (child 0) is displayed.
	 */
	protected boolean isKeyBoardTouchDismiss(){
		return actBottomFlipper.getDisplayedChild() == 0;
	}

	//打开评楼说
	protected void openInputView(CommentItemInfo item){
		// Switches the bottom bar to the input view before showing the keyboard, and uses the
		// target's user name in the hint.
		actBottomFlipper.setDisplayedChild(1);
		commentItemInfo = item;
		showInputMethodPannel(addCommentEdit.getEtContent());
		addCommentEdit.getEtContent().setHint("回复" + item.cmt_user_name + ":");
	}

	protected void reportIllegalComment(final String cmtId){
		final String[] items = { "人身攻击", "暴力色情", "谣言及虚假信息", "广告", "违反法律法规", "其他", "取消"};
		dialogHelper.alertItems(null, items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Indices 0 to 5 are reasons and send their own label as the reason text; index 6
				// is cancel.
				if (item <= 5) {
					showProgressDialog("");
					reportToServer(cmtId, items[item]);
				}
			}
		},true);
	}

	@Background
	protected void blockUser(String userId){
		// On failure the progress dialog is dismissed before the exception is logged, so it is
		// not left on screen.
		try{
			// The board attribute of the current item is sent along with the user to block.
			afterProcess(personSettingService.blockUserAttr(bbsInfo.attr, userId));
		}catch (ServiceException e){
			afterProcess(null);
			e.printStackTrace();
		}
	}

	/**
	 * A null result means the call failed: the dialog is only dismissed and no toast is shown.
	 * Otherwise the server's errmsg is shown whether or not the call succeeded.
	 */
	protected void afterProcess(BaseResModel res){
		dismissProgressDialog();
		if(res != null){
			toast(res.errmsg, Toast.LENGTH_LONG);
		}
	}


	@Background
	protected void reportToServer(String cmtId, String reason){
		try{
			// The subclass's reportComment runs on this background thread. Its result, or null on
			// a ServiceException, goes to afterReport on the UI thread.
			afterReport(reportComment(cmtId, reason));
		}catch (ServiceException e){
			afterReport(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterReport(BaseResModel res){
		dismissProgressDialog();
		if(res != null){
			toast(res.errmsg, Toast.LENGTH_LONG);
		}

	}

	/**
	 * Called from a background thread. Returning null is handled as a silent failure.
	 */
	protected abstract BaseResModel reportComment(String cmtId, String reason);

	//子类实现返回加载评论的adapter
	protected abstract CommentAdapter getListAdapter();

	//子类实现往评论形式头部添加view
	protected abstract void addListHeaderView();

	//子类实现返回分享活动参数数据
	protected abstract ShareData prepareShareData();

	//子类实现发表评论
	protected abstract void addComment();
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 273 is the request code used when the picker is started in onClick, and 274 is the
		// picker's success result. The intent's imgPath extra is read without a null check.
		if (requestCode == 273 && resultCode == 274) {// 多图选择返回结果
			imagePath = data.getStringExtra("imgPath");
			selectImageViews.setVisibility(View.VISIBLE);
			Uri uri = Uri.fromFile(new File(imagePath));
			// The picker may write a new picture to a path already in Fresco's cache, so the old
			// entry for this URI is evicted first.
			Fresco.getImagePipeline().evictFromCache(uri);
			// Decodes at about 200x200 for the thumbnail and rotates it according to the image's
			// orientation data.
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
					.setResizeOptions(new ResizeOptions(200, 200))
					.setAutoRotateEnabled(true).build();
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(selectedImage.getController()).build();
			selectedImage.setController(controller);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The empty-state view is added as a list header so it scrolls with the list. It stays hidden
	 * until updateTxIFEmpty finds the adapter empty.
	 */
	private void addEmptyCommentView() {
		View emptyTvView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.empty_comment_view, null);
		emptyCommentView = emptyTvView.findViewById(R.id.emptyCommentView);
		emptyCommentView.setVisibility(View.GONE);

		commentListView.getRefreshableView().addHeaderView(emptyTvView);
	}

	/**
	 * 获取评论内容
	 */
	protected abstract CommentRes getCommentListData(String commentForId,
													 String lastCommentId, boolean asc, boolean isForceLoading,
													 final TextView view);


	/**
	 * 从schema中提取帖子bbsinfo
	 */
	protected abstract T extractFromSchema(Intent intent) ;


	@Override
	public void onBackPressed() {

		// The first back press only closes the keyboard or emotion panel and resets the input. A
		// later press asks for confirmation if text was typed, and otherwise leaves normally.
		if (keyboardShowing || panelRoot.getVisibility() == View.VISIBLE) {
			KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
			faceSwitchView.setSelected(false);
			onInputInterrupted();
		} else {
			if(!TextUtils.isEmpty(addCommentEdit.getInputedText())){
				alert("", "返回后当前输入的文字将被清除,确定要返回吗?", "确定",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						}, "取消", null);
			}else{
				super.onBackPressed();
			}
		}
	}

	/**
	 * 评论时事件暂停,恢复示输入状态
	 */
	protected void onInputInterrupted(){
		// Returns to the button panel, drops the reply target, clears the text and restores the
		// default hint. After this, the next post is a top-level comment.
		actBottomFlipper.setDisplayedChild(0);
		commentItemInfo = null;
		addCommentEdit.setText("");
		addCommentEdit.setHint(getString(R.string.add_comment));
	}

	@Background
	protected void updateCurrentCommentItemInfo(String commentForId,
												String lastCommentId, boolean asc, boolean isForceLoading, TextView view) {
		// A call made while another load is running returns immediately. It is not queued.
		if(loadingComments.compareAndSet(false, true)){
			try{
				afterGetComments(getCommentListData(commentForId, lastCommentId, asc, isForceLoading,view), asc, isForceLoading, view);
			}catch (Exception e){
				// Any exception is passed on as a null result, so afterGetComments still clears
				// the loading flag and dismisses the progress dialog.
				afterGetComments(null, false, false, view);
			}
		}
	}

	protected void updateCurrentCommentItemInfo(String commentForId,
												String lastCommentId, boolean asc, boolean isForceLoading) {
		updateCurrentCommentItemInfo(commentForId, lastCommentId, asc, isForceLoading, null);
	}

	@UiThread
	protected void afterGetComments(CommentRes data, boolean asc,
									boolean isForceLoading, TextView view) {
		// The flag is reset before the result is inspected, so even error or null responses allow
		// the next load.
		dismissProgressDialog();
		loadingComments.set(false);
		if (data != null) {
			if (data != null && data.errno == 0) {
				CommentListRes arr = data.data;
				// An "N" shows the loading footer so the user sees more is coming. Any other value
				// removes the footer.
				isLastPage = arr.isLast;
				if ("N".equalsIgnoreCase(isLastPage)) {
					addFooterLoadingView();
				} else {
					if (footerView != null) {
						removeFooterLoadingView();
					}
				}
				adapter.updateData(arr.comment_arr, arr.hotcomment_arr, arr.comment_count, asc);
				if (isForceLoading || scrollToTop) {
					// Selection index 1 counts header views, not comments.
					commentListView.getRefreshableView().setSelection(1);
				}
			}
			// Runs for every non-null response, whether or not errno is 0.
			closeInputMethodPanel(addCommentEdit);
			updateTxIFEmpty();
		}
	}


	protected void updateTxIFEmpty(){
		emptyCommentView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows an existing footer again. Otherwise it inflates a new one and attaches it.
	 */
	protected void addFooterLoadingView() {
		if (footerView != null) {
			footerView.setVisibility(View.VISIBLE);
		} else {
			commentListView.getRefreshableView().removeFooterView(footerView);
			footerView = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.loading_more_view, null);
			commentListView.getRefreshableView().addFooterView(footerView);
		}
	}

	private void removeFooterLoadingView() {
		if (footerView != null) {
			commentListView.getRefreshableView().removeFooterView(footerView);
			// Nulling the field makes the next addFooterLoadingView inflate and attach a fresh
			// footer.
			footerView = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.deleteImageView:
				selectImageViews.setVisibility(View.GONE);
				imagePath = null;
				break;
			case R.id.morecomment:
				// The "more" view's tag is expected to hold the comment whose floor detail should
				// open.
				CommentItemInfo item = (CommentItemInfo) v.getTag();
				toFloorDetail(item);
				break;
			case R.id.insertTopicImg:
				Intent intent = new Intent(getApplicationContext(),
						MultiPictureSelectorActivity_.class);
				intent.putExtra("req_pic_number", 1);
				// Asks the picker for one picture; the result comes back in onActivityResult with
				// the same request code.
				startActivityForResult(intent, 273);
				break;
			case R.id.left_navi_img:
				onBackPressed();
				break;
			case R.id.addComment:
				showProgressDialog("", null, true);
				// Disabled so the same comment cannot be sent twice; afterPostComment enables it
				// again.
				addCommentButton.setEnabled(false);
				addComment();

				break;
		}
	}

	@UiThread
	protected void afterDeleteComment(BaseResModel res, CommentItemInfo item) {
		dismissProgressDialog();
		if (res != null) {
			// Only errno 0 removes the row locally and rechecks the empty view. A null result just
			// dismisses the dialog.
			if (res.errno == 0) {
				adapter.deleteItem(item);
				updateTxIFEmpty();
			} else {
				toast(res.errmsg, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onEmotionItemClick(EmotionItem emotionItem, int group,
								   int position) {
		EditText editText = addCommentEdit.getEtContent();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		String content = emotionItem.getEmotion();
		// The special delete emotion sends a down/up pair of the DEL key, so the field removes
		// text exactly as a backspace would.
		if ("[:删除]".equals(content)) {
			KeyEvent keyEventDown = new KeyEvent(MotionEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DEL);
			KeyEvent keyEventUp = new KeyEvent(MotionEvent.ACTION_UP,
					KeyEvent.KEYCODE_DEL);
			editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
			editText.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp);
		} else {
			// Replaces the current selection with the emotion text. min/max are used because the
			// selection start can lie after its end; with the cursor at 3 (start = end = 3) the
			// text is simply inserted at 3.
			editText.getText().replace(Math.min(start, end), Math.max(start, end),
					content);
		}
	}

	protected void toFloorDetail(CommentItemInfo item) {
		Intent intent = new Intent(this, FloorDetailActivity_.class);
		intent.putExtra("commentItem", item);
		intent.putExtra("commentforid", bbsInfo.getForItemId());
		startActivity(intent);
    }

    protected void copy2Clipboard(String content) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(content);
		toast("已复制到剪切板", Toast.LENGTH_SHORT);
	}

	/**
	 * Asks for confirmation first; the subclass's deleteComment runs only after the user confirms.
	 */
	protected void deleteSelectedComment(final CommentItemInfo comment) {
		alert(null, getString(R.string.del_msg), getString(R.string.sure_ok),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressDialog("");
						deleteComment(comment);
					}
				}, getString(R.string.cancel_sel), null, true);
	}


	//子类实现删除评论接口
	protected abstract void deleteComment(CommentItemInfo info);

	protected abstract void updateDetail();

	/**
	 * Opens a private chat with the comment's author, built from the comment's user fields.
	 */
	protected void toPrivateMsg(CommentItemInfo item) {
		Intent intent = new Intent(this, PrivateMsgDetailActivity_.class);
		MsgInfo msgInfo = new MsgInfo();
		msgInfo.usericon = item.cmt_user_icon;
		msgInfo.userid = item.cmt_user_id;
		msgInfo.username = item.cmt_user_name;
		msgInfo.mode = "white";
		intent.putExtra("chat_person", msgInfo);
		startActivity(intent);
	}

    protected void reportIllegal() {
		final String[] items = { "人身攻击", "暴力色情", "谣言及虚假信息", "广告", "违反法律法规", "其他", "取消" };
		dialogHelper.alertItems(null, items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Indices 0 to 5 are reasons; 6 is cancel.
				if (item < 6) {
					showProgressDialog("");
					reportDetailInfo(items[item]);
				}
			}
		},true);
	}

	/**
	 * 举报内容
	 *
	 * @param desc
	 */
	protected abstract void reportDetailInfo(String desc);

	/**
	 * Runs after a post attempt. The button and dialog are restored first so they recover even
	 * when data is null or errno is non-zero.
	 */
	@UiThread
	protected void afterPostComment(PostCommentRes data) {
		addCommentButton.setEnabled(true);
		dismissProgressDialog();
		if (data != null) {
			if (data.errno == 0) {
				updateDetail();
				UserInfo userInfo = userDataService.getUserInfo();
				// When the response carries a fuser, its nickname, userid and icon are used for
				// the new entry in place of the locally stored user.
				FakeUserInfo fuser = data.data != null ? data.data.fuser : null;
				// Reply mode: the new entry is appended to the target comment's floor list, which
				// is created if null. The floor count goes up by one, and the adapter is told its
				// data changed.
				if (commentItemInfo != null && data.data != null) {
					if (commentItemInfo.cmt_floor_list == null) {
						commentItemInfo.cmt_floor_list = new ArrayList<CmtFloorItem>();
					}

					CmtFloorItem item = new CmtFloorItem();
					item.cmt_id = data.data.cmtid;
					item.cmt_pic = imagePath;
					// Time in seconds, pushed two seconds earlier; a clock reading of 125000 ms
					// gives 123.
					item.cmt_time = (System.currentTimeMillis() - 2000) / 1000;
					item.cmt_user_name = fuser != null ? fuser.nickname : userInfo.nickname;
					item.cmt_user_id = fuser != null ? fuser.userid : userInfo.userid;
					item.cmt_to_userid = commentItemInfo.cmt_user_id;
					item.cmt_to_id = commentItemInfo.cmt_id;
					item.cmt_to_name = commentItemInfo.cmt_user_name;
					item.cmt_content = addCommentEdit.getInputedText();
					item.mine_cmt = 1;
					item.louzhu_cmt = data.data.louzhu_cmt;
					commentItemInfo.cmt_floor_length += 1;
					commentItemInfo.cmt_floor_list.add(item);

					adapter.notifyDataSetChanged();
				} else {
					// A new top-level comment is added locally only when the last page has been
					// loaded; otherwise the list is left as it is.
					if("Y".equals(isLastPage.toUpperCase()) && commentItemInfo == null && data.data != null) {
						List<CommentItemInfo> arr = new ArrayList<CommentItemInfo>();
						CommentItemInfo item = new CommentItemInfo();
						item.cmt_id = data.data.cmtid;
						item.cmt_pic = imagePath;
						item.cmt_time = (System.currentTimeMillis() - 2000) / 1000;
						item.cmt_user_name = fuser != null ? fuser.nickname : userInfo.nickname;
						item.cmt_user_id = fuser != null ? fuser.userid : userInfo.userid;
						item.cmt_user_icon = fuser != null ? fuser.icon : userInfo.icon_s;
						item.cmt_user_school = userInfo.schoolname;
						item.cmt_user_sex = userInfo.sex;
						item.cmt_user_v = userInfo.v;
						item.floor = data.data.floor;
						item.louzhu_cmt = data.data.louzhu_cmt;
						item.mine_cmt = 1;
						item.cmt_content = addCommentEdit.getInputedText();

						arr.add(item);
						// Appends the single entry in ascending order and raises the total count
						// by one.
						adapter.updateData(arr, null,
								adapter.getCount() + 1, true);

					}
				}
				// The cleanup below runs only after a successful post: clear text and picture,
				// hide panel and keyboard, and leave reply mode.
				updateTxIFEmpty();
				addCommentEdit.setText("");
				imagePath = null;
				selectImageViews.setVisibility(View.GONE);
				KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
				selectImageViews.setVisibility(View.GONE);
				onInputInterrupted();
			} else {
				toast(data.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * True when the item belongs to the current user or the viewer is its moderator; it governs
	 * the delete, block and extra menu entries.
	 */
	protected boolean isCanDelete(){
		return bbsInfo.isBySelf() || bbsInfo.is_bm == 1;
	}
}
