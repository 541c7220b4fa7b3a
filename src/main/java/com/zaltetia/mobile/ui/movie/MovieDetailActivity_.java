/*
 * Extends MovieDetailActivity with view binding, thread switching and launch helpers. onCreate
 * registers the activity with its own view-change notifier, and each setContentView then fires
 * onViewChanged, which looks up every view field by id and calls afterViews once the fields are
 * set. Methods that must run on the main thread are rerouted through UiThreadExecutor, and
 * background methods through BackgroundExecutor, each then calling the parent's body.
 * IntentBuilder_ builds the launch intent and starts the screen from a context, a framework
 * fragment or a support fragment.
 */
package com.zaltetia.mobile.ui.movie;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.movie.MovieDetailRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.bar.BWNaviTitleBar;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MovieDetailActivity_ extends MovieDetailActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current while init_ and the parent's onCreate run, so
        // the registration lands on it; the previous notifier is restored before the layout is
        // set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which fires onViewChanged and so
        // afterViews; no views are bound before this line.
        setContentView(R.layout.topic_detail_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the parent has installed the views, so
        // the findViewById calls in onViewChanged can find them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for building a launch intent; the fragment overloads also route a later
     * startForResult through that fragment.
     */
    public static MovieDetailActivity_.IntentBuilder_ intent(Context context) {
        return new MovieDetailActivity_.IntentBuilder_(context);
    }

    public static MovieDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MovieDetailActivity_.IntentBuilder_(supportFragment);
    }

    public static MovieDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MovieDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout has no view with that id, leaving the field null.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        commentListView = ((PullToRefreshListView) hasViews.findViewById(R.id.commentListview));
        addCommentButton = ((TextView) hasViews.findViewById(R.id.addComment));
        addCommentEdit = ((InputEditText) hasViews.findViewById(R.id.addCommentEdit));
        emotionView = ((EmotionSelectView) hasViews.findViewById(R.id.emotionView));
        faceSwitchView = ((ImageView) hasViews.findViewById(R.id.faceSwitchView));
        panelRoot = ((KPSwitchPanelLinearLayout) hasViews.findViewById(R.id.panel_root));
        insertTopicImg = ((ImageView) hasViews.findViewById(R.id.insertTopicImg));
        selectImageViews = ((ViewGroup) hasViews.findViewById(R.id.selectImageViews));
        selectedImage = ((SimpleDraweeView) hasViews.findViewById(R.id.selected_image));
        deleteImageView = hasViews.findViewById(R.id.deleteImageView);
        actBottomFlipper = ((ViewFlipper) hasViews.findViewById(R.id.actBottomFlipper));
        // The same title bar view, cast to the subtype; if the layout's titlebar is not a
        // BWNaviTitleBar, this cast throws ClassCastException.
        naviTitleBar = ((BWNaviTitleBar) titleBar);
        // Called last, after every field above is set, because afterViews uses them.
        afterViews();
    }

    @Override
    protected void afterReport(final BaseResModel res) {
        // Schedules the parent's body on the main thread with zero delay, and the caller does not
        // wait for it. The other main-thread wrappers below work the same way.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MovieDetailActivity_.super.afterReport(res);
            }
        }, 0L);
    }

    @Override
    protected void afterGetComments(final CommentRes commentRes, final boolean isRefresh, final boolean isLoadMore, final TextView loadingView) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MovieDetailActivity_.super.afterGetComments(commentRes, isRefresh, isLoadMore, loadingView);
            }
        }, 0L);
    }

    @Override
    protected void afterDeleteComment(final BaseResModel res, final CommentItemInfo commentItemInfo) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MovieDetailActivity_.super.afterDeleteComment(res, commentItemInfo);
            }
        }, 0L);
    }

    @Override
    protected void afterPostComment(final PostCommentRes res) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MovieDetailActivity_.super.afterPostComment(res);
            }
        }, 0L);
    }

    @Override
    protected void afterGetDetail(final MovieDetailRes res) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MovieDetailActivity_.super.afterGetDetail(res);
            }
        }, 0L);
    }

    @Override
    protected void blockUser(final String userId) {
        // Runs the parent's body on BackgroundExecutor with zero delay; anything thrown is passed
        // to the default uncaught exception handler instead of being lost on the worker thread.
        // The other background wrappers below follow the same pattern.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MovieDetailActivity_.super.blockUser(userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void reportToServer(final String forId, final String comment_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MovieDetailActivity_.super.reportToServer(forId, comment_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    protected void updateCurrentCommentItemInfo(final String forId, final String comment_id, final boolean isFirstQuery, final boolean isLoadMore, final TextView loadingView) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MovieDetailActivity_.super.updateCurrentCommentItemInfo(forId, comment_id, isFirstQuery, isLoadMore, loadingView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    protected void getMovieDetailInfo() {
        // Returns at once, so afterViews carries on while the movie details load.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MovieDetailActivity_.super.getMovieDetailInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    protected void addCommentForCurrentTopic() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MovieDetailActivity_.super.addCommentForCurrentTopic();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    protected void postLike(final String forItemId, final long itemId, final String score) {
        // onItemClick has already updated the local rating and like state before calling this, and
        // it does not wait for the request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MovieDetailActivity_.super.postLike(forItemId, itemId, score);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    /**
     * Holds at most one fragment; which one is set decides how startForResult launches the screen.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<MovieDetailActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MovieDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), MovieDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MovieDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a framework fragment, then the context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // The overload that takes options exists from Jelly Bean on; older versions
                    // launch without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A context that is not an activity cannot receive a result, so the screen is
                    // started plainly and requestCode goes unused.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned so further calls can be chained after the launch; it is built on the
            // builder's context.
            return new PostActivityStarter(context);
        }

    }

}
