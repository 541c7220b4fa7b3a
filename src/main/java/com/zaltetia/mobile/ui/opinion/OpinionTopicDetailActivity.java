/*
 * Opinion-topic version of the topic detail screen. It keeps the TopicDetailActivity flow but
 * overrides each data hook so that topic info, comments, likes, deletions, reports and new
 * comments go through OpinionService, then passes the results to the base class's after and
 * process methods. Most request methods pass null to their handler on failure, so one UI path
 * covers both outcomes. Share data is built here with its own type tag and a shortened excerpt of
 * the topic.
 */
package com.zaltetia.mobile.ui.opinion;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.biz.opinion.OpinionService;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.DelTopicRes;
import com.zaltetia.mobile.model.res.bbs.TopicDetailRes;
import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.ui.bbs.TopicDetailActivity;
import com.zaltetia.mobile.ui.comment.FloorDetailActivity_;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import org.androidannotations.annotations.EActivity;

/**
 * 观点话题详情
 */
@EActivity(resName = "topic_detail_layout")
public class OpinionTopicDetailActivity extends TopicDetailActivity {

	/**
	 * Used by every override below and by the comment adapter.
	 */
	protected OpinionService opinionService;

	@Override
	protected void afterViews() {
		// Created before super.afterViews() so that getListAdapter and the other overrides find it
		// set if the base class calls them from there.
		opinionService = new OpinionService(getApplicationContext());
		super.afterViews();
	}

	@Override
	protected CommentAdapter getListAdapter() {
		// The adapter uses the same service and sends floor taps to FloorDetailActivity_.
		return new CommentAdapter<>(this, bbsInfo.getForItemId(), opinionService, FloorDetailActivity_.class);
	}

	/**
	 * 获取当前详情
	 */
	@Override
	protected void updateCurrentTopicDetail(String topicId) {
		try {
			TopicDetailRes res = opinionService.getTopicInfo(topicId);
			afterGetDetail(res);
		} catch (ServiceException e) {
			// A failure closes the screen through afterGetDetail(null), and then the exception is
			// logged.
			afterGetDetail(null);
			e.printStackTrace();
		}
	}

	@Override
	protected void delTopic(String topic_id) {
		try {
			DelTopicRes req = opinionService.delTopic(topic_id);
			processDelTopicResult(req);
		} catch (ServiceException e) {
			processDelTopicResult(null);
			e.printStackTrace();
		}
	}

	@Override
	protected void afterGetDetail(TopicDetailRes res) {
		dismissProgressDialog();
		// A missing response or missing data closes the screen. A response with data but a
		// non-zero errno keeps the screen open and shows the message.
		if (res != null && res.data != null) {
			if (res.errno == 0) {
				bbsInfo = res.data.topicinfo;
				headView.updateHeadView(bbsInfo);
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		} else {
			finish();
		}
	}

	/**
	 * 获取当前评论列表
	 */
	@Override
	protected void updateCurrentCommentItemInfo(String subjectId, String cmtId, boolean isFirst, boolean isForLoad, TextView refreshButton) {
		// While loadingComments is set, another call returns at once. The flag is set before the
		// request starts.
		if (loadingComments.get()) {
			return;
		}
		try {
			loadingComments.set(true);
			afterGetComments(opinionService.getSubjectCmts(subjectId, cmtId, sortOrder, startPage), isFirst, isForLoad, refreshButton);
		} catch (Exception e) {
			// Catches every Exception, not just ServiceException, and reports failure with isFirst
			// and isForLoad both false.
			afterGetComments(null, false, false, refreshButton);
		}
	}

	@Override
	protected void postLike(boolean isLike, String relatedEntityID, long auditId, String likeAttr) {
		try {
			// isLike true means the item is already liked, so the call sends an unlike; false
			// sends a like with an empty extra argument. The numeric auditId becomes a string
			// through "" + auditId.
			TopicLikeRes req = isLike ? opinionService.postUnlike("" + relatedEntityID, "" + auditId) : opinionService.postLike("" + relatedEntityID, "" + auditId, "");
			processPostLikeResult(req, isLike, likeAttr);
		} catch (ServiceException e) {
			processPostLikeResult(null, isLike, likeAttr);
		}
	}

	@Override
	protected void deleteComment(CommentItemInfo itemInfo) {
		try {
			BaseResModel req = opinionService.delCommentItemInfo(itemInfo.cmt_id);
			afterDeleteComment(req, itemInfo);
		} catch (ServiceException e) {
			afterDeleteComment(null, itemInfo);
			e.printStackTrace();
		}
	}

	@Override
	protected void reportDetailInfo(String reportCmd) {
		try {
			// Assumes bbsInfo holds a TopicInfo; the casts in the methods below make the same
			// assumption.
			BaseResModel res = opinionService.reportTopic(((TopicInfo) bbsInfo).topic_id, reportCmd);
			processResult(res);
		} catch (ServiceException e) {
			processResult(null);
			e.printStackTrace();
		}
	}

	/**
	 * 添加评论
	 */
	@Override
	protected void addCommentForCurrentTopic() {
		try {
			// An image is attached only when the path is non-empty and the file exists, and it is
			// always sent as "pic.jpg" with type image/jpeg.
			FilePart filePart = (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) ? new FilePart("pic.jpg", "image/jpeg", new File(imagePath)) : null;
			// Replies to commentItemInfo when one is set; otherwise an empty id posts a top-level
			// comment.
			PostCommentRes resModel = opinionService.addComment(((TopicInfo) bbsInfo).topic_id, addCommentEdit.getEtContent().getText() + "", commentItemInfo != null ? commentItemInfo.cmt_id : "", filePart);
			afterPostComment(resModel);
		} catch (ServiceException e) {
			afterPostComment(null);
			e.printStackTrace();
		}

	}

	@Override
	protected BaseResModel reportComment(String cmtId, String reportReason) {
		// Returns the service response straight to the base class, which handles the result.
		return opinionService.reportTopicCmt(cmtId, reportReason);
	}

	@Override
	protected ShareData prepareShareData() {
		ShareData shareData = new ShareData();
		shareData.targetId = ((TopicInfo) bbsInfo).topic_id;
		// This tag marks the share as an opinion topic detail.
		shareData.shareType = "viewPointTopicDetail";
		String subContent = ((TopicInfo) bbsInfo).topic_content;
		// Content longer than 80 characters is cut to its first 80 plus "...", so 100 characters
		// become 83, while content of 80 or fewer is kept whole.
		if (((TopicInfo) bbsInfo).topic_content.length() > 80) {
			subContent = subContent.substring(0, 80) + "...";
		}
		shareData.text = subContent;
		shareData.title = "我发现了一个很有意思的#黑白帖#";
		shareData.summary = subContent;
		shareData.description = subContent;
		// Uses the topic's share picture URL when one exists; otherwise it falls back to the app
		// icon bitmap.
		if (!TextUtils.isEmpty(bbsInfo.getSharePicUrl())) {
			shareData.media = new UMImage(getApplicationContext(), bbsInfo.getSharePicUrl());
		} else {
			shareData.media = new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
		}
		return shareData;
	}
}
