/*
 * Shows one topic with its comments: the topic comes from a serialized "topicInfo" extra or,
 * failing that, from an id in the "bizparam" bundle, is bound into the list header at once, and is
 * then refetched together with the first comment page. Methods marked @Background make the
 * TopicService calls off the UI thread and pass results to @UiThread methods, which dismiss the
 * progress dialog and update the views. The field topic is the shared state: like, score and
 * collect clicks change it locally before the request returns, failed collects roll it back, and
 * onBackPressed returns it with topicIndex. likeView and topicImage are package-private because
 * ScorePopupRunnable and PicResizeRunnable reach them through outerRef.activity.
 */
package com.zaltetia.mobile.ui.topic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.topic.TopicDetailAdapter;
import com.zaltetia.mobile.biz.cache.CacheStore;
import com.zaltetia.mobile.biz.share.data.ShareContent;
import com.zaltetia.mobile.biz.response.ResponseChecker;
import com.zaltetia.mobile.biz.location.LocationUtil;
import com.zaltetia.mobile.biz.location.LocationService;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.model.res.msg.MsgInfo;
import com.zaltetia.mobile.model.res.topic.DelTopicRes;
import com.zaltetia.mobile.model.res.topic.PostTopicCollectionRes;
import com.zaltetia.mobile.model.res.topic.TopicDetailRes;
import com.zaltetia.mobile.model.res.topic.TopicInfo;
import com.zaltetia.mobile.model.res.topic.comment.CommentRes;
import com.zaltetia.mobile.model.res.topic.like.LikeUserInfo;
import com.zaltetia.mobile.model.res.topic.like.TopicLikeRes;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.storage.TopicTimeStore;
import com.zaltetia.mobile.ui.comment.CommentDetailActivity;
import com.zaltetia.mobile.ui.message.PrivateMsgDetailActivity_;
import com.zaltetia.mobile.ui.topic.adapter.ImageListAdapter;
import com.zaltetia.mobile.ui.topic.person.adapter.PersonIndexCache;
import com.zaltetia.mobile.ui.topic.view.ScoreGridPopView;
import com.zaltetia.mobile.ui.topic.view.TopicDetailHeadView;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.widget.OperateItemView;
import com.zaltetia.mobile.widget.bwview.BWTabButton;
import com.zaltetia.mobile.widget.bwview.TextViewFixTouchConsume;
import com.zaltetia.mobile.widget.timeutil.ThemeManager;
import com.linktext.span.util.TextLinkHelper;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 帖子详情页<br/>
 * 
 */
@EActivity(resName="topic_detail_layout")
public class TopicDetailActivity extends CommentDetailActivity<TopicInfo,CommentItemInfo> implements View.OnClickListener{

	public static final int requestCode=0x112;
	
	/**
	 * Created in afterViews; every network call on this page goes through it.
	 */
	private TopicService topicService;
	/**
	 * Created in addListHeaderView; most topic widgets below are aliases of its children.
	 */
	protected TopicDetailHeadView headView;
	
	/**
	 * Shown only for a topic with exactly one picture; its size is set later by PicResizeRunnable.
	 */
	SimpleDraweeView topicImage;
	private GridView picGrid;
	TextView contentView;
	private TextView timeView; 
	private BWTabButton privateChatButton; 
	
	private OperateItemView shareView;
	private OperateItemView collectView;
	OperateItemView likeView;
	private OperateItemView commentView;
	private View placeholderView;

	/**
	 * Matches a run of letters, "://", then every character up to the next whitespace; bindTopic
	 * replaces each match with a link label.
	 */
	private Pattern urlPattern=Pattern.compile("[a-zA-z]+://[^\\s]*");
	private CacheStore sessionManager;
	/**
	 * Defaults to -1 when the caller passed none, and is sent back unchanged in onBackPressed.
	 */
	private int topicIndex;//该item对应在外层listview的索引
    
