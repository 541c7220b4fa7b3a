/*
 * Detail screen for one social post, built on CommentDetailActivity: it loads the post and its
 * comments, lets the user comment, delete or report, shares the post, and lets the user pay to see
 * the poster's contact details. The post id comes from the intent bundle in extractFromSchema,
 * which puts a bare SocializeItem in bbsInfo. afterGetDetail later replaces that item with the
 * full one, and every service call is keyed by bbsInfo.getForItemId(). Network calls run in
 * @Background methods and report back through UI-thread callbacks. Payment goes through
 * AliPayHelper with a handler or through WXPayHelper, while a receiver registered in afterViews
 * and removed in onDestroy listens for a pay-success broadcast.
 */
package com.zaltetia.mobile.ui.friends;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.biz.order.res.SubmitOrderRes;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.biz.socialize.SocializeService;
import com.zaltetia.mobile.biz.socialize.res.SocializeDetailRes;
import com.zaltetia.mobile.biz.socialize.res.SocializeItem;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.pay.AliPayHelper;
import com.zaltetia.mobile.pay.WXPayHelper;
import com.zaltetia.mobile.ui.comment.CommentDetailActivity;
import com.zaltetia.mobile.ui.friends.adapter.SocializeCommentAdapter;
import com.zaltetia.mobile.ui.friends.view.PayMethodPannelView;
import com.zaltetia.mobile.ui.friends.view.SocializeDetailHeadView;
import com.zaltetia.mobile.widget.bwview.BWTabButton;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "socialize_detail_layout")
public class SocializeDetailActivity extends CommentDetailActivity<SocializeItem> {

	@ViewById(resName = "showCommentView")
	protected TextView commentView;
	@ViewById(resName = "showContactView")
	protected TextView contactView;
	@ViewById(resName = "shareView")
	protected BWTabButton shareButton;

	/**
	 * Created in addListHeaderView and kept invisible until a detail loads with errno 0.
	 */
	private SocializeDetailHeadView headView;
	private SocializeService socializeService;
	private PayMethodPannelView payMethodView;
	/**
	 * Built on each contact click and dismissed by the pay button; payMethodView keeps the chosen
	 * pay type, which getContactInfo and afterGetContactInfo read afterwards.
	 */
	private Dialog payDialog;
	private BroadcastReceiver payReceiver;
	
	/**
	 * Passed to AliPayHelper so that the Alipay result comes back to this activity.
	 */
	private Handler handler = new PayResultHandler(this);

