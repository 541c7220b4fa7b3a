/*
 * Shows one campus activity's detail page, with its header, vote, bottom action button and comment
 * list, on top of the generic comment-detail base screen. The intent's "bizparam" bundle supplies
 * the activity id. afterViews then starts a background fetch, and its UI-thread callback fills the
 * header and sets up the pay button from the pay, sign and welfare fields. Each network call is a
 * @Background method that hands its result, or null on ServiceException, to a matching @UiThread
 * method that dismisses the progress dialog. The shared bbsInfo starts as an id-only object and is
 * swapped for the fetched ActInfo, which every later click handler reads.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.biz.act.ActivityService;
import com.zaltetia.mobile.biz.act.res.vote.VoteData;
import com.zaltetia.mobile.biz.act.res.vote.VoteRes;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.biz.util.ResponseUtils;
import com.zaltetia.mobile.biz.walfare.WelfareData;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.ActDetailInfo;
import com.zaltetia.mobile.model.res.act.ActDetailRes;
import com.zaltetia.mobile.model.res.act.ActImageItem;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.act.like.ActLikeRes;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.model.res.msg.MsgInfo;
import com.zaltetia.mobile.ui.bbs.person.OtherIndexActivity_;
import com.zaltetia.mobile.ui.comment.ActFloorDetailActivity_;
import com.zaltetia.mobile.ui.comment.CommentDetailActivity;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.widget.BWProgressBar;
import com.zaltetia.mobile.widget.view.TabButton;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "act_detail_layout")
public class ActDetailActivity extends CommentDetailActivity<ActInfo> implements OnClickListener {

    /**
     * Bottom-bar controls. payButton serves as the buy, sign-up or welfare button, depending on
     * the fetched detail.
     */
    @ViewById(resName = "postCommentView") protected TabButton postCommentButton;
	@ViewById(resName = "payButton") protected TextView payButton;
	@ViewById(resName = "shareView") protected TabButton shareButton;
	@ViewById(resName = "pageCloseView") protected ImageView pageCloseButton;
	private ActDetailHeadView headView;
	private ActivityService activityService;
	/**
	 * Public and static, so it outlives this instance and can still be read after finish(). It is
	 * reset in afterViews and set true only after a successful deletion.
	 */
	public static boolean actDeleted = false;
	/**
	 * Taken from the bundle's "from" entry. When it equals "from_post_act", the share dialog opens
	 * by itself once the detail has loaded.
	 */
	private String fromSource;
	/**
	 * Recomputed on every detail load from ispay == 1. It decides whether a payButton click enters
	 * the payment flow.
	 */
	private boolean isPaid;
	/**
	 * True only when the intent-side info carried a non-empty list_pic_m. It is passed to the
	 * header on each refresh.
	 */
	private boolean hasListPics;
	/**
	 * Holds the dialog last built by showHbCardDialog. The cardClose and toBuyCard clicks dismiss
	 * it.
	 */
	private Dialog cardDialog;
	
	@Override
	protected void afterViews() {
		// Reset first, so each new detail screen starts with no deletion recorded.
		actDeleted = false;
		// Created ahead of super.afterViews(), so overrides that read it, such as
		// getListAdapter(), find it set if the base calls them there.
		activityService = new ActivityService(getApplicationContext());
		super.afterViews();
		// bbsInfo is null when the intent carried no act_id, and then nothing is loaded.
		if (bbsInfo != null) {
			// Child 0 is the action bar. Child 1, the comment input, is shown only by a
			// postCommentView click.
			actBottomFlipper.setDisplayedChild(0);
			getActDetailInfo();
			updateCurrentCommentItemInfo(bbsInfo.act_id + "", "", false, false);
		}
	}

	@Override
	protected ActInfo extractFromSchema(Intent intent) {
		ActDetailInfo actInfo = null;
		Bundle bundle = intent.getBundleExtra("bizparam");
		if (bundle != null) {
			String act_id = bundle.getString("act_id");
			fromSource = bundle.getString("from");
			if (!TextUtils.isEmpty(act_id)) {
				actInfo = new ActDetailInfo();
				actInfo.act_id = act_id;
			}
		}
		return actInfo;
	}

	@Override
	protected CommentRes getCommentListData(String objectId, String extraId, boolean hasAd, boolean perPageFive, TextView heightView) {
		return activityService.getActComments(bbsInfo.act_id + "", sortOrder, startPage, extraId);
	}

	protected void addTopicId(MsgInfo info) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The header's description web view is destroyed explicitly, after the base teardown, so
		// it is released together with the activity.
		headView.descWebView.destroy();
	}
	
	@Override
	@Background
	protected void deleteComment(CommentItemInfo commentItemInfo) {
		// Runs off the UI thread. On failure the callback still gets null so the UI can settle,
		// and the exception is then logged.
		try {
			BaseResModel res = activityService.delComment(commentItemInfo.cmt_id);
			afterDeleteComment(res, commentItemInfo);
		} catch (ServiceException e) {
			afterDeleteComment(null, commentItemInfo);
			e.printStackTrace();
		}
	}
	
	@Background
	protected void getActDetailInfo() {
		try {
			ActDetailRes res = activityService.getActivityDetail(bbsInfo.act_id + "");
			afterGetDetailInfo(res);
		} catch (ServiceException e) {
			afterGetDetailInfo(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterGetDetailInfo(ActDetailRes res) {
		dismissProgressDialog();
		if (res != null) {
			if (res.errno == 0) {
				ActInfo actDetailInfo = res.data.actinfo;
				initHeadView(actDetailInfo);
				isPaid = res.data.actinfo.ispay == 1;
				// sign == 1 takes precedence over paying. The button gets the sign-up label, stays
				// enabled, and a click opens sign_link.
				if (actDetailInfo.sign == 1) {
					payButton.setText("报名");
				} else if (isPaid && actDetailInfo.payInfo != null) {
				    UserInfo userInfo = userDataService.getUserInfo();
					// For a payInfo type of 2, when the user has no cardnumber, the button gets
					// the card-only label and colour. A click then shows the card dialog instead
					// of starting payment.
					if (actDetailInfo.payInfo.type == 2 && TextUtils.isEmpty(userInfo.cardnumber)) {
						payButton.setText("黑卡尊享");
						payButton.setBackgroundColor(getResources().getColor(R.color.color_b4a2));
						payButton.setTextColor(0xffffffff);
					} else {
						payButton.setText("立即购买");
						// goodstatus 1 and 2 each set their own label, then disable the button and
						// grey it out. Any other value leaves an enabled buy button.
						if (actDetailInfo.payInfo.goodstatus == 1 || actDetailInfo.payInfo.goodstatus == 2) {
							if (actDetailInfo.payInfo.goodstatus == 1) {
								payButton.setText("已售空");
							} else if (actDetailInfo.payInfo.goodstatus == 2) {
								payButton.setText("已关闭售票");
							}
							payButton.setEnabled(false);
							payButton.setBackgroundColor(Color.parseColor("#c0c0c0"));
							payButton.setTextColor(getResources().getColor(R.color.color_e4e4));
						}
					}
				}
				// Welfare handling runs only for unpaid activities. It hides the comment button so
				// the welfare button takes the bar.
				if (!isPaid && actDetailInfo.welfareinfo != null) {
					updateWelfareButton(actDetailInfo);
					postCommentButton.setVisibility(View.GONE);
				}
				// Example: ispay 0, sign 0 and welfareid 0 hide the button even when welfareinfo
				// is present, and even though updateWelfareButton already styled it.
				payButton.setVisibility(isPaid || actDetailInfo.sign == 1 || (actDetailInfo.welfareid != 0 && actDetailInfo.welfareinfo != null) ? 
				        View.VISIBLE : View.GONE);
				((LinearLayout.LayoutParams)postCommentButton.getLayoutParams()).weight = payButton.getVisibility() == View.VISIBLE ? 0 : 1;
				if (!TextUtils.isEmpty(fromSource) && "from_post_act".equals(fromSource)) {
					shareButton.performClick();
				}
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}
	
	private void updateWelfareButton(ActInfo actDetailInfo) {
		// Statuses 1, 2 and 4 enable the button in the card colour, and any other status disables
		// it in grey. The label always comes from status_desc.
		if (actDetailInfo.welfareinfo.status == 1 || actDetailInfo.welfareinfo.status == 2 || actDetailInfo.welfareinfo.status == 4) {
			payButton.setEnabled(true);
			payButton.setTextColor(0xffffffff);
			payButton.setBackgroundColor(getResources().getColor(R.color.color_b4a2));
		} else {
			payButton.setEnabled(false);
			payButton.setBackgroundColor(Color.parseColor("#c0c0c0"));
			payButton.setTextColor(getResources().getColor(R.color.color_e4e4));
		}
		payButton.setText(actDetailInfo.welfareinfo.status_desc);
	}
	
	@Background
	protected void postActVote(String activityVoteItems) {
		try {
			VoteRes res = activityService.PostActVote(bbsInfo.act_id + "", activityVoteItems);
			afterPostActVote(res);
		} catch (ServiceException e) {
			afterGetDetailInfo(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterPostActVote(VoteRes res) {
		dismissProgressDialog();
		if (res != null) {
			if (res.errno == 0) {
				toast("投票成功",Toast.LENGTH_LONG);
				updateVoteGroup(res.data);
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	protected CommentAdapter getListAdapter() {
		// Floor taps from this adapter lead to ActFloorDetailActivity_, the same target that
		// toFloorDetail uses.
		return new com.zaltetia.mobile.adapter.activity.ActCommentAdapter(this, bbsInfo.getForItemId(), activityService, ActFloorDetailActivity_.class);
	}
	
	@Override
    protected void initListeners() {
        super.initListeners();
        pageCloseButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        postCommentButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

	@Override
	protected void addListHeaderView() {
		headView = new ActDetailHeadView(this);
		commentListView.getRefreshableView().addHeaderView(headView);
		addFooterLoadingView();
        initHeadView(bbsInfo);
        if (bbsInfo.list_pic_m != null) {
            hasListPics =  bbsInfo.list_pic_m.size() > 0;
        }
    }
	
	/**
	 * Called once with the intent info and again with each fetched ActInfo. Each call replaces the
	 * submit listener, so only one listener is ever attached.
	 */
	protected void initHeadView(ActInfo actInfo) {
		headView.updateHeadView(actInfo, hasListPics);
		// Replaces the intent-built bbsInfo with the fetched ActInfo, so later clicks read the
		// server's payInfo, welfareinfo, sign and sign_link.
		this.bbsInfo = actInfo;
		headView.submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null tag, or one whose string form is empty, means no option was picked. No
				// request is sent in that case.
				if (headView.voteItemGroup.getTag() == null || TextUtils.isEmpty(headView.voteItemGroup.getTag() + "")) {
					toast("请选择投票选项",Toast.LENGTH_LONG);
				} else {
					showProgressDialog("");
					postActVote(headView.voteItemGroup.getTag() + "");
				}
			}
		});
	}
	
	@UiThread
	protected void updateVoteGroup(VoteData voteResultInfo) {
		headView.voteItemGroup.removeAllViews();
		headView.submitButton.setEnabled(false);
		headView.submitButton.setSelected(false);
		headView.submitButton.setText("已投票(" + voteResultInfo.total_vote_num + ")");
		for (int i = 0; i < voteResultInfo.options.size(); i++) {
			int isMe = voteResultInfo.options.get(i).isme;
			BWProgressBar progressBar = new BWProgressBar(this);
			progressBar.leftArrow.setVisibility(View.GONE);
			progressBar.rightContent.setVisibility(View.VISIBLE);
			progressBar.progressBar.setProgress(voteResultInfo.options.get(i).percent);
			// Example: num 12 and percent 30 give the right-hand text "12(30%)" and a progress
			// value of 30.
			progressBar.rightContent.setText(voteResultInfo.options.get(i).num + "(" + voteResultInfo.options.get(i).percent + "%)");
			progressBar.leftContent.setText(voteResultInfo.options.get(i).options);
			progressBar.progressView.setBackgroundResource(R.drawable.act_detail_vote_w);
			// A non-zero isme marks the user's own choice. That bar is selected and uses the mini
			// progress drawable, while the others use the other drawable.
			progressBar.progressView.setSelected(isMe != 0);
			if (isMe != 0) {
				progressBar.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_mini));
			} else {
				progressBar.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_other_w));
			}
			headView.voteItemGroup.addView(progressBar);
		}
	}

    @Override
    public void onClick(View v) {
    	// Dispatches by view id. Ids from the card dialog, the navigation bar and comment avatars
    	// arrive here as well, because those views also use this listener.
    	int viewId = v.getId();
        switch (viewId) {
        case R.id.cardClose:
        	cardDialog.dismiss();
        	return;
        case R.id.pageCloseView:
        	onBackPressed();
        	break;
        case R.id.shareView:
        	openShareDialogNew(prepareShareData());
        	break;
        case R.id.postCommentView:
        	actBottomFlipper.setDisplayedChild(1);
            showInputMethodPannel(addCommentEdit.getEtContent());
            break;
        case R.id.payButton:
        	// The paid path applies only when sign is not 1. A card-only item for a user without a
        	// card opens the card dialog and stops. Otherwise the pay-type screen opens with the
        	// act id.
        	if (isPaid && bbsInfo.sign != 1) {
        	    UserInfo userInfo = userDataService.getUserInfo();
        		if (bbsInfo.payInfo != null && bbsInfo.payInfo.type == 2 && TextUtils.isEmpty(userInfo.cardnumber)) {
        			showHbCardDialog("此商品为黑卡用户特权商品，购买黑卡立即购买特权！");
        			return;
        		}
	        	Intent intent = new Intent(this, SelectPayTypeActivity_.class);
	        	intent.putExtra("actid", bbsInfo.act_id);
	    		startActivity(intent);
        	} else {
        		// Sign-up outranks welfare. A sign value of 1 opens sign_link in the in-app web
        		// page, passed in a "bizparam" bundle.
        		if (bbsInfo.sign == 1) {
        			Intent intent = new Intent(this, HtmlWebActivity.class);
    	            Bundle bundle = new Bundle();
    	            bundle.putString("url", bbsInfo.sign_link);
    	            intent.putExtra("bizparam", bundle);
    	            startActivity(intent);
        		} else if (bbsInfo.welfareinfo != null) {
	        		// Status 1 fetches a code from the server, 2 shows the stored code with a copy
	        		// action, and 4 opens the card dialog. Any other status does nothing.
	        		if (bbsInfo.welfareinfo.status == 1) {
	        			showProgressDialog("");
	        			getWelfareCode(bbsInfo.welfareinfo.welfareid);
	        		} else if (bbsInfo.welfareinfo.status == 2) {
	        			alert(null, "兑换码\n" + bbsInfo.welfareinfo.code, "复制兑换码", new OnClickListener(){
	        				@Override
	                        public void onClick(View v) {
	        			    	ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
	        			    	cmb.setText(bbsInfo.welfareinfo.code);
	        					toast("兑换码已复制到剪切板", Toast.LENGTH_SHORT);
	                        }
	        			}, "知道啦", null);
	        		} else if (bbsInfo.welfareinfo.status == 4) {
	        			showHbCardDialog("黑卡福利为黑卡用户专享购买黑卡立享福利！");
	        		}
        		}
        	}
            break;
        case R.id.commentAutherImg:
        	// Expects the clicked avatar's tag to hold its CommentItemInfo. The user page opens
        	// only for comments with no club info.
        	CommentItemInfo commentData = (CommentItemInfo) v.getTag();
        	if (commentData.getClubInfo() == null) {
	            Intent intent = new Intent(this, OtherIndexActivity_.class);
	            intent.putExtra("userid", commentData.getUserId());
	            startActivity(intent);
        	}
        	break;
        case R.id.toBuyCard:
        	cardDialog.dismiss();
        	startActivity(new Intent(this, HBCardPurchaseActivity_.class));
        	break;
        case R.id.left_navi_img:
        	finish();
        	break;
        case R.id.right_navi_img:
        	// Exactly one menu item is offered, so which is always 0: delete for the user's own
        	// activity without club info, report otherwise.
        	String[] items =  bbsInfo.mine_act && ((ActDetailInfo)bbsInfo).club_info == null ? new String[] { "删除" } : new String[] { "举报" };
        	dialogHelper.alertItems(null, items, new DialogInterface.OnClickListener() {
  				@Override
  				public void onClick(DialogInterface dialog, int which) {
  					switch (which) {
  					case 0:
  						// The condition is checked again at tap time against the current bbsInfo,
  						// to choose between delete and report.
  						if (bbsInfo.mine_act && ((ActDetailInfo)bbsInfo).club_info == null) {
	  						showProgressDialog("");
							deleteAct();
  						} else {
  							reportIllegal();
  						}
  						break;
  					}
  				}
          	}, true);
        	break;
        default:
            super.onClick(v);
        }
    }
    
    @Background
    protected void getWelfareCode(String welfareId) {
    	try {
    		WelfareData welfareRes = activityService.getMyWelfare(welfareId);
			afterGetWelfareCode(welfareRes);
		} catch (ServiceException e) {
			afterGetWelfareCode(null);
			e.printStackTrace();
		}
    }

	@UiThread
	protected void afterGetWelfareCode(final WelfareData welfareData) {
		dismissProgressDialog();
		if (isFinishing() || welfareData == null) {
			return;
		}
		if (welfareData.errno == 0) {
			alert(null, "兑换码\n" + welfareData.data.code, "复制兑换码", new OnClickListener() {
				@Override
                public void onClick(View v) {
			    	ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			    	cmb.setText(welfareData.data.code);
				    toast("兑换码已复制到剪切板", Toast.LENGTH_SHORT);
                }
			}, "知道啦", null);
			bbsInfo.welfareinfo.code = welfareData.data.code;
			bbsInfo.welfareinfo.status = 2;
			bbsInfo.welfareinfo.status_desc = "已领取";
			updateWelfareButton(bbsInfo);
		} else {
			toast(welfareData.errmsg, Toast.LENGTH_LONG);
		}
	}

	private void showHbCardDialog(String tip) {
		// Builds a new dialog on every call. Its buy and close buttons route to onClick as
		// toBuyCard and cardClose. The width is three quarters of the screen, for example 1080 px
		// gives 810 px.
		cardDialog = new Dialog(this, R.style.alertDialog);
		HBCardOnlyView cardView = new HBCardOnlyView(this);
		cardDialog.setContentView(cardView);
		cardView.buyButton.setOnClickListener(this);
		cardView.closeButton.setOnClickListener(this);
		cardView.tipView.setText(tip);
		cardDialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
		cardDialog.setCanceledOnTouchOutside(true);
		cardDialog.show();
	}
	
	@Background
	protected void deleteAct() {
		try {
			BaseResModel res = activityService.delActivity(bbsInfo.act_id + "");
			afterDeleteAct(res);
		} catch (ServiceException e) {
			afterDeleteAct(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterDeleteAct(BaseResModel res) {
		dismissProgressDialog();
		if (res != null) {
			if (res.errno == 0) {
				toast("删除告示成功",Toast.LENGTH_LONG);
				actDeleted = true;
				finish();
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}
	
	@Override
	protected void reportDetailInfo(String reason) {
		reportAct(reason);
	}
	
	@Background
	protected void reportAct(String reason) {
		try {
			BaseResModel res = activityService.reportActivity(bbsInfo.act_id + "", reason);
			afterReportAct(res);
		} catch (ServiceException e) {
			afterReportAct(null);
			e.printStackTrace();
		}
	}

	@UiThread
	protected void afterReportAct(BaseResModel res) {
		dismissProgressDialog();
		if (res != null) {
			if (res.errno == 0) {
				toast("举报成功",Toast.LENGTH_LONG);
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}
	
	@Override
	protected void toFloorDetail(CommentItemInfo itemInfo) {
		Intent intent = new Intent(this, ActFloorDetailActivity_.class);
		intent.putExtra("commentItem", itemInfo);
		intent.putExtra("commentforid", bbsInfo.getForItemId());
		startActivity(intent);
	}
	
	@Override
	protected ShareData prepareShareData() {
		ShareData shareInfo = new ShareData();
		shareInfo.targetId = bbsInfo.act_id + "";
		shareInfo.shareType = "activity";
		shareInfo.title = bbsInfo.act_name;
		shareInfo.subject = bbsInfo.act_name;
		shareInfo.text = TextUtils.isEmpty(bbsInfo.share_intro) ? "我发现一个很有趣的活动" : bbsInfo.share_intro;
		shareInfo.caption = bbsInfo.act_name;
		// An image is attached only when bbsInfo is an ActDetailInfo. The first activity image
		// is used, otherwise the app icon.
		if (bbsInfo instanceof ActDetailInfo) {
			String actImageUrl = null;
			List<ActImageItem> actimg_list = ((ActDetailInfo) bbsInfo).actimg_list;
			if (actimg_list != null && actimg_list.size() > 0) {
				actImageUrl = actimg_list.get(0).img_url;
				// The suffix is added only when it is missing, so an image URL that already ends
				// with it is not changed.
				if (!actImageUrl.endsWith("@!topic-m0"))
				    actImageUrl += "@!topic-m0";
			}
			if (!TextUtils.isEmpty(actImageUrl)) {
    			shareInfo.media = new UMImage(getApplicationContext(), actImageUrl);
    		} else {
    			shareInfo.media = new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
    		}
		}
		return shareInfo;
	}

	@Override
	protected void addComment() {
		addCommentForAct();
	}

	@Background
	protected void addCommentForAct() {
		try {
    		FilePart filepart = null;
            // An image is attached only when the path is non-empty and the file exists. Otherwise
            // the comment is posted as text only.
            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                filepart = new FilePart("pic.jpg", "image/jpeg", new File(imagePath));
            }
    		// A set commentItemInfo makes this a reply to its cmt_id. An empty string posts a
    		// top-level comment.
    		PostCommentRes res = activityService.addComment(bbsInfo.getForItemId(), addCommentEdit.getEtContent().getText() + "", 
    				commentItemInfo != null  ? commentItemInfo.cmt_id : "", filepart);
            afterPostComment(res);
		} catch (ServiceException e) {
			afterPostComment(null);
			e.printStackTrace();
		}
	}
	
	@Background
    protected void postLike(boolean isLike, String sourceid, String userid) {
		try {
	        ActLikeRes res = null;
	        if (isLike) {
	        	res = activityService.postUnlike(sourceid, userid);
	        } else {
	        	res = activityService.postLike(sourceid, userid, "");
	        }
	        processPostLikeResult(res, isLike);
		} catch (ServiceException e) {
			processPostLikeResult(null, isLike);
			e.printStackTrace();
		}
    }
	
	@UiThread
	protected void processPostLikeResult(ActLikeRes res, boolean isLike) {
		dismissProgressDialog();
		if (res != null) {
            if (ResponseUtils.isResponseSucess(res)) {
                toast(isLike ? "取消成功" : "操作成功", Toast.LENGTH_LONG);
            } else {
                toast(res.errmsg, Toast.LENGTH_LONG);
            }
        }
	}

	/*
	 *   You can override this method to update CommentDetail from original data.
	 */
	@Override
	protected void updateDetail() {
		// Refreshes by fetching the full detail again. That re-runs afterGetDetailInfo, which
		// resets the header and the bottom bar.
		getActDetailInfo();
	}
	
	@Override
	protected BaseResModel reportComment(String cmtid, String reason) {
		return activityService.reportComment(cmtid, reason);
	}
}
