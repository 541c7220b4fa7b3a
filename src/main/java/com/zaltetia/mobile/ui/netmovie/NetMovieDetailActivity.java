/*
 * Shows the detail page of one network drama item and its comment list, built on the shared
 * comment detail base class. The item id is read from the launching intent, and the detail is then
 * fetched in the background. The result fills a list header view and sets the rating and
 * subscription controls. Each network action follows the same pattern: show a progress dialog, run
 * an @Background method, then hand the response to an @UiThread callback. On a ServiceException
 * that callback gets null, and it closes the dialog. The selected state of orderView is kept as
 * the record of whether the user is subscribed.
 */
package com.zaltetia.mobile.ui.netmovie;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.netdrama.NetDramaCommentAdapter;
import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.biz.netdrama.NetDramaService;
import com.zaltetia.mobile.biz.netdrama.res.DramaDetailHeadData;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaDetailRes;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaItem;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.ui.comment.CommentDetailActivity;
import com.zaltetia.mobile.ui.comment.PostCommentActivity_;
import com.zaltetia.mobile.ui.netmovie.views.MarkDialogView;
import com.zaltetia.mobile.ui.netmovie.views.NetMovieDetailHeadView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.bwview.BWTabButton;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 网络影视的详情页
 */
@EActivity(resName = "net_movie_detail_layout")
public class NetMovieDetailActivity extends CommentDetailActivity<NetDramaItem> {
	@ViewById(resName = "titlebar")
	protected TitleBar titleBar;
	
	@ViewById(resName = "postCommentView")
	protected View postCommentView;
	
	@ViewById(resName = "shareView")
	protected BWTabButton shareView;
	
	@ViewById(resName = "orderView")
	protected BWTabButton orderView;
	
	private NetMovieDetailHeadView headView;
	
	private NetDramaService netDramaService;
	
	@Override
	protected void initListeners() {
		super.initListeners();
		postCommentView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		orderView.setOnClickListener(this);
		titleBar.getLeftNaviView().setOnClickListener(this);
		headView.markIcon.setOnClickListener(this);
	}
	
	@Override
	protected void afterViews() {
		super.afterViews();
		// The service must exist before loadDramaDetailData runs, because the background call and
		// every later network method use it.
		netDramaService = new NetDramaService(getApplicationContext());
		titleBar.setBackgroundResource(R.drawable.film_bg_title);
		titleBar.setTitleText(bbsInfo.name);
		titleBar.getRightNaviView().setVisibility(View.GONE);
		showProgressDialog("");
		loadDramaDetailData();
		// The comment list is requested at the same time as the detail load, without waiting for
		// it, using the item id taken from the intent.
		updateCurrentCommentItemInfo(bbsInfo.getForItemId(), "", false, false, null);
	}

