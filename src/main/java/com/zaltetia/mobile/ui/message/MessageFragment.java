/*
 * Shows the signed-in user's notification list in a tab and lets the user act on each item: reply,
 * view, delete or report. Pull-to-refresh loads page 1, and reaching the last row loads the next
 * page. Network calls run in @Background methods, and each hands its result to a matching
 * @UiThread method that updates views and dismisses the progress dialog. Replies are typed in a
 * bottom bar that can carry one picked image and emotion text. The unread count kept in
 * PreferenceStore drives the tab badge and is pushed to other listeners through CampusApplication.
 */
package com.zaltetia.mobile.ui.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.notify.PersonMsgAdapter;
import com.zaltetia.mobile.base.ui.DialogHelper;
import com.zaltetia.mobile.biz.act.ActivityService;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.biz.personsetting.PersonSettingService;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.emotion.EmotionItem;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.framework.application.CampusApplication;
import com.zaltetia.mobile.framework.application.PushContentListener;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.model.res.presonsetting.notify.NotifyInfo;
import com.zaltetia.mobile.model.res.presonsetting.notify.NotifyMsgListRes;
import com.zaltetia.mobile.ui.activity.ActDetailActivity_;
import com.zaltetia.mobile.ui.base.BaseTabFragment;
import com.zaltetia.mobile.ui.bbs.TopicDetailActivity_;
import com.zaltetia.mobile.ui.bbs.camera.MultiPictureSelectorActivity_;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.ui.comment.ActFloorDetailActivity_;
import com.zaltetia.mobile.ui.comment.FloorDetailActivity_;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.input.InputEditText;
import com.zaltetia.mobile.widget.notify.NotifyTextView;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * @desc: 消息通知Fragment
 */
@EFragment(resName = "message_fragment")
public class MessageFragment extends BaseTabFragment implements View.OnClickListener, PushContentListener, EmotionSelectView.EmotionItemClickListener
{
    
    public static final String keyboardHeightKey = "kb_height";
    
    // 消息列表
    @ViewById(resName = "message_list")
    protected PullToRefreshListView messageList;
    
    // 图片+输入框+表情列表外层布局
    @ViewById(resName = "bottom_layout")
    protected FrameLayout bottomLayout;
    
    // 底部评论框
    @ViewById(resName = "addCommentEdit")
    protected InputEditText commentInput;
    
    // 底部发送按钮
    @ViewById(resName = "addComment")
    protected Button commentButton;
    
    // 底部插入图片按钮
    @ViewById(resName = "insertTopicImg")
    protected ImageView insertImageView;
    
    // 清除已插入图片按钮
    @ViewById(resName = "deleteImageView")
    protected ImageView clearImageView;
    
    // 已选择图片的布局
    @ViewById(resName = "selectImageViews")
    protected RelativeLayout selectImageLayout;
    
    // 已选择的图片
    @ViewById(resName = "selected_image")
    protected SimpleDraweeView selectedImage;
    
    // 表情列表
    @ViewById(resName = "emotionView")
    protected EmotionSelectView emotionView;
    
    // 切换表情键盘的按钮
    @ViewById(resName = "faceSwitchView")
    protected ImageView faceSwitchView;
    
    //panel
    @ViewById(resName = "panel_root")
    protected KPSwitchPanelLinearLayout panelRoot;

    // 消息通知tab
    protected NotifyTextView messageTab;
	/**
	 * Shows the item menus for comment actions; it is created in afterInflated before any menu can
	 * open.
	 */
	protected DialogHelper dialogHelper;
    
	/**
	 * Each comment action picks between the two services by its type argument: topicType selects
	 * topicService, any other value selects activityService.
	 */
	private TopicService topicService;
	private ActivityService activityService;
	/**
	 * Path of the picture returned by the picker. It is cleared by the clear button or by a
	 * successful reply, and it is attached to a reply only when the file still exists.
	 */
	private String imagePath;
    
    /**
     * Server flag, "N" when more pages exist. It starts at "Y" so that scrolling to the end
     * requests nothing before the first response arrives.
     */
    private String isLastPage = "Y";
    /**
     * Last page number the server answered successfully; the next page request uses pageIndex + 1.
     */
    private int pageIndex = 1;
    