	@Override
	protected void afterViews() {
		socializeService = new SocializeService(getApplicationContext());

		// The right-hand title text serves as the report button; its click is handled in onClick
		// as R.id.right_text.
		titleBar.setRightText("举报");
		titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.color_aaa1));
		super.afterViews();

		// afterGetDetail closes this progress dialog on every outcome.
		showProgressDialog("");
		updateCurrentSocialDetail(bbsInfo.getForItemId());
		// bbsInfo here holds only the id taken from the intent; the full item replaces it once
		// the detail arrives.
		updateCurrentCommentItemInfo(bbsInfo.getForItemId(), "", false, false);
		
		payReceiver = new PaySuccessReceiver(this);
		// Registered here and unregistered in onDestroy; the null check there covers a destroy
		// that happens before this line has run.
		registerReceiver(payReceiver, new IntentFilter("com.zaltetia.pay.PAY_SUC"));
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		commentView.setOnClickListener(this);
		contactView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		titleBar.getRightTextView().setOnClickListener(this);
	}

	/** The post shown; the pay callbacks (PayResultHandler, PaySuccessReceiver) reload it by its id. */
	SocializeItem getDetailItem() {
		return bbsInfo;
	}

	@Background
	protected void updateCurrentSocialDetail(String socialId) {
		try {
			SocializeDetailRes res = socializeService.getSocializeInfo(socialId);
			afterGetDetail(res);
		} catch (ServiceException e) {
			afterGetDetail(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterGetDetail(SocializeDetailRes res) {
		dismissProgressDialog();
		// A null response or null data closes the screen without a message; a non-zero errno shows
		// errmsg first.
		if (res != null && res.data != null) {
			if (res.errno == 0) {
				headView.setVisibility(View.VISIBLE);
				// From here on bbsInfo is the full item, so the title, price and share data are
				// available to the other methods.
				bbsInfo = res.data.info;
				titleBar.setTitleText(bbsInfo.title);
				contactView.setVisibility(res.data.info.ispay ? View.GONE : View.VISIBLE);
				headView.updateHeadView(bbsInfo);
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected SocializeItem extractFromSchema(Intent intent) {
		// Returns null when the intent, the bizparam bundle or the id is missing; otherwise it
		// sets bbsInfo as a side effect and returns that same object.
		SocializeItem item = null;
		if (intent != null)
		{
			Bundle bundle = intent.getBundleExtra("bizparam");
			if (bundle != null)
			{
				// the id may arrive either as a string or as an int
				String socialId = bundle.getString("id");
				if (!TextUtils.isEmpty(socialId)) {
					bbsInfo = new SocializeItem();
					// For example, a bundle with id "42" gives socialid 42.
					bbsInfo.socialid = Long.parseLong(socialId);
				} else {
					// Bundle.getString yields null when id was stored as an int, so this branch
					// reads it back as an int, with -1 meaning absent.
					int intId = bundle.getInt("id", -1);
					if (intId == -1) {
						return item;
					} else {
						bbsInfo = new SocializeItem();
						bbsInfo.socialid = intId;
					}
				}
				item = bbsInfo;
			}
		}
		return item;
	}

	@Override
	protected CommentAdapter getListAdapter() {
		return new SocializeCommentAdapter(this, bbsInfo.getForItemId());
	}

	@Override
	protected void addListHeaderView() {
		headView = new SocializeDetailHeadView(this);
		commentListView.getRefreshableView().addHeaderView(headView);
		addFooterLoadingView();
		// Invisible rather than gone, so the header keeps its space until afterGetDetail shows it.
		headView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void updateDetail() {
		
	}

	@Override
	protected CommentRes getCommentListData(String forItemId,
			String lastTopicId, boolean loadUp, boolean loadDown, TextView txt) {
		// Only forItemId and lastTopicId reach the service; the direction flags and the text view
		// are not passed on.
		return socializeService.getSocializeCmtList(forItemId, lastTopicId);
	}

	@Override
	protected void addComment() {
		// Hands off to the @Background method so that the upload leaves the UI thread.
		addCommentForCurrentList();
	}

	@Background
	protected void addCommentForCurrentList() {
		try {
			FilePart file = null;
			// A picture is attached only when a path is set and the file still exists; otherwise
			// the comment is sent without one.
			if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
				file = new FilePart("pic.jpg", "image/jpeg", new File(imagePath));
			}
			// A reply passes the parent comment's cmt_id; a top-level comment passes an empty
			// string.
			afterPostComment(socializeService.addComment(bbsInfo.getForItemId(), addCommentEdit.getEtContent()
					.getText() + "", commentItemInfo != null ? commentItemInfo.cmt_id : "", file));
		} catch (ServiceException e) {
			afterPostComment(null);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.showCommentView:
			// The flipper is switched first so that the comment field is on screen when the
			// keyboard opens for it.
			actBottomFlipper.setDisplayedChild(1);
			showInputMethodPannel(addCommentEdit.getEtContent());
			inputStateWatcher.check();
			break;
		case R.id.shareView:
			openShareDialogNew(prepareShareData());
			break;
		case R.id.showContactView:
			
			payDialog = new Dialog(this, R.style.DialogSlideAnim);
			payDialog.getWindow().setGravity(Gravity.BOTTOM);
			payMethodView = new PayMethodPannelView(this);
			payMethodView.payTypeTitle.setSelected(bbsInfo.price == 10);
			payMethodView.setViewClickListener(this);
			payDialog.setContentView(payMethodView);
			payDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
			payDialog.setCanceledOnTouchOutside(true);
			payDialog.show();
			break;
		case R.id.payButton:
			// The dialog closes even when no pay type was chosen, so after the toast the user has
			// to open it again.
			payDialog.dismiss();
			// Pay type 0 means no method was chosen.
			if (payMethodView.getPayType() == 0) {
				toast("请选择支付方式", Toast.LENGTH_LONG);
			} else {
				showProgressDialog("");
				// getContactInfo reads the pay type from payMethodView, which outlives the
				// dismissed dialog.
				getContactInfo();
			}
			break;
		case R.id.right_text:
			reportIllegal();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	@Background
	protected void getContactInfo() {
		try {
			SubmitOrderRes res = socializeService.contactInfoGet(bbsInfo.getForItemId(), "" + payMethodView.getPayType());
			afterGetContactInfo(res);
		} catch (ServiceException e) {
			afterGetContactInfo(null);
			e.printStackTrace();
		}
	}
	
	@UiThread
	protected void afterGetContactInfo(SubmitOrderRes res) {
		dismissProgressDialog();
		// A null response, from a service failure, only closes the progress dialog and shows no
		// message.
		if (res != null) {
			// On errno 0 the order data goes to the SDK for the chosen pay type; a type other than
			// 1 or 2 starts no payment.
			if (res.errno == 0) {
				// pay type 2 is Alipay, 1 is WeChat
				if (payMethodView.getPayType() == 2) {
					AliPayHelper.getInstance().pay(handler, this, bbsInfo.title, res.data.body, res.data.totalprice, res.data.orderid, res.data.notify_url);
				} else if (payMethodView.getPayType() == 1) {
					WXPayHelper.getInstance().pay(this, res.data.order.appid, res.data.order.mch_id, res.data.prepayid, res.data.order.nonce_str, "payForSocial");
				}
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Background
	@Override
	protected void deleteComment(CommentItemInfo info) {
		try {
			// The comment info is passed along so afterDeleteComment knows which entry the result
			// belongs to, even on failure when the response is null.
			afterDeleteComment(socializeService.socializeCmtDel(bbsInfo.getForItemId(), info.cmt_id), info);
		} catch (ServiceException e) {
			afterDeleteComment(null, info);
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payReceiver != null) {
			unregisterReceiver(payReceiver);
		}
	}
	
	@Override
	protected ShareData prepareShareData() {
		ShareData shareData = new ShareData();
		// Concatenation turns the numeric socialid into the target id string.
		shareData.targetId = "" + bbsInfo.socialid;
		shareData.shareType = "social";
		shareData.title = shareData.shareTitle = bbsInfo.title;
		shareData.shareContent = bbsInfo.getShareContent();
		shareData.text = bbsInfo.getShareContent();
		// When there is no share picture URL, the app icon bitmap is shared instead.
		if (!TextUtils.isEmpty(bbsInfo.getSharePicUrl())) {
			shareData.media = new UMImage(getApplicationContext(), bbsInfo.getSharePicUrl());
		} else {
			shareData.media = new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
		}
		return shareData;
	}

	@Background
	@Override
	protected void reportDetailInfo(String reasonMsg) {
		try {
			// Both the response and the null from a failure go to afterReport.
			afterReport(socializeService.reportDetail(bbsInfo.getForItemId(), reasonMsg));
		} catch (ServiceException e) {
			afterReport(null);
			e.printStackTrace();
		}
		
	}

	@Override
	protected BaseResModel reportComment(String commentid, String reasonMsg) {
		// Unlike reportDetailInfo, this has no @Background and returns the response to its caller
		// instead of passing it to a callback.
		return socializeService.reportComment(bbsInfo.getForItemId(), commentid, reasonMsg);
	}
	
}