	/**
	 * readTopicFromIntent runs only when the "topicInfo" extra is missing, because of the
	 * short-circuit. When it came from the id only, topic holds just topic_id, so bindTopic first
	 * shows a sparse header until afterGetDetail rebinds it. The detail request and the first
	 * comment page are then started as two separate background calls.
	 */
	@Override
	protected void afterViews() {
		topicService=new TopicService(getApplicationContext());
		sessionManager=CacheStore.getInstance(getApplicationContext());

		topic=(TopicInfo) getIntent().getSerializableExtra("topicInfo");
		topicIndex=getIntent().getIntExtra("topicIndex", -1); 

		if(topic==null && !readTopicFromIntent(getIntent())){
			toast("参数错误", Toast.LENGTH_SHORT);
			finish();
		}else{
			super.afterViews();
		    bindTopic(topic);
			updateCurrentTopicDetail(topic.getCommentForItemId());
			updateCurrentCommentItemInfo(topic.getCommentForItemId(),"",false,false,null);
		}
	}

	@Override
	protected void initListAdapter() {
		// Built with the topic as it is now; afterGetDetail later pushes the fetched topic in
		// through updateTopicData.
		adapter=new TopicDetailAdapter(this,topic,null, this);
	}

	/**
	 * Returns true and sets topic only when the "bizparam" bundle holds "topicid" either as a
	 * non-empty string or as an int other than -1. The string form is tried first, then the int
	 * form under the same key; for example an int 42 becomes topic_id "42".
	 */
	private boolean readTopicFromIntent(Intent intent){
		if(intent!=null){
			Bundle bizParam=intent.getBundleExtra("bizparam");
			if(bizParam!=null){
				String topicId=bizParam.getString("topicid");
				if(!TextUtils.isEmpty(topicId)){//topicId可能为空,为空则尝试获取数字型id
					topic=new TopicInfo();
					topic.topic_id=topicId;
				}else{
					int topicIntId=bizParam.getInt("topicid",-1);
					if(topicIntId!=-1){
						topic= new TopicInfo();
						topic.topic_id=""+topicIntId;
					}else
						return false;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void addListHeaderView(){
		// Header widgets are copied into inherited fields such as userHead, userName and campus so
		// the shared base code and bindTopic use the same views.
		headView=new TopicDetailHeadView(this);
		listView.addHeaderView(headView);	

		addFooterLoadingView();
		userHead=headView.userHead;
		userName=headView.userName;
		campus=headView.campus;
		timeView=headView.timeView;

		// The bottom bar buttons live in the activity layout, not in the header, so they are
		// looked up by id here.
		collectView=(OperateItemView) findViewById(R.id.collectView);
		shareView=(OperateItemView) findViewById(R.id.shareView);
		privateChatButton=(BWTabButton) findViewById(R.id.privateChat);

		likeView=(OperateItemView) findViewById(R.id.likeView);
		commentView=(OperateItemView) findViewById(R.id.commentView);

		if(ThemeManager.getInstance(getApplicationContext()).isBlack()){//黑板模式下不要显示收藏按钮
			collectView.setVisibility(View.GONE);
		}
		
		topicImage=headView.topicImage;
		picGrid=headView.picGrid;
		contentView=headView.contentView;
		likeUserLayout=headView.likeUserLayout;
	}
	
	@Override
	protected void initListeners() {
		// Collect, share, like, the title bar's right icon and private chat all route into
		// onClick. The header and the single picture share one long-click listener.
		super.initListeners();
		collectView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		likeView.setOnClickListener(this);
		titleBar.setRightNaviViewListener(this);
		privateChatButton.setOnClickListener(this);

		HeadLongClickListener longClickListener=new HeadLongClickListener(this);
		headView.setOnLongClickListener(longClickListener);
		topicImage.setOnLongClickListener(longClickListener);
		topicImage.setOnClickListener(new TopicImageClickListener(this));
		campus.setOnClickListener(new CampusClickListener(this));
		userHead.setOnClickListener(new UserHeadClickListener(this));

		listView.setOnScrollListener(new ListScrollListener(this));
		commentInput.getEtContent().setOnKeyListener(new InputKeyListener(this));
		commentInput.getEtContent().setOnTouchListener(new InputTouchListener(this));
	}

	/**
	 * Writes every header widget from the given topic; it runs once at start and again after each
	 * detail fetch, so each branch sets visibility both ways rather than relying on defaults. An
	 * attr of "2" marks a score topic, which changes the like button into a score button.
	 */
	private void bindTopic(TopicInfo topic){
		boolean isWhiteMode=ThemeManager.getInstance(this).isWhite();

		if(!TextUtils.isEmpty(topic.user_icon))
			userHead.setImageURI(Uri.parse(topic.user_icon));

		//认证用户
		headView.verifyIcon.setVisibility((topic.user_v == 2 && ThemeManager.getInstance(this).isWhite()) ? View.VISIBLE : View.GONE);

		//点赞还是打分
		if("2".equals(topic.attr)){//打分
			likeView.labelView.setText("评分");
			likeView.countView.setBackgroundResource(isWhiteMode ? R.drawable.icon_dafen_selector : R.drawable.icon_b_dafen_selector);
		}else
		{//点赞
			likeView.countView.setBackgroundResource(R.drawable.icon_like_selector);
			// A zero count shows as blank rather than "0"; the same holds for the comment count
			// below.
			likeView.countView.setText(topic.like_count==0 ? "" : (""+topic.like_count));
			likeView.labelView.setText("点赞");
		}
		likeView.setSelected("Y".equals(topic.islike));

		collectView.countView.setSelected("Y".equals(topic.iscollected));
		collectView.labelView.setText("Y".equals(topic.iscollected) ? "已收藏" : "收藏");
		
		bindAttrLabel(topic, isWhiteMode);

		//bind content
		if(!TextUtils.isEmpty(topic.topic_content)){
			SpannableStringBuilder contentBuilder = TextLinkHelper.setContentLink(contentView,topic.topic_content,
					ThemeManager.getInstance(this).isWhite(),new LinkClickListener(this));
			
			//style url，每次替换后重新匹配
			while (true) {
				Matcher matcher = urlPattern.matcher(contentBuilder.toString());
				if (!matcher.find())
					break;
				String webUrl=matcher.group();
				contentBuilder.setSpan(new WebLinkClickListener(this,webUrl),matcher.start(),matcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 超链接  
				contentBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(isWhiteMode ? R.color.color_74c2fc : R.color.color_485a)),
						matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentBuilder.replace(matcher.start(),matcher.end(),"网页链接");
			}
			
			contentView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
			contentView.setText(contentBuilder);
		}

		// Activity info takes priority: when present, both picture views are hidden regardless of
		// topic_pic_array.
		if(topic.actinfo!=null){//群活动
			headView.actLayout.setVisibility(View.VISIBLE);
			topicImage.setVisibility(View.GONE);
			picGrid.setVisibility(View.GONE);
			
			if(!TextUtils.isEmpty(topic.actinfo.act_pic))
				headView.actPic.setImageURI(Uri.parse(topic.actinfo.act_pic));
			headView.actName.setText(topic.actinfo.act_name);
			headView.actTime.setText(topic.actinfo.act_time);
			headView.actLayout.setOnClickListener(new ActivityClickListener(this, topic));
		}else{
			headView.actLayout.setVisibility(View.GONE);
			//pic
			if(topic.topic_pic_array!=null && topic.topic_pic_array.size()>0){
				// Two or more pictures use the grid; exactly one uses the large view; none hides
				// the large view.
				if(topic.topic_pic_array.size()>1){
					picGrid.setVisibility(View.VISIBLE);
					topicImage.setVisibility(View.GONE);
					ImageListAdapter picGridAdapter=new ImageListAdapter(getApplicationContext());
					picGrid.setAdapter(picGridAdapter);
					
					picGridAdapter.updateData(topic.topic_pic_array);
					picGrid.setOnItemClickListener(new PicItemClickListener(this, topic));
				}else{//only one item
					topicImage.setVisibility(View.VISIBLE);
					picGrid.setVisibility(View.GONE);

					// The size suffix is appended to the first URL, and PicPostprocessor is
					// attached to the request. Passing the old controller lets Fresco reuse it
					// when bindTopic runs again.
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(topic.topic_pic_array.get(0)+"@!topic-m2"))
							.setPostprocessor(new PicPostprocessor(this)).build();
					PipelineDraweeController controller = (PipelineDraweeController)
							Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(topicImage.getController()).build();
					topicImage.setController(controller);
				}
			}else
				topicImage.setVisibility(View.GONE);
		}

		timeView.setText(ThemeManager.getPassedPostTime(topic.time));
		commentView.countView.setText(topic.comment_count==0 ? "" : (""+topic.comment_count));

		Drawable drawable=null;
		// Only "f" selects the female icon; any other value, including null, gets the male icon.
		if(isWhiteMode)
			drawable=getResources().getDrawable("f".equals(topic.user_sex) ? R.drawable.icon_female : R.drawable.icon_male);
		else
			drawable=getResources().getDrawable("f".equals(topic.user_sex) ? R.drawable.icon_female_b : R.drawable.icon_male_b);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// intrinsic size first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		campus.setCompoundDrawables(drawable, null, null, null);

		if(!TextUtils.isEmpty(topic.topic_school))
			campus.setText(topic.topic_school);

		privateChatButton.setVisibility(topic.mine_topic?View.GONE : View.VISIBLE);
		// In the white theme the name row shows the user name; otherwise it shows the distance
		// from the cached location to the topic's coordinates.
		if(isWhiteMode)//校园模式
			userName.setText(TextUtils.isEmpty(topic.user_name) ? "" : topic.user_name);
		else//黑板模式
		{
			String locationText=LocationUtil.getDistance(LocationService.getInstance(getApplicationContext()).getCachedLocation(),
					topic.topic_x, topic.topic_y);
			userName.setText(locationText);
		}

		refreshLikeAndRose(topic);
	}

	private void bindAttrLabel(TopicInfo topic, boolean isWhiteMode) {
		// 标签
		if(!TextUtils.isEmpty(topic.attr_name)){
			// "来自" is two characters, so the clickable, coloured span runs from 2 to 2 plus the
			// name length; for "篮球" that is [2,4) of a 4-character text.
			SpannableString attrText = new SpannableString("来自"+topic.attr_name);
			attrText.setSpan(new AttrClickListener(this, topic), 2, topic.attr_name.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			attrText.setSpan(new ForegroundColorSpan(getResources().getColor(isWhiteMode ? R.color.color_74c2fc : R.color.color_485a)),
					2,topic.attr_name.length()+2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			headView.attrLabel.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
			headView.attrLabel.setText(attrText);
			headView.attrLabel.setVisibility(View.VISIBLE);
		}else{
			headView.attrLabel.setVisibility(View.GONE);
		}
	}

	private void refreshLikeAndRose(TopicInfo topic) {
	    // 玫瑰部分
		if(topic.rosenum>0){
			headView.roseLayout.setVisibility(View.VISIBLE);
			headView.roseDivider.setVisibility(View.VISIBLE);
			headView.roseCountView.setText(""+topic.rosenum+"人已打分");
			headView.roseMarkView.setMarkData(""+topic.rose);
		}else{
			headView.roseLayout.setVisibility(View.GONE);
			headView.roseDivider.setVisibility(View.GONE);
		}
		
		// 点赞头像部分
		if(topic.like_list.size()>0 && ThemeManager.getInstance(this).isWhite()){
			likeUserLayout.setVisibility(View.VISIBLE);
			// The avatars are laid out in a global layout listener, after likeUserLayout has been
			// measured.
			likeUserLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LikeLayoutListener(this,topic));
		}else{
			likeUserLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void updateComment(TextView selector) {
		// Reloads from the start, with needLocationTop set and the sort selector passed so
		// afterGetComments can reset the sort.
		updateCurrentCommentItemInfo(topic.getCommentForItemId(),"",false,true,selector);
	}
	
	@Override
	protected void updateDetail() {
		updateCurrentTopicDetail(topic.getCommentForItemId());
	}

	@Background
	protected void updateCurrentTopicDetail(String topicId){
		// A ServiceException still reaches afterGetDetail with null, which closes the page, and is
		// then logged.
		try{
			TopicDetailRes result=topicService.getMsgDetail(topicId);
			afterGetDetail(result);
		}catch(ServiceException ex){
			afterGetDetail(null);
			ex.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterGetDetail(TopicDetailRes result) {
		// A null result or null data closes the page; a non-zero errno shows errmsg and closes it
		// too. On success the fetched topic replaces the field, is rebound and sent to the
		// adapter, and result.data.zaltetia is saved through TopicTimeStore.
		dismissProgressDialog();
		if(result!=null && result.data!=null){
			if(result.errno==0){
				topic=result.data.topicinfo;

				bindTopic(topic);
				adapter.updateTopicData(topic);
				TopicTimeStore store = TopicTimeStore.getInstance(this);
				store.saveTopicTime2File(result.data.zaltetia);
			}else{
				toast(result.errmsg, Toast.LENGTH_LONG);
				finish();
			}
		}else
			finish();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.collectView:
			{
				// The local flag is flipped before the request is sent. Only "Y" takes the
				// uncollect branch; any other value, including null, collects.
				if(!"Y".equals(topic.iscollected)){
					setCollectedState(true);
					setPostTopicCollection(topic.topic_id);
				}else{
					setCollectedState(false);
					unSetPostTopicCollection(topic.topic_id);
				}
			}
			break;
			case R.id.shareView:{
				// With pictures, the share image is the bitmap cached from topicImage's drawing;
				// without pictures, the no-argument share is used.
				if(topic.topic_pic_array!=null && topic.topic_pic_array.size()>0){
					topicImage.buildDrawingCache();
					shareCurrentInfo(topicImage.getDrawingCache(), 0);
				}else{
					shareCurrentInfo();
				}
			}
			break;
			case R.id.likeView:{
				if(!("2".equals(topic.attr) && "Y".equals(topic.islike)))//已打过分的评分帖不再响应
					onLikeClicked();
			}
			break;
			default:
				// These ids are checked with if-else in the default branch; any other view falls
				// through to the base class.
				if(v.getId()==R.id.right_navi_img)
					showTopicMenu();
				else if(v.getId()==R.id.privateChat)
					openPrivateChat();
				else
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
		try{
			// A picture is attached only when picPath is non-empty and the file exists; the reply
			// id is "" when not replying to a comment.
			FilePart pic=!TextUtils.isEmpty(picPath) && new File(picPath).exists() ?
					new FilePart("pic.jpg", "image/jpeg", new File(picPath)) : null;
			CommentRes result=topicService.addComment(topic.topic_id, ""+commentInput.getEtContent().getText(), 
					replyComment!=null ? replyComment.cmt_id : "", pic);
			afterPostComment(result);
		}catch(ServiceException ex){
			afterPostComment(null);
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Returns RESULT_OK with topicIndex and the current topic, including local like, score and
		// collect changes, to the calling screen.
		Intent intent=new Intent();
		intent.putExtra("topicIndex", topicIndex);
		intent.putExtra("topicInfo", topic);
		
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}
	
	@Override
	@Background
	protected void deleteComment(CommentItemInfo comment) {
		try{
			BaseResModel result=topicService.delCommentItemInfo(comment.cmt_id);
			afterDeleteComment(result, comment);
		}catch(ServiceException ex){
			afterDeleteComment(null, comment);
			ex.printStackTrace();
		}
	}

	@UiThread
	protected void afterDeleteComment(BaseResModel result, CommentItemInfo comment) {
		// On success the comment count drops by one; a count that goes negative is shown as "0",
		// so 0 becomes -1 but displays "0". A null result only dismisses the dialog.
		dismissProgressDialog();
		if(result!=null){
			if(result.errno==0){
				topic.comment_count--;
				commentView.countView.setText(topic.comment_count >= 0 ? ""+topic.comment_count : "0");
				adapter.deleteItem(comment);
				updateTxIFEmpty();
			}else{
				toast(result.errmsg, Toast.LENGTH_SHORT);	
			}
		}
	}
	
	@Background
	protected void updateCurrentCommentItemInfo(String topicId, String commentId, boolean needClearAll,boolean needLocationTop, TextView selector) {
		// Skips the request when a load is already marked in progress; loading is cleared in
		// afterGetComments. Any exception, not only ServiceException, is reported as a null result
		// with both flags false.
		if(!loading.get()){
			try{
				loading.set(true);
				CommentRes result=topicService.getTopicCmts(topicId,commentId,pageNo,sortType);
				afterGetComments(result,needClearAll,needLocationTop, selector);
			}catch(Exception ex){
				afterGetComments(null,false,false, selector);
			}
		}
	}
	
	@Override
	protected void afterGetComments(CommentRes result, boolean needClearAll, boolean needLocationTop, TextView selector) {
		// A null result only clears loading and the dialog; super is not called.
		dismissProgressDialog();
		loading.set(false);
		if(result!=null){
			if( result!=null && result.data!=null && result.errno==0 ){
				boolean noHotComment= result.data.hotcomment_arr==null || result.data.hotcomment_arr.size()==0;
				boolean noComment= result.data.comment_arr==null || result.data.comment_arr.size()==0;
				// When sort "1" returns no hot and no normal comments and a selector was given,
				// sortType falls back to "0", the selector reads 楼主, a toast explains, and the
				// empty result is not handed to super.
				if(noHotComment && noComment && "1".equals(sortType) && selector!=null){
					sortType="0";
					selector.setText("楼主");
					toast("暂无楼主评论",Toast.LENGTH_LONG);
					return;
				}
			}
			super.afterGetComments(result,needClearAll,needLocationTop, selector);
		}		
	}
		

	@Override
	protected void finishThis() {
		// Pushes the current topic into the "Person_Index_Main_key" cache entry before the base
		// class finishes.
		PersonIndexCache.getInstance().refreshPersonIndexMsg("Person_Index_Main_key",topic);
		super.finishThis();
	}
	
	private DialogInterface.OnClickListener menuClickListener=new MenuItemClickListener(this);
	
	private void showTopicMenu() {//点击右上角显示菜单
		//他人帖子为"举报"和"取消"，自己的贴子为"删除"和"取消"
		boolean mineTopic=topic.mine_topic || topic.is_bm==1;
		String[] items=mineTopic ? new String[]{"删除","取消"} : new String[]{"举报","取消"};
		
		dialogHelper.alertItems(null, items, menuClickListener, true);
	}

	private void openPrivateChat() {
		Intent intent=new Intent(this,PrivateMsgDetailActivity_.class);
		MsgInfo msg=new MsgInfo();
		msg.usericon=topic.user_icon;
		msg.userid=topic.user_id;
		msg.username=topic.user_name;
		// The topic id is passed to the chat only in the black theme.
		if(ThemeManager.getInstance(getApplicationContext()).isBlack())
			msg.topicid=""+topic.topic_id;
		intent.putExtra("chat_person", msg);
		startActivity(intent);
	}
	
	private void onLikeClicked(){
		// The original state decides whether postLike likes or unlikes; toggleLikeLocal flips the
		// state only after the request is queued.
		String originLikeState=topic.islike;
		//点击后手动更新下数量
		if(!"2".equals(topic.attr)){//非评分，修改赞数
			// Example: 5 likes, not yet liked, shows 6; liked with count 0, the field drops to -1
			// and shows "0".
			if("Y".equals(originLikeState))
				likeView.countView.setText(--topic.like_count >= 0 ? ""+topic.like_count : "0");
			else
				likeView.countView.setText(""+(++topic.like_count));
			postLike("Y".equals(originLikeState), topic.topic_id, 0, "");
			toggleLikeLocal(topic);
		}else{
			View popView=new ScoreGridPopView(getApplicationContext());
			// measure(0, 0) measures with no constraint, so the popup's width and height are known
			// before it is shown.
			popView.measure(0, 0);
			final PopupWindow popWin=new PopupWindow(popView, popView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,true);
			
			((ScoreGridPopView)popView).scoreGrid.setOnItemClickListener(new ScoreItemClickListener(this,originLikeState,popWin));
			popWin.setTouchable(true);
			popWin.setOutsideTouchable(true);
			popWin.setBackgroundDrawable(new BitmapDrawable());
			
			int margin=(int) getResources().getDimension(R.dimen.view_margin_padding);
			// Example: popup width 400, margin 10, count view width 60 gives x = -200 + 20 + 60 =
			// -120. The y offset of minus twice the height minus four margins places the popup
			// above the button.
			int xoffset=-popView.getMeasuredWidth()/2+2*margin+likeView.countView.getWidth();
			int yoffset=-popView.getMeasuredHeight()*2-4*margin;
			popWin.showAsDropDown(likeView, xoffset, yoffset);
		}
	}
	
	@Override
	protected void reportDetailInfo(String reason) {
		reportTopic(reason);
	}
	
	@Background
	protected void reportTopic(String reason) {
		// The background thread shows the dialog; processResult dismisses it, and on an exception
		// it is dismissed here with no toast.
		showProgressDialog("");
		try{
			BaseResModel result=topicService.reportTopic(topic.topic_id, reason);
			processResult(result);
		}catch(ServiceException ex){
			dismissProgressDialog();
			ex.printStackTrace();
		}
	}
	
	@UiThread
	protected void processResult(BaseResModel result){
		dismissProgressDialog();
		// Success and failure both show errmsg; a null result shows nothing.
		if(result!=null){
			if(ResponseChecker.isResponseSucess(result)){
				toast(result.errmsg,Toast.LENGTH_LONG);
			}else{
				toast(result.errmsg, Toast.LENGTH_LONG);			
			}
		}
	}

	@Background
	protected void delTopic(String topicId) {
		try{
			DelTopicRes result=topicService.delTopic(topicId);
	
			processDelTopicResult(result,topicId);
		}catch(ServiceException ex){
			processDelTopicResult(null,topicId);
			ex.printStackTrace();
		}
	}

	@UiThread
	protected void processDelTopicResult(DelTopicRes result, String topicId) {
		dismissProgressDialog();
		if(result!=null){
			if(result.errno==0){
				// On success the topic is dropped from all four person index caches before the
				// page closes.
				removeAllIndexEntries();
				toast(getString(R.string.del_topic_sucess),Toast.LENGTH_LONG);
				finish();
			}else{
				toast(result.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Background
	protected void setPostTopicCollection(String topicId) {
		try{
			PostTopicCollectionRes result=topicService.setPostCollection(topicId);
			processTopicCollection(result, true);
		}catch(ServiceException ex){
			processTopicCollection(null, true);
			ex.printStackTrace();
		}
	}
	

	@UiThread
	protected void processTopicCollection(PostTopicCollectionRes result,boolean postCollection) {
		// A null result or a failed response sets the local flag back to the opposite of the
		// request, undoing the change onClick made. On success the icon and label follow the
		// request, and uncollecting also removes the topic from the collect index.
		if(result!=null){
			if(!ResponseChecker.isResponseSucess(result)){
				setCollectedState(!postCollection);
				toast(result.errmsg, Toast.LENGTH_LONG);
			}
			else{
				collectView.countView.setSelected(postCollection);
				if(!postCollection){
					removeCollectIndex();
					toast(getString(R.string.uncollection_sucess), Toast.LENGTH_LONG);
					collectView.labelView.setText("收藏");
				}
				else{
					toast(getString(R.string.collection_sucess), Toast.LENGTH_LONG);
					collectView.labelView.setText("已收藏");
				}
			}
		}else{
			setCollectedState(!postCollection);
		}
	}
	@Background
	protected void unSetPostTopicCollection(String topicId) {
		try{
			PostTopicCollectionRes result=topicService.unSetPostCollection(topicId);
			processTopicCollection(result, false);
		}catch(ServiceException ex){
			processTopicCollection(null, false);
			ex.printStackTrace();
		}
	}

	@Override
	protected ShareContent prepareShareData() {
		ShareContent data=new ShareContent();
		data.topicId=topic.topic_id;
		data.type="topic";
		
		// A null topic_content is shared as empty text. Text longer than 80 characters is cut to 80 plus "...",
		// so 100 characters become 83.
		String content = topic.topic_content == null ? "" : topic.topic_content;
		String text = content.length() > 80 ? content.substring(0,80).concat("...") : content;
		data.text = text;

		data.title = "我发现了一个很有意思的#黑白帖#";
		data.subtitle = text;
		data.description = text;	
		List<String> pictures=topic.topic_pic_array;
		String imgurl=null;
		if(pictures!=null && pictures.size()>0){
			imgurl=pictures.get(0);
			// The first picture gets the "@!topic-m0" size suffix unless its URL already ends with
			// it, for example "a.jpg" becomes "a.jpg@!topic-m0".
			if(!imgurl.endsWith("@!topic-m0"))//没有指定规格才拼装此规格
				imgurl=imgurl+"@!topic-m0";
		}
		if(!TextUtils.isEmpty(imgurl)){
			data.image=new UMImage(getApplicationContext(), imgurl);
		}

		return data;
	}

	@Background
	protected void postLike(boolean isCancel,String topicId,long cmtId,String rose) {
		try{
			// A plain like sends cmtId 0 and rose "", both turned into strings; isCancel picks
			// unlike over like.
			TopicLikeRes result=isCancel ? topicService.postUnlike(""+topicId,""+cmtId) : topicService.postLike(""+topicId,""+cmtId,rose);
			processPostLikeResult(result,isCancel,rose);
		}catch(ServiceException ex){
			processPostLikeResult(null,isCancel,rose);
			ex.printStackTrace();
		}
	}

	@UiThread
	protected void processPostLikeResult(TopicLikeRes result, boolean isCancel,String rose) {
		// errno 1000001 is ignored, errno 0 toasts only for a cancel, any other errno shows
		// errmsg, and null shows nothing. The local like state set in onLikeClicked is kept in
		// every case.
		if(result!=null)
			if(1000001 == result.errno){//已赞
			}else if(result.errno==0){
				if(isCancel)
					toast("取消成功",Toast.LENGTH_LONG);
			}else
				toast(result.errmsg,Toast.LENGTH_LONG);
	}
	
	private void removeCollectIndex(){
		PersonIndexCache.getInstance().removePersonIndexMsg("Person_Index_Collect_key",topic.topic_id);
	}

	private void removeAllIndexEntries(){
		// The four cache keys are used exactly as spelled, including the lowercase first one.
		PersonIndexCache.getInstance().removePersonIndexMsg("person_index_key",topic.topic_id);
		PersonIndexCache.getInstance().removePersonIndexMsg("Person_Index_Collect_key",topic.topic_id);
		PersonIndexCache.getInstance().removePersonIndexMsg("Person_Index_MyTopic_key",topic.topic_id);
		PersonIndexCache.getInstance().removePersonIndexMsg("Person_Index_Main_key",topic.topic_id);
	}

	private void setCollectedState(boolean isCollectedState){
		// Changes only the model flag; the collect button's views are updated in
		// processTopicCollection.
		topic.iscollected=(isCollectedState ? "Y" : "N");
	}
	
	@Override
	protected BaseResModel reportComment(String commentId, String reason) {
		// Calls the service directly, so it runs on whatever thread the caller uses.
		return topicService.reportComment(commentId,reason);
	}

	//---点赞逻辑相关
	
	/**
	 * 切换本地点赞状态：赞时把当前用户加到点赞头像列表首位，取消时从列表移除，然后刷新点赞区域
	 * @param finalTopic
	 */
	final void toggleLikeLocal(TopicInfo finalTopic) {
		// The count view's selected state decides the new islike value. A new LikeUserInfo is
		// built from the current user's small icon and id; it is inserted first when liking and
		// passed to remove when unliking.
		likeView.countView.setSelected(!likeView.countView.isSelected());
		finalTopic.islike=likeView.countView.isSelected()? "Y":"N";
		LikeUserInfo user=new LikeUserInfo();
		UserInfo userInfo=userManager.getUserInfo();
		user.img_url=userInfo.icon_s;
		user.like_uid=userInfo.userid;
		if("Y".equals(finalTopic.islike))
			finalTopic.like_list.add(0,user);
		else
			finalTopic.like_list.remove(user);
		refreshLikeAndRose(finalTopic);
	}
}
