/*
 * Shows one movie inside the shared comment-detail screen. afterViews fills the header from the
 * topic id the launching intent held, then loads the full movie details and the comment list in
 * the background. Once the details arrive, bbsInfo is replaced by the server's copy, and sharing,
 * liking and commenting all read from it. Tapping the like view opens a score grid; picking a
 * score updates the running average locally, posts the score, toggles the like state and briefly
 * shows the score over the like icon. onClick handles the share and like views and passes every
 * other view to the superclass.
 */
package com.zaltetia.mobile.ui.movie;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.adapter.movie.MovieCommentAdapter;
import com.zaltetia.mobile.adapter.topic.CommentAdapter;
import com.zaltetia.mobile.biz.movie.MovieService;
import com.zaltetia.mobile.exception.ServiceException;
import com.zaltetia.mobile.net.FilePart;
import com.zaltetia.mobile.biz.share.model.ShareData;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.MovieInfo;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.like.LikeUserInfo;
import com.zaltetia.mobile.model.res.bbs.movie.MovieDetailRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.ui.bbs.view.MovieDetailHeadView;
import com.zaltetia.mobile.ui.bbs.view.ScoreGridPopView;
import com.zaltetia.mobile.ui.comment.CommentDetailActivity;
import com.zaltetia.mobile.ui.comment.MovieFloorDetailActivity_;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.widget.bar.BWNaviTitleBar;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.io.File;

@EActivity(resName = "topic_detail_layout")
public class MovieDetailActivity extends CommentDetailActivity<MovieInfo> {
	@ViewById(resName = "titlebar")
	protected BWNaviTitleBar naviTitleBar;
	private MovieDetailHeadView headView;

	private MovieService movieService;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zaltetia.mobile.ui.comment.CommentDetailActivity#afterViews()
	 */
	@Override
	protected void afterViews() {
		titleBar.getRightNaviView().setVisibility(View.INVISIBLE);

		// Created before the superclass setup runs, because getListAdapter and getCommentListData
		// both dereference movieService.
		movieService = new MovieService(getApplicationContext());

		super.afterViews();
		// bbsInfo is null when the intent carried no usable topic id (see extractFromSchema), and
		// then nothing is loaded.
		if (bbsInfo != null) {
			naviTitleBar.setTitleText(bbsInfo.name + "详情");

			headView.updateHeadView(bbsInfo);

			// afterGetDetail closes this dialog as its first step, whatever response comes back.
			showProgressDialog("", null, true);

			getMovieDetailInfo();
			updateCurrentCommentItemInfo(bbsInfo.getForItemId(), "", false, false);
		}
	}

	@Override
	protected MovieInfo extractFromSchema(Intent intent) {
		if (intent != null) {
			Bundle extras = intent.getBundleExtra("bizparam");
			if (extras != null) {
				String topid = extras.getString("topicid");
				if (!TextUtils.isEmpty(topid)) {
					bbsInfo = new MovieInfo();
					bbsInfo.topic_id = topid;
				} else {
					int id = extras.getInt("topicid", -1);
					if (id == -1) {
						return null;
					}
					bbsInfo = new MovieInfo();
					bbsInfo.topic_id = "" + id;
				}
				return bbsInfo;
			}
		}

		return null;
	}

	@Override
	protected CommentRes getCommentListData(String forId, String comment_id, boolean isFirstQuery, boolean isLoadMore, TextView loadingView) {
		// Which page of comments is fetched comes from the inherited sortOrder and startPage
		// fields.
		return movieService.getMovieCmts(forId, comment_id, sortOrder, startPage);
	}

	@Background
	protected void getMovieDetailInfo() {
		// Runs on a background thread and hands the response, which may be null, to
		// afterGetDetail, which runs on the main thread.
		MovieDetailRes res = movieService.getMovieDetail(bbsInfo.getForItemId());
		afterGetDetail(res);
	}

