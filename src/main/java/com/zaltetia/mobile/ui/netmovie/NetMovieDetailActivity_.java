/*
 * Subclass of NetMovieDetailActivity that binds its view fields once a layout is set and moves its
 * request methods onto a worker thread. During onCreate it swaps in its own OnViewChangedNotifier
 * and registers itself with it. Each setContentView overload then fires that notifier, which calls
 * onViewChanged to look up every view field and then call afterViews. The eight request overrides
 * run the parent method through BackgroundExecutor, and the seven after-callbacks post the parent
 * method to a main-looper Handler. IntentBuilder_ starts this activity from a Context or a
 * Fragment, optionally for a result.
 */
package com.zaltetia.mobile.ui.netmovie;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.netdrama.res.NetDramaDetailRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.bwview.BWTabButton;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetMovieDetailActivity_ extends NetMovieDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Owned by this instance; it holds the listeners registered while onCreate runs and is fired
     * by the setContentView overrides.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// replaceNotifier swaps the static current notifier, so registrations made from here
    	// through super.onCreate go to this instance's notifier; the previous one is kept for
    	// restoring.
    	OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Registered before super.onCreate, so this activity is already a listener when the layout
        // is set.
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back limits the swap to this onCreate call, so later
        // registrations elsewhere do not land here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields are assigned only once this runs, through the overridden setContentView
        // and then onViewChanged.
        setContentView(R.layout.net_movie_detail_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three overloads notify after the parent sets the content, so the fields are rebound
     * whichever overload a caller uses.
     */
    @Override
	public void setContentView(int layoutResID) {
	    super.setContentView(layoutResID);
	    viewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
	    super.setContentView(view, params);
	    viewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
	    super.setContentView(view);
	    viewChangedNotifier.notifyViewChanged(this);
	}

	/**
	 * Builds an intent aimed at this class rather than the parent, so the overrides below are the
	 * ones that run.
	 */
	public static NetMovieDetailActivity_.IntentBuilder_ intent(Context context) {
        return new NetMovieDetailActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment variant lets a result come back to the fragment instead of its activity.
     */
    public static NetMovieDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NetMovieDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level 5 is the back key turned into onBackPressed here, and only on the
        // first event of a press (repeat count 0). The event still goes on to super afterwards.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup returns null when the id is absent from the current layout, and a cast
		// throws ClassCastException if the view there has another type.
		selectImageViews = (ViewGroup) hasViews.findViewById(R.id.selectImageViews);
		addCommentButton = (TextView) hasViews.findViewById(R.id.addComment);
		addCommentEdit = (InputEditText) hasViews.findViewById(R.id.addCommentEdit);
		emotionView = (EmotionSelectView) hasViews.findViewById(R.id.emotionView);
		commentListView = (PullToRefreshListView) hasViews.findViewById(R.id.commentListview);
		deleteImageView = hasViews.findViewById(R.id.deleteImageView);
		actBottomFlipper = (ViewFlipper) hasViews.findViewById(R.id.actBottomFlipper);
		panelRoot = (KPSwitchPanelLinearLayout) hasViews.findViewById(R.id.panel_root);
		selectedImage = (SimpleDraweeView) hasViews.findViewById(R.id.selected_image);
		titleBar = (TitleBar) hasViews.findViewById(R.id.titlebar);
		insertTopicImg = (ImageView) hasViews.findViewById(R.id.insertTopicImg);
		faceSwitchView = (ImageView) hasViews.findViewById(R.id.faceSwitchView);
		postCommentView = hasViews.findViewById(R.id.postCommentView);
		shareView = (BWTabButton) hasViews.findViewById(R.id.shareView);
		orderView = (BWTabButton) hasViews.findViewById(R.id.orderView);
		// Called after every field above is assigned, so afterViews can use them.
		afterViews();
	}

	@Override
    public void afterReport(final BaseResModel res) {
        // The call is always queued instead of run in place, so the parent method runs later on
        // the main thread, even when this is called from the main thread.
        handler.post(new Runnable() {


                @Override
                public void run() {
                    // The qualified super call reaches the parent implementation from the inner
                    // class; calling afterReport here would re-enter this override and post again
                    // without end.
                    NetMovieDetailActivity_.super.afterReport(res);
                }
            });
    }

	@Override
    public void afterPostComment(final PostCommentRes res) {
        // Same main-thread hand-off as afterReport, carrying the post-comment response.
        handler.post(new Runnable() {


                @Override
                public void run() {
                    NetMovieDetailActivity_.super.afterPostComment(res);
                }
            });
    }

	@Override
    public void afterDeleteComment(final BaseResModel res, final CommentItemInfo commentInfo) {
        // Both the response and the comment being removed are captured, so the parent gets them
        // unchanged on the main thread.
        handler.post(new Runnable() {


                @Override
                public void run() {
                    NetMovieDetailActivity_.super.afterDeleteComment(res, commentInfo);
                }
            });
    }

	@Override
    public void afterGetComments(final CommentRes res, final boolean isHardReload, final boolean isLoadMore, final TextView markBansBtn) {
        // The reload and load-more flags and the TextView go through together, so the parent sees
        // the same arguments it was called with.
        handler.post(new Runnable() {


                @Override
                public void run() {
                    NetMovieDetailActivity_.super.afterGetComments(res, isHardReload, isLoadMore, markBansBtn);
                }
            });
    }

	@Override
    public void afterSubscribeNetDrama(final BaseResModel res, final boolean isNetMovieLike) {
        // The like flag travels with the response into the posted runnable.
        handler.post(new Runnable() {


                @Override
                public void run() {
                    NetMovieDetailActivity_.super.afterSubscribeNetDrama(res, isNetMovieLike);
                }
            });
    }

	@Override
    public void afterLoadDramaDetailData(final NetDramaDetailRes res) {
        // The detail response reaches the parent on the main thread.
        handler.post(new Runnable() {


                @Override
                public void run() {
                    NetMovieDetailActivity_.super.afterLoadDramaDetailData(res);
                }
            });
    }

	@Override
    public void afterAddScoreForMovie(final TopicLikeRes res) {
        // The score response reaches the parent on the main thread.
        handler.post(new Runnable() {


                @Override
                public void run() {
                    NetMovieDetailActivity_.super.afterAddScoreForMovie(res);
                }
            });
    }

	@Override
    public void reportToServer(final String replyCommentId, final String content) {
        // The parent method runs on a BackgroundExecutor thread with zero delay, and this method
        // returns right away without waiting for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


                @Override
                public void execute() {
                    try {
                        // This runs off the main thread; the after-callbacks above are the shown
                        // route back to it.
                        NetMovieDetailActivity_.super.reportToServer(replyCommentId, content);
                    } catch (Throwable e) {
                    	// Any Throwable goes to the default uncaught-exception handler, so a
                    	// failure acts like an uncaught error on this thread rather than being
                    	// dropped inside the executor.
                    	Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            });
    }

	@Override
    public void blockUser(final String userId) {
        // Same background hand-off as reportToServer, for the given user id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


                @Override
                public void execute() {
                    try {
                        NetMovieDetailActivity_.super.blockUser(userId);
                    } catch (Throwable e) {
                    	Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            });
    }

	@Override
    public void updateCurrentCommentItemInfo(final String contentType, final String forWhat, final boolean isSetTrue, final boolean clearAll, final TextView textView) {
        // All five arguments, the TextView included, are captured and used on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


                @Override
                public void execute() {
                    try {
                        NetMovieDetailActivity_.super.updateCurrentCommentItemInfo(contentType, forWhat, isSetTrue, clearAll, textView);
                    } catch (Throwable e) {
                    	Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            });
    }

	@Override
    public void subscribeNetDrama(final boolean isNetMovieLike) {
        // The like flag is captured for the background run of the parent method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


                @Override
                public void execute() {
                    try {
                        NetMovieDetailActivity_.super.subscribeNetDrama(isNetMovieLike);
                    } catch (Throwable e) {
                    	Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            });
    }

	@Override
    public void addCommentForCurrentTopic() {
        // Takes no arguments; the parent method reads whatever state it needs when the task runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


                @Override
                public void execute() {
                    try {
                        NetMovieDetailActivity_.super.addCommentForCurrentTopic();
                    } catch (Throwable e) {
                    	Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            });
    }

	@Override
    public void loadDramaDetailData() {
        // Returns right away; the parent method runs later on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


                @Override
                public void execute() {
                    try {
                        NetMovieDetailActivity_.super.loadDramaDetailData();
                    } catch (Throwable e) {
                    	Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            });
    }

	@Override
    public void addScoreForMovie(final String level) {
        // The level string is passed through unchanged to the parent method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


                @Override
                public void execute() {
                    try {
                        NetMovieDetailActivity_.super.addScoreForMovie(level);
                    } catch (Throwable e) {
                    	Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            });
    }

	@Override
    public void deleteComment(final CommentItemInfo commentInfo) {
        // The comment object is captured and used on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


                @Override
                public void execute() {
                    try {
                        NetMovieDetailActivity_.super.deleteComment(commentInfo);
                    } catch (Throwable e) {
                    	Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            });
    }

	/**
	 * Builder returned by the static intent methods; its intent targets NetMovieDetailActivity_.
	 */
	public static class IntentBuilder_
	    extends ActivityIntentBuilder<NetMovieDetailActivity_.IntentBuilder_>
	{

	    /**
	     * Null when the builder was made from a Context; its presence decides where startForResult
	     * sends the request.
	     */
	    private Fragment fragment;

	    public IntentBuilder_(Context context) {
	        super(context, NetMovieDetailActivity_.class);
	    }

	    public IntentBuilder_(Fragment fragment) {
	        // The context comes from the fragment's activity, and the fragment is kept so the
	        // result can go back to it.
	        super(fragment.getActivity(), NetMovieDetailActivity_.class);
	        this.fragment = fragment;
	    }

	    @Override
	    public PostActivityStarter startForResult(int requestCode) {
	        // The fragment is tried first so its own onActivityResult gets the result. Otherwise
	        // an Activity context starts through ActivityCompat with lastOptions, and any other
	        // context uses plain startActivity, ignoring requestCode.
	        if (fragment!= null) {
	            fragment.startActivityForResult(intent, requestCode);
	        } else {
	            if (context instanceof Activity) {
	                Activity activity = ((Activity) context);
	                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
	            } else {
	                context.startActivity(intent);
	            }
	        }
	        // Wraps the context the builder was made with, so the caller can chain further steps
	        // after the start.
	        return new PostActivityStarter(context);
	    }

	}

}