	@Background
	protected void loadDramaDetailData() {
		try {
			afterLoadDramaDetailData(netDramaService.getNetDramaDetail(bbsInfo.getForItemId()));
		} catch (ServiceException ex) {
			afterLoadDramaDetailData(null);
			// The UI callback runs before the error is logged, so the progress dialog is always dismissed
			// even when the request fails.
			ex.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterLoadDramaDetailData(NetDramaDetailRes res) {
		// The dialog is dismissed first so that it closes on every path, including finish() on a
		// null response.
		dismissProgressDialog();
		if (res == null) {
			// A null response means the detail request threw, so the page closes instead of
			// showing a header with nothing in it.
			finish();
		} else {
			if (res.errno == 0) {
				bindHeadView(res.data.topicInfo);
				// The rating icon is shown only when the server says "n", case-insensitive. It is
				// read as "not yet rated", since a successful score later hides it.
				headView.markIcon.setVisibility("n".equalsIgnoreCase(res.data.topicInfo.islike) ? View.VISIBLE : View.GONE);
				orderView.setSelected("y".equalsIgnoreCase(res.data.topicInfo.isSubscribe));
				orderView.getTabTV().setText(orderView.isSelected() ? "已订阅" : "订阅");
			} else {
				// On a nonzero errno the header stays INVISIBLE, as set in addListHeaderView; only
				// the error message is shown.
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}
	
	@Override
	protected NetDramaItem extractFromSchema(Intent intent) {
		NetDramaItem retBbs = null;
		if (intent != null) {
			Bundle bizparam = intent.getBundleExtra("bizparam");
			if (bizparam != null) {
				// The id is first read as a String. If it is empty or missing, it is read again as
				// an int, with -1 meaning absent. For example, an int extra of 42 becomes the id
				// "42", while no extra at all returns null.
				String id = bizparam.getString("id"); // 兼容一部分是String, 一部分是数字
				if (!TextUtils.isEmpty(id)) {
					// Besides returning the item, this sets the inherited bbsInfo field, which the
					// rest of the activity reads.
					bbsInfo = new NetDramaItem();
					bbsInfo.id = id;
					retBbs = bbsInfo;
				} else {
					int idInt = bizparam.getInt("id", -1);
					if (idInt != -1) {
						bbsInfo = new NetDramaItem();
						bbsInfo.id = idInt + "";
						retBbs = bbsInfo;
					}
				}
			}
		}
		return retBbs;
	}

	@Override
	protected void updateDetail() {
		
	}
	
	@Override
	protected CommentAdapter getListAdapter() {
		return new NetDramaCommentAdapter(this, this.bbsInfo.getForItemId());
	}
	
	@Override
	protected void addListHeaderView() {
		this.headView = new NetMovieDetailHeadView(this);
		commentListView.getRefreshableView().addHeaderView(headView);
		addFooterLoadingView();
		// The header is hidden until bindHeadView fills it with data that loaded successfully.
		headView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 用详情数据填充头部视图并显示
	 * @param newData
	 */
	private void bindHeadView(NetDramaItem newData){
		headView.updateViews((DramaDetailHeadData)newData);
		headView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_navi_img:
			onBackPressed();
			break;
		case R.id.postCommentView:
			Intent postComment = new Intent(NetMovieDetailActivity.this, PostCommentActivity_.class);
			postComment.putExtra("bbsInfo", bbsInfo);
			// The same request code is checked in onActivityResult, where it refreshes the comment
			// list after a post succeeds.
			startActivityForResult(postComment, 10011);
			break;
		case R.id.shareView:
			openShareDialogNew(prepareShareData());
			break;
		case R.id.markView:
			// The rating dialog is placed next to the rating icon, and the listener closes it once
			// a score is picked.
			final Dialog dialog = new Dialog(NetMovieDetailActivity.this, R.style.alertDialog);
			MarkDialogView markDialogView = new MarkDialogView(NetMovieDetailActivity.this);
			markDialogView.setOnScoreItemClickListener(new ScoreItemClickListener(NetMovieDetailActivity.this, dialog));
			dialog.setContentView(markDialogView);
			dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			dialog.setCanceledOnTouchOutside(true);// 点击外部区域关闭
			dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
			// measure(0, 0) uses an UNSPECIFIED spec, so the measured width is the content's
			// natural width, which the x offset below needs.
			markDialogView.measure(0, 0);// 测量内容界面的大小

			int[] location = new int[2];
			headView.markIcon.getLocationInWindow(location);
			// With TOP|LEFT gravity, x and y are window offsets, and this x lines up the dialog's
			// right edge with the icon's right edge. For example, an icon at 600 with width 40 and
			// a dialog width of 300 give x = 600 + 40 - 300 = 340.
			dialog.getWindow().getAttributes().x = location[0] + headView.markIcon.getMeasuredWidth() - markDialogView.getMeasuredWidth();
			dialog.getWindow().getAttributes().y = location[1] + 20;
			dialog.show();
			break;
		case R.id.orderView:
			showProgressDialog("");
			// Selected means already subscribed, so a click on a selected button cancels and a
			// click on an unselected one subscribes.
			subscribeNetDrama(orderView.isSelected());
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	/**
	 * 点击评分框
	 */
	protected class ScoreItemClickListener implements MarkDialogView.ScoreClickListener {
		Activity mainActivity;
		public Dialog dialog;
		
		public ScoreItemClickListener(Activity mainActivity, Dialog dialog) {
			super();
			this.mainActivity = mainActivity;
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(String score) {
			// The dialog is closed before the request starts, so the rating choices can't be
			// tapped again while it is in flight.
			if (dialog != null) {
				dialog.dismiss();
			}
			showProgressDialog("");
			addScoreForMovie(score);
		}
	}
	
	@Background
	protected void addScoreForMovie(String score) {
		try{
			afterAddScoreForMovie(netDramaService.postLike(bbsInfo.getForItemId(), "", score));
		} catch (ServiceException ex) {
			afterAddScoreForMovie(null);
			ex.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterAddScoreForMovie(TopicLikeRes res) {
		dismissProgressDialog();
		// A null response, from a ServiceException, only closes the progress dialog. On success
		// the icon is hidden, so the item cannot be rated again from this page.
		if (res != null) {
			if (res.errno == 0) {
				headView.markIcon.setVisibility(View.GONE);
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10011 && resultCode == RESULT_OK) {
			// The list is reloaded from the start with the same arguments as in afterViews, so a
			// new comment appears.
			updateCurrentCommentItemInfo(bbsInfo.getForItemId(), "", false, false, null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Background
	protected void subscribeNetDrama(boolean isCanceled){
		BaseResModel res;
		try {
			if (isCanceled) {
				res = netDramaService.cancelNetDrama(bbsInfo.getForItemId());
			} else {
				res = netDramaService.subscribeNetDrama(bbsInfo.getForItemId());
			}
			afterSubscribeNetDrama(res, isCanceled);
		} catch (ServiceException ex) {
			afterSubscribeNetDrama(null, isCanceled);
			ex.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterSubscribeNetDrama(BaseResModel res, boolean isCanceled) {
		dismissProgressDialog();
		// A null response comes from an ServiceException. Only the progress dialog is closed and no
		// toast is shown.
		if (res != null) {
			if (res.errno == 0) {
				// The label comes from the action that was asked for, not from the current
				// selection, and the selection then flips to match. For example, a cancel gives
				// "订阅" and turns selection off.
				orderView.getTabTV().setText(isCanceled ? "订阅" : "已订阅");
				orderView.setSelected(!orderView.isSelected());
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	protected CommentRes getCommentListData(String topicId, String fromId, boolean isLoadingPrevious, boolean fromLastPage, TextView footerView) {
		// Only topicId and fromId reach the service; the direction flags and the footer view are
		// not used for this list.
		return netDramaService.getNetDramaCmts(topicId, fromId);
	}

	@Override
	protected boolean isCanDelete() {
		return false;
	}

	@Override
	protected BaseResModel reportComment(String currentTopicId, String cmtId) {
		return null;
	}

	@Override
	protected void reportDetailInfo(String topicId) {
		
	}
	
	@Background
	@Override
	protected void deleteComment(CommentItemInfo deletedCommentItem) {
		try {
			// A null result from a ServiceException is passed to the base class's
			// afterDeleteComment together with the item.
			afterDeleteComment(netDramaService.delCommentItemInfo(deletedCommentItem.cmt_id), deletedCommentItem);
		} catch (ServiceException ex) {
			afterDeleteComment(null, deletedCommentItem);
			ex.printStackTrace();
		}
	}
	
	@Override
	protected ShareData prepareShareData() {
		ShareData shareData = new ShareData();
		shareData.targetId = bbsInfo.getForItemId() + "";
		shareData.shareType = "netdrama";
		String name = ((NetDramaItem) bbsInfo).name;
		// The share text is whatever the header's info text shows at this moment, turned into a
		// String by concatenation.
		String description = headView.infoText.getText() + "";
		shareData.extraTitle = name;
		shareData.title = name;
		shareData.extraContent = description;
		shareData.text = description;
		
		// If there is no share picture URL, the app icon bitmap is used instead, so the share
		// always carries an image.
		if (!TextUtils.isEmpty(bbsInfo.getSharePicUrl()))
		{
			shareData.media = new UMImage(getApplicationContext(), bbsInfo.getSharePicUrl());
		} else {
			shareData.media = new UMImage(getApplicationContext(),  BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
		}
		return shareData;
	}
	
	@Override
	protected void addComment() {
		addCommentForCurrentTopic();
	}
	
	@Background
	protected void addCommentForCurrentTopic() {
		try {
			FilePart uploadFile = null;
			// An image is attached only when imagePath is set and the file exists on disk;
			// otherwise the comment is sent with no file part.
			if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
				uploadFile = new FilePart("pic.jpg", "image/jpeg", new File(imagePath));
			}
			// When commentItemInfo is set, its cmt_id is sent as the comment it replies to;
			// otherwise an empty id posts a top-level comment.
			afterPostComment(netDramaService.addComment(bbsInfo.getForItemId(), addCommentEdit.getEtContent().getText() + "", commentItemInfo != null ? commentItemInfo.cmt_id : "", "", uploadFile));
		} catch (ServiceException ex) {
			afterPostComment(null);
			ex.printStackTrace();
		}
	}
}