	@UiThread
	protected void afterGetDetail(MovieDetailRes res) {
		dismissProgressDialog();
		if (res != null) {
			if (res.errno == 0) {
				// Swaps the stub built from the intent for the server's full record, so later
				// share and like actions read its name, share fields and like list.
				bbsInfo = res.data.topicinfo;
				headView.updateHeadView(res.data.topicinfo);
			} else {
				toast(res.errmsg, Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// Both header views route their clicks to onClick below, which dispatches on the view id.
		headView.shareView.setOnClickListener(this);
		headView.likeView.setOnClickListener(this);
	}

	@Override
	protected CommentAdapter getListAdapter() {
		return new MovieCommentAdapter(getApplicationContext(), bbsInfo.getForItemId(), movieService, MovieFloorDetailActivity_.class);
	}

	@Override
	protected void addListHeaderView() {
		// headView is created only here; afterViews, initListeners and the like handling all
		// dereference it.
		headView = new MovieDetailHeadView(this);
		commentListView.getRefreshableView().addHeaderView(headView);

		addFooterLoadingView();
	}

	@Override
	protected void updateDetail() {

	}

	@Override
	protected void deleteComment(CommentItemInfo commentItemInfo) {

	}

	@Override
	protected ShareData prepareShareData() {
		ShareData shareData = new ShareData();
		shareData.targetId = bbsInfo.getShareKey();
		shareData.shareType = "moviedetail";
		String shareContent = null;
		// Share text is cut to 80 characters plus "...". A 100-character text becomes 83
		// characters, while one of exactly 80 characters is kept whole. The same string fills
		// shareContent, text and shareSummary.
		if (bbsInfo.getShareContent().length() > 80) {
			shareContent = bbsInfo.getShareContent().substring(0, 80) + "...";
		} else {
			shareContent = bbsInfo.getShareContent();
		}
		shareData.shareContent = shareContent;
		shareData.title = bbsInfo.name;
		shareData.text = shareContent;
		shareData.shareSummary = shareContent;
		// Without a share picture URL, the app icon bitmap is shared instead.
		if (!TextUtils.isEmpty(bbsInfo.getSharePicUrl())) {
			shareData.media = new UMImage(getApplicationContext(), bbsInfo.getSharePicUrl());
		} else {
			shareData.media = new UMImage(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
		}
		return shareData;
	}

	@Override
	protected void toFloorDetail(CommentItemInfo data) {
		Intent intent = new Intent(this, MovieFloorDetailActivity_.class);
		intent.putExtra("commentItem", data);
		intent.putExtra("commentforid", bbsInfo.getForItemId());
		startActivity(intent);
	}

	@Override
	protected void addComment() {
		addCommentForCurrentTopic();
	}

	@Background
	protected void addCommentForCurrentTopic() {
		try {
			// A picture goes with the comment only when its file exists; an empty reply id makes
			// a comment on the movie itself.
			FilePart filePart = (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) ? new FilePart("pic.jpg", "image/jpeg", new File(imagePath)) : null;
			// When replying, commentItemInfo holds the comment being answered and its cmt_id is
			// sent; appending "" to the edit box text turns it into a String.
			afterPostComment(movieService.addComment(bbsInfo.getForItemId(), commentItemInfo != null ? commentItemInfo.cmt_id : "",
					addCommentEdit.getEtContent().getText() + "", filePart));
		} catch (ServiceException e) {
			// A ServiceException still reaches afterPostComment, with null, so the screen learns
			// that the post failed.
			afterPostComment(null);
			e.printStackTrace();
		}
	}

	@Override
	protected BaseResModel reportComment(String comment_id, String reason) {
		return null;
	}

	@Override
	protected void reportDetailInfo(String reason) {

	}

	private void addEmptyCommentView() {
		final ScoreGridPopView gridWindow = new ScoreGridPopView(getApplicationContext());
		// Measuring with zero specs gives the grid's natural width and height, which are used
		// below for the popup width and its offsets.
		gridWindow.measure(0, 0);

		// The final true makes the popup focusable.
		final PopupWindow window = new PopupWindow(gridWindow, gridWindow.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

		gridWindow.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final float score;
				// Positions 0 to 4 give the positive scores 2, 4, 6, 8 and 10; positions from 5 on
				// give negative scores, so 5 gives -2 and 7 gives -6.
				if (position < 5) {
					score = (position + 1) * 2;
				} else {
					score = (position - 5 + 1) * -2;
				}
				// Recomputes the running average; the old rosenum is used in the multiplication
				// before ++ increments it for the divisor. With rose 7.0 over 2 ratings and a
				// score of 6, the result is (14 + 6) / 3 = 6.67, which the next line rounds to
				// 6.7.
				bbsInfo.rose = (bbsInfo.rose * bbsInfo.rosenum + score) / (++bbsInfo.rosenum);
				bbsInfo.rose = (float) (Math.round(bbsInfo.rose * 10) / 10.0);

				// Sent in the background with item id 0 and the score as text; the local update
				// above does not wait for the request.
				postLike(bbsInfo.getForItemId(), 0, "" + score);

				toggleLike(bbsInfo);
				// Over 500 ms the mark icon grows from half size to 1.5 times its size, then
				// settles at normal size on both axes.
				ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(headView.markImageView, "scaleX", 0.5f, 1.5f, 1f).setDuration(500);
				ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(headView.markImageView, "scaleY", 0.5f, 1.5f, 1f).setDuration(500);
				scaleXAnim.start();
				scaleYAnim.start();

				window.dismiss();

				// Posted to the like view's message queue, so it runs after this click handler has
				// returned.
				headView.likeView.post(new Runnable() {
					@Override
					public void run() {
						View popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.score_pop_layout, null);
						TextView scoreTx = (TextView) popView.findViewById(R.id.scoreTx);
						scoreTx.setText("" + score);
						final PopupWindow popMenu = new PopupWindow(popView, 100, 100, true);
						popMenu.setAnimationStyle(R.style.popwin_anim_up_style);
						popMenu.setTouchable(true);
						popMenu.setOutsideTouchable(true);
						popMenu.setBackgroundDrawable(new BitmapDrawable());
						// A negative y offset of twice the icon height lifts the 100 by 100 bubble
						// above the like icon, and the delayed task closes it after 400 ms.
						popMenu.showAsDropDown(headView.likeView.imageView, 0, -headView.likeView.imageView.getHeight() * 2);
						headView.likeView.postDelayed(new Runnable() {

							@Override
							public void run() {
								popMenu.dismiss();
							}
						}, 400);
					}
				});

			}
		});
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		int margin = (int) getResources().getDimension(R.dimen.view_margin_padding);
		// The offsets place the grid over the like view. With grid width 400, margin 8 and icon
		// width 60, x is -200 + 16 + 60 = -124; with grid height 120, y is -240 - 32 = -272.
		window.showAsDropDown(headView.likeView, -gridWindow.getMeasuredWidth() / 2 + 2 * margin + headView.likeView.imageView.getWidth(),
				-gridWindow.getMeasuredHeight() * 2 - 4 * margin);
	}

	private void toggleLike(MovieInfo currentMovieInfo) {
		// The icon's selected state becomes the opposite of the current mark, and islike is then
		// set from that state.
		headView.likeView.imageView.setSelected(!currentMovieInfo.isMarked());

		currentMovieInfo.islike = headView.likeView.imageView.isSelected() ? "Y" : "N";
		LikeUserInfo likeUser = new LikeUserInfo();
		UserInfo userInfo = userDataService.getUserInfo();
		likeUser.img_url = userInfo.icon_s;
		likeUser.like_uid = userInfo.userid;
		// isMarked is read again after islike has changed. When it is true, the current user goes
		// to the front of like_list; otherwise the matching entry is removed. The header's like
		// list is redrawn either way.
		if (currentMovieInfo.isMarked()) {
			currentMovieInfo.like_list.add(0, likeUser);
		} else {
			currentMovieInfo.like_list.remove(likeUser);
		}
		headView.updateLikeList(currentMovieInfo);
	}

	@Background
	protected void postLike(String forItemId, long itemId, String score) {
		// Both ids are sent as strings; the only caller passes itemId 0.
		movieService.postLike(forItemId + "", itemId + "", score);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareView:
			openShareDialogNew(prepareShareData());
			break;
		case R.id.likeView:
			// The score grid opens only while the movie is not marked, so tapping like on a marked
			// movie does nothing.
			if (!bbsInfo.isMarked()) {
				addEmptyCommentView();
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

}