    // 是否正在刷新
    private boolean refreshing;

    // 我的通知
    private PersonMsgAdapter messageAdapter;

    // 上一次回复用户Id
    private String lastReplyUserId = "";

	/**
	 * Passed as the type of menus, detail screens and service calls. topicType's value 0 is also
	 * used as the zero in the empty-list checks, the stored unread count and the list selection.
	 */
	private int topicType = 0;
	private int activityType = 1;

	/**
	 * The list touch listener uses the slop and the down/up points to tell a swipe from a tap
	 * while the input bar is open.
	 */
	private float touchSlop;
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	/**
	 * Updated by the KeyboardUtil callback and read by the list touch listener.
	 */
	private boolean keyboardShowing;
	/**
	 * The view inside the list header that is shown only when the adapter holds no items.
	 */
	private View emptyView;

    /**
     * Runs once the annotated views are injected. The services and adapter are built before
     * bindListeners, whose listeners use them, and setRefreshing comes after binding so the
     * refresh listener is already registered when the first refresh starts.
     */
    @AfterViews
    void afterInflated()
    {
        // 触发移动事件的最短距离
        touchSlop = ViewConfiguration.get(attachedActivity.getApplicationContext()).getScaledTouchSlop();
        // 消息tab
        messageTab = (NotifyTextView) attachedActivity.findViewById(R.id.message_tab);
        // 消息列表适配器
        messageAdapter = new PersonMsgAdapter(attachedActivity);
        
        // Built from getActivity(), while the adapter and views use attachedActivity.
        topicService = new TopicService(getActivity());
        activityService = new ActivityService(getActivity());
        // The header goes in before setAdapter, because ListView before KitKat rejects
        // addHeaderView once an adapter is set.
        addEmptyHeader();
        
        // 底部加载
        messageList.addFooterLoadingView();
        // The footer stays hidden until a response reports that more pages exist.
        messageList.setFooterViewVisiable(false);
		// Created here, before any item click can reach alertItems.
		dialogHelper = new DialogHelper(getActivity());
        // 设置适配器
        messageList.setAdapter(messageAdapter);
        
        // Registers the list, image, emotion and keyboard listeners; the refresh listener is what
        // setRefreshing below ends up calling.
        bindListeners();

        messageList.setRefreshing(); // 第一次进来设置刷新
        
        // 刷新通知气泡
        refreshNotifyBadge();
        // 注册通知观察者
        CampusApplication.getInstance().addPushContentListener(this);
    }

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the refresh when the stored count under "m" is above zero, so items pushed
		// while the fragment was hidden appear. The first-page result then resets the count.
		if (PreferenceStore.getInstance(attachedActivity).getInt("m") > 0) {
			messageList.setRefreshing(); // 有未读通知时刷新
		}
	}

	/**
	 * Inflates the header without a parent and keeps only a reference to its empty view. The image
	 * and button stay invisible and the text reads "暂无通知"; an error response may later swap that
	 * text.
	 */
	private void addEmptyHeader() {
		if (emptyView != null) {
			// A previous header is removed only on KitKat and later; on older versions a second
			// header would be added alongside it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				messageList.getRefreshableView().removeHeaderView(emptyView);
				emptyView = null;
			}
		}
		View headerView = LayoutInflater.from(attachedActivity).inflate(R.layout.empty_header, null);
		messageList.getRefreshableView().addHeaderView(headerView);
		emptyView = headerView.findViewById(R.id.emptyView);
		emptyView.setVisibility(View.GONE);
		TextView contentText = (TextView) emptyView.findViewById(R.id.contentText);
		ImageView noContentImage = (ImageView) emptyView
				.findViewById(R.id.noContentImg);
		Button jumpButton = (Button) emptyView.findViewById(R.id.jumpBtn);
		noContentImage.setVisibility(View.INVISIBLE);
		jumpButton.setVisibility(View.INVISIBLE);
		contentText.setText("暂无通知");
	}

    /**
     * 功能描述: 销毁通知监听器
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with addPushContentListener in afterInflated so the application stops calling
        // update on this destroyed fragment.
        CampusApplication.getInstance().removePushListener(this);
    }
    
    /**
     * 功能描述: 刷新通知
     */
    private void refreshNotifyBadge()
    {
        int notifyNumber = PreferenceStore.getInstance(attachedActivity).getInt("m");
        messageTab.setNotifyNumber(notifyNumber);
        // 发送通知
        CampusApplication.getInstance().notifyPushListeners(attachedActivity, new Intent());
    }

    /**
     * 描述: 刷新消息列表
     */
    @Background
    void refreshMessageList(String pageIndex, String lastUpdateTime, boolean more)
    {
        try
        {
        	// Set before the request and cleared only in afterRefreshTopicList, so
        	// onLastItemVisible cannot start a second page load while one is in flight.
        	refreshing = true;
    			PersonSettingService service = new PersonSettingService(attachedActivity);
    			NotifyMsgListRes res = service.getMessageList(pageIndex, lastUpdateTime);
    			afterRefreshTopicList(pageIndex, res, more);
        }
        catch (ServiceException e)
        {
            // Reports a null result on the UI thread before the exception is logged, so the
            // spinner stops and refreshing is cleared. The list keeps its current content.
            afterRefreshTopicList(pageIndex, null, false);
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread. It clears refreshing before the finishing check so a late result
     * never leaves paging blocked. Example: page "2" answered with errno 0 and is_last "Y" sets
     * pageIndex to 2 and removes the footer, and later scrolling sends no request.
     */
    @UiThread
    void afterRefreshTopicList(String pageIndex, NotifyMsgListRes res, boolean isMore)
    {
        refreshing = false;
        if (attachedActivity.isFinishing() || messageList == null)
        {
            return;
        }
        // 刷新完成
        messageList.onRefreshComplete();
        // 如果返回的响应不为空
        if (res != null)
        {
            if (res.errno == 0)
            {
                // 是否是最后一页
                isLastPage = res.data.is_last;
                // The page number advances only on errno 0, so a failed page request is retried
                // with the same number.
                this.pageIndex = Integer.parseInt(pageIndex);
				if ("N".equals(isLastPage))
				{
					// 不是最后一页，显示加载View
					messageList.addFooterLoadingView();
				}
				else
				{
					// 是最后一页
					messageList.removeFooterLoadingView(false);
				}
				messageAdapter.updateMessageList(res.data.data, isMore);
				// Compares the count with topicType, whose value 0 makes the empty view show only
				// when the adapter has no rows.
				if (messageAdapter.getCount() == topicType) {
					emptyView.setVisibility(View.VISIBLE);
				}else {
					emptyView.setVisibility(View.GONE);
				}
                // 如果在刷新最新的通知
				if (!isMore) {
					// Only a first-page load resets the stored unread count to zero, scrolls to
					// position 0 and refreshes the badge; paging leaves all three alone.
					PreferenceStore.getInstance(attachedActivity).saveInt("m", topicType);
					// 回到顶部
					messageList.getRefreshableView().setSelection(topicType);
					// 刷新气泡
					refreshNotifyBadge();
				}
            }else {
				// On a server error the empty view text changes to the error message only when
				// nothing is listed; otherwise existing rows stay and only the toast shows.
				if (messageAdapter.getCount() == topicType) {
					TextView contentText = (TextView) emptyView.findViewById(R.id.contentText);
					contentText.setText("获取消息出错");
					emptyView.setVisibility(View.VISIBLE);
				}else {
					emptyView.setVisibility(View.GONE);
				}
                attachedActivity.toast(res.errmsg, Toast.LENGTH_SHORT);
            }
          
        }
        
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with request code 3 and result code 4 reloads page 1 directly, without the pull
		// spinner.
		if (requestCode == 3 && resultCode == 4) {
			// 详情页面删除评论，返回刷新列表
			refreshMessageList("1", "", false);
		}
		// Request code 273 matches the picker launched from insertImageView, and 274 is the result
		// carrying "imgPath".
		if (requestCode == 273 && resultCode == 274) {
			//获取到选中图片的路径后，显示图片的布局
			imagePath = data.getStringExtra("imgPath");
			selectImageLayout.setVisibility(View.VISIBLE);
			showInputMethodPannel(commentInput.getEtContent());
			// 加载本地图片
			Uri uri = Uri.fromFile(new File(imagePath));
			// 先清除图片缓存
			Fresco.getImagePipeline().evictFromMemoryCache(uri);
			//解析图片路径，并做相关属性的设置
			ImageRequest imageRequest = ImageRequestBuilder
					.newBuilderWithSource(uri)
					.setResizeOptions(new ResizeOptions(200, 200))
					.setAutoRotateEnabled(true).build();
			//定义上下文，设置imageRequest和原始控制器
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(selectedImage.getController()).build();
			// The request decodes at about 200×200 with EXIF rotation, and the old controller is
			// passed so the view reuses it.
			selectedImage.setController(controller);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    /**
     * Builds a TopicInfo from the notification's objid, digest and pic and passes it under
     * "bbsInfo".
     */
    private void  openTopicDetail(NotifyInfo info){
    	TopicInfo topicInfo = new TopicInfo();
		topicInfo.topic_id = info.objid;
		topicInfo.topic_content = info.digest;
		topicInfo.topic_pic = info.pic;
		Intent intent = new Intent(attachedActivity, TopicDetailActivity_.class);
		intent.putExtra("bbsInfo", topicInfo);
        startActivity(intent);
    }
    /**
     * Only act_id is filled in, and it is passed under the same "bbsInfo" key that the topic
     * screen uses.
     */
    private void openActivityDetail(NotifyInfo info) {
    	ActInfo infoNew = new ActInfo();
    	infoNew.act_id = info.objid;
    	Intent intent = new Intent(attachedActivity, ActDetailActivity_.class);
    	intent.putExtra("bbsInfo", infoNew);
        startActivity(intent);
	}

	/**
	 * 举报不合法的评论/子评论
	 */
    protected void reportIllegalComment(final NotifyInfo info, final int type){
        // Indices 0–5 are report reasons and 6 is cancel; the chosen text itself is sent as the
        // report content. Example: which 3 sends "广告".
        final String[] items = {"人身攻击", "暴力色情", "谣言及虚假信息","广告","违反法律法规","其他", "取消"};
        dialogHelper.alertItems(null, items, new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int which)
            {
                if(which<=5) {
                	 attachedActivity.showProgressDialog("");
                	 reportComment(items[which], info, type);
                }
            }
        }, true);
    }
    
	@Background
	protected void reportComment(String cmtcontent, NotifyInfo info, int type) {
		try {
			BaseResModel response = null;
			if(type == topicType){
				response = topicService.reportComment(info.cmtid, cmtcontent);
			}else{
				response = activityService.reportComment(info.cmtid, cmtcontent);
			}
			processResult(response);
		}catch(ServiceException e){
			e.printStackTrace();
		}
	}
    
    @UiThread
    protected void processResult(BaseResModel response){
        if(response!=null){
            if(ResponseUtils.isResponseSucess(response)){
            	attachedActivity.dismissProgressDialog();
            	attachedActivity.toast(response.errmsg, Toast.LENGTH_LONG);
            }else{
            	attachedActivity.dismissProgressDialog();
            	attachedActivity.toast(response.errmsg, Toast.LENGTH_LONG);
            }
        }
    }
    
    /**
     * Two items: which 0 deletes and 1 cancels. The test which <= topicType passes only 0, because
     * topicType holds 0.
     */
    protected void delreply(final NotifyInfo info, final int type){
        String [] items = {"删除评论", "取消"};
        dialogHelper.alertItems(null, items, new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int which)
            {
                if(which<=topicType) {
                	 attachedActivity.showProgressDialog("");
                	 deleteComment(info, type);
                }
            }
        }, true);
    }
    @Background
    protected void deleteComment(NotifyInfo info, int type) {
    	try {
    		BaseResModel res = null;
    		if(type == topicType){
    			res = topicService.delCommentItemInfo(info.cmtid);
    		}else{
    			res = activityService.delComment(info.cmtid);
    		}
    		afterDelete(res);
    	}catch(ServiceException e){
    		afterDelete(null);
    		e.printStackTrace();
    	}
   }
    
    @UiThread
    protected void afterDelete(BaseResModel response){
    	if(response == null) {
    		attachedActivity.dismissProgressDialog();
    	}
    	if(response != null) {
    		if(response.errno == 0){
    			attachedActivity.dismissProgressDialog();
    			attachedActivity.toast("删除成功", Toast.LENGTH_LONG);
    			messageList.setRefreshing();
    			refreshNotifyBadge();
    		}else{
    			attachedActivity.dismissProgressDialog();
    			attachedActivity.toast(response.errmsg, Toast.LENGTH_SHORT);
    		}
    		
    	}
    }
   
    @Background
    protected void addCommentForCurrentTopic(NotifyInfo info, int type){
    	FilePart filePart = null;
    	if(!TextUtils.isEmpty(imagePath)){
    		File image = new File(imagePath);
    		if(image.exists()){
    			filePart = new FilePart("pic.jpg", "image/jpeg", image);
    		}
    	}
    	PostCommentRes response = null;
        try{
        	if(type == topicType){
				response = topicService.addComment(info.objid, "" + commentInput.getEtContent().getText(), info.cmtid, filePart);
			}else{
				response = activityService.addComment(info.objid, "" + commentInput.getEtContent().getText(), info.cmtid, filePart);
			}
        	afterAddFloorComment(response);
        }catch(ServiceException e){
        	// response is still null here, so the UI step only dismisses the dialog and leaves the
        	// draft in place.
        	afterAddFloorComment(response);
        	e.printStackTrace();
        }
    }
    
    @UiThread
    protected void afterAddFloorComment(PostCommentRes response){
    	if(null == response){
    		attachedActivity.dismissProgressDialog();
    	}
    	if(null != response){
    		if(response.errno == 0){
    			attachedActivity.dismissProgressDialog();
    			closeInputMethodPannel(commentInput.getEtContent());
    			selectImageLayout.setVisibility(View.GONE);
    			imagePath = null;
        		bottomLayout.setVisibility(View.GONE);
        		attachedActivity.toast("回复成功", Toast.LENGTH_SHORT);
        		commentInput.getEtContent().setText("");
    		}else{
    			attachedActivity.dismissProgressDialog();
    			attachedActivity.toast(response.errmsg, Toast.LENGTH_SHORT);
    		}
    	}
    }

	/**
	 * Offers five items when ifcanDel is 1 and four otherwise, so the same index means different
	 * actions. With 5 items: 0 reply, 1 view, 2 delete, 3 report, 4 cancel. With 4 items: 0 reply,
	 * 1 view, 2 report, 3 cancel, so case 3 does nothing.
	 */
	protected void noticeStorey(
			int ifcanDel,final NotifyInfo info, final int type) {
		String[] items;
		// Copies the notification's comment fields into the CommentItemInfo that the floor detail
		// screens receive.
		final CommentItemInfo commentItem = new CommentItemInfo();
		if (ifcanDel == 1) {
			items = new String[] { "回复评论", "查看", "删除", "举报", "取消" };
		} else {
			items = new String[] { "回复评论", "查看", "举报", "取消" };
		}
		commentItem.cmt_id = info.cmtid;
		commentItem.cmt_user_name = info.cmtusername;
		commentItem.cmt_user_id = info.cmtuserid;
		commentItem.cmt_user_icon = info.fromiconb;
		commentItem.cmt_content = info.msg_context;
		// Hides the keyboard before the menu appears.
		closeInputMethodPannel(commentInput.getEtContent());
		final String[] itemsCopy = items;
		dialogHelper.alertItems(null, items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The menu length tells which layout was shown, and the cases below branch
						// on it.
						int len = itemsCopy.length;
						switch (which) {
						case 0:
							showReplyInput(info, type);
							break;
						case 1:
							if (len == 4) {
								// 菜单中没有删除项
								if (type == topicType) {
									Intent intent = new Intent(
											getActivity(),
											FloorDetailActivity_.class);
									// The floor screen gets topicType or activityType, not the
									// notification's own type.
									intentSikp(commentItem, info, intent, topicType);
								} else {
									Intent intent = new Intent(
											getActivity(),
											ActFloorDetailActivity_.class);
									intentSikp(commentItem, info, intent, activityType);
								}
							} else {
								// 菜单中有删除项；类型11、41直接打开详情，其余进入楼层
								if (type == topicType) {
									if (info.type == 11) {
										openTopicDetail(info);
									}else{
										Intent intent = new Intent(
												getActivity(),
												FloorDetailActivity_.class);
										intentSikp(commentItem, info, intent, topicType);
									}
								} else {
									if(info.type == 41){
										openActivityDetail(info);
									}else{
										Intent intent = new Intent(
												getActivity(),
												ActFloorDetailActivity_.class);
										intentSikp(commentItem, info, intent, activityType);
									}
								}
							}
							break;
						case 2:
							if (len == 4) {
								// 没有删除项时第3项为举报
								reportIllegalComment(info, type);
							} else {
								// 有删除项时第3项为删除
								delreply(info, type);
							}
							break;
						case 3:
							// 有删除项时第4项为举报
							if (len == 5) {
								reportIllegalComment(info, type);
							}
							break;
						}
					}

				}, true);
	}
    
    /**
     * Puts the comment, the owning object id, the whole notification and the given type into the
     * intent, then starts it.
     */
    public void intentSikp(CommentItemInfo commentItem, NotifyInfo info, Intent intent, int type){
    	// 评论项
		intent.putExtra("commentItem", commentItem);
		// 评论所属对象id
		intent.putExtra("commentforid", info.objid);
		// 通知信息
		intent.putExtra("notifyInfo", info);
		//类型
		intent.putExtra("type", type);
		startActivity(intent);
	}
    
    /**
     * Shows the bar and keyboard and addresses the hint to the sender. A draft is cleared only
     * when an earlier reply targeted a different comment user, so a draft is kept for the same
     * user.
     */
    private void showReplyInput(final NotifyInfo info, final int type){
    	bottomLayout.setVisibility(View.VISIBLE);
    	showInputMethodPannel(commentInput.getEtContent());
    	if(info != null){
    		 if(!TextUtils.isEmpty(lastReplyUserId) && !lastReplyUserId.equals(info.cmtuserid)){
                 commentInput.getEtContent().setHint("回复:" + info.fromname);
                 commentInput.getEtContent().setText("");
             }
    		commentInput.getEtContent().setHint("回复:" + info.fromname);
        	lastReplyUserId = info.cmtuserid;
         }
    	// The listener is replaced on each call, so Send always posts to the notification opened
    	// last.
    	commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (!TextUtils.isEmpty(commentInput.getEtContent().getText())){
                	attachedActivity.showProgressDialog("");
                	addCommentForCurrentTopic(info, type);
                }else {
                    // 显示输入评论内容不能为空
                	 attachedActivity.toast("评论内容不能为空", Toast.LENGTH_SHORT);
                }
            }
        });
    }
    
    // 绑定事件
    private void bindListeners()
    {
        // 评论项单击监听
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
            {
            	// Rows are offset by the list's header views: with h headers, position h maps to
            	// item 0. Positions outside the adapter, such as headers or the footer, are
            	// ignored.
            	int index = position - messageList.getRefreshableView().getHeaderViewsCount();
            	if (index < messageAdapter.getCount() && index >= 0) {
            		NotifyInfo info = messageAdapter.getItem(position - messageList.getRefreshableView().getHeaderViewsCount());
            		// 按通知类型处理点击
            		if(info.type == 12 || info.type == 11){
            			noticeStorey(info.is_delete, info, topicType);
            		}else if(info.type == 41 || info.type == 42){
            			noticeStorey(info.is_delete, info, activityType);
            		}else if(info.type == 50){
            			//点击关注,进入好友的个人主页
            			Intent intent = new Intent(attachedActivity, OtherIndexActivity_.class);
            			intent.putExtra("userid", info.from_userid);
            			startActivity(intent);
            		}else if(info.type == 13){
            			openTopicDetail(info);
            		}else if(info.type == 43){
            			openActivityDetail(info);
            		}
            	}
            }
        });
        // 刷新监听器
        messageList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
            	// 刷新获取第一页，last_time传当前系统毫秒
            	refreshMessageList("1", System.currentTimeMillis()+"", false);
            }
        });
        // 最后一项可见监听器
        messageList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                // A next page loads only when the server said "N" and no request is running. The
                // last row's time is the cursor; example: after page 2, page "3" is requested.
                if ("N".equals(isLastPage) && !refreshing)
                {
					messageList.addFooterLoadingView();
					refreshMessageList((pageIndex + 1) + "",
							messageAdapter.getItem(messageAdapter.getCount() - 1).time + "", true);
                }
            }
        });
		// Asks the picker for one picture; the result arrives in onActivityResult with code 273.
		insertImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MultiPictureSelectorActivity_.class);
				intent.putExtra("req_pic_number", 1);
				startActivityForResult(intent, 273);
			}
		});
		clearImageView.setOnClickListener(new  View.OnClickListener(){

			@Override
			public void onClick(View v) {
				selectImageLayout.setVisibility(View.GONE);
				imagePath = null;
			}
		
		});
        emotionView.setOnEmotionItemClick(this);
        // The switch button shows selected while the emotion panel is open in place of the
        // keyboard, and unselected when the keyboard is up or both are closed.
        KeyboardUtil.attach(attachedActivity, panelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
			public void onKeyboardShowing(boolean isShowing) {
				keyboardShowing = isShowing;
				if (isShowing || panelRoot.getVisibility() != View.GONE) {
					faceSwitchView.setSelected(!isShowing);
				} else {
					faceSwitchView.setSelected(false);
				}
			}
        });

        // The library toggles between the panel and the keyboard; focus leaves the input while
        // emotions show and returns when switching back.
        KPSwitchConflictUtil.attach(panelRoot, faceSwitchView, commentInput.getEtContent(),
				new KPSwitchConflictUtil.SwitchClickListener() {
					@Override
					public void onClickSwitch(boolean isShowEmotion) {
						if (isShowEmotion) {
							commentInput.getEtContent().clearFocus();
						} else {
							commentInput.getEtContent().requestFocus();
						}
					}
				});
		// Acts only while the keyboard, panel or bar is open. A move beyond touchSlop on either
		// axis closes input and consumes the event; a tap returns false so item clicks still fire.
		messageList.getRefreshableView().setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (keyboardShowing || panelRoot.getVisibility() == View.VISIBLE || bottomLayout.getVisibility() == View.VISIBLE)
				{
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							// 记录下手指按下的点
							downX = event.getX();
							downY = event.getY();
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							// 记录手指抬起后的点
							upX = event.getX();
							upY = event.getY();
							// Example: with touchSlop 8 px, a finger lifted 20 px below its down
							// point closes the input.
							if (Math.abs(upX - downX) > touchSlop || Math.abs(upY - downY) > touchSlop)
							{
								// 滑动就隐藏输入法
								onInputInterrupted();
								return true;
							}
						default:
							break;
					}
				}
				return false;
			}
		});
    }

	/**
	 * 功能描述: 输入中断
	 */
	protected void onInputInterrupted()
	{
		if (TextUtils.isEmpty(commentInput.getInputedText()))
		{
			commentInput.setHint(getString(R.string.add_comment));
		}
		KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
		bottomLayout.setVisibility(View.GONE);
	}

    @Override
    public void onClick(View v)
    {
        // Only the left navigation image is handled, and it finishes the host activity.
        if (v.getId() == R.id.left_navi_img)
        {
            attachedActivity.finish();
        }
    }

    @Override
    public void update(Intent data, Context context)
    {
        int notifyNumber = PreferenceStore.getInstance(context).getInt("m");
        messageTab.setNotifyNumber(notifyNumber);
    }

	@Override
	public void onEmotionItemClick(EmotionItem emotionItem, int itemNo,
			int position) {
		EditText editText = commentInput.getEtContent();
		int selStart = editText.getSelectionStart();// 光标开始位置
		int selEnd = editText.getSelectionEnd();// 光标结束位置

		String emotion = emotionItem.getEmotion();
		if ("[:删除]".equals(emotion)) {
			// 模拟删除键的down和up事件
			KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
			KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
			editText.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
			editText.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent);
		} else {
			// 实现文本插入
			editText.getText().replace(Math.min(selStart, selEnd),
					Math.max(selStart, selEnd), emotion);
		}
	}
}
