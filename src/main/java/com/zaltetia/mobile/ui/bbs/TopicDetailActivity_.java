/*
 * Subclass of TopicDetailActivity that binds its view fields and moves its work between threads.
 * During onCreate it registers itself with its own view-change notifier. The setContentView call
 * that follows fires that notifier, and onViewChanged then looks up each view field by id and
 * calls afterViews. The after* and process* overrides re-post the parent's code to the main
 * thread. The request-style overrides (blockUser, reportToServer, postLike and the rest) run the
 * parent's code on a background executor. IntentBuilder_ builds the Intent that opens this
 * activity and starts it from a context, a fragment or a support fragment.
 */
package com.zaltetia.mobile.ui.bbs;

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
import com.zaltetia.mobile.model.res.bbs.DelTopicRes;
import com.zaltetia.mobile.model.res.bbs.TopicDetailRes;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicDetailActivity_ extends TopicDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance. After onCreate it holds this activity as its listener, and
     * each setContentView overload fires it, so the view fields are bound again whenever the
     * content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's own one so that
        // registerViewChangedListener attaches to it rather than to whatever notifier was
        // installed before. The previous one is restored once super.onCreate returns, so later
        // components register with their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after the parent's onCreate has returned, is what fires
        // notifyViewChanged and so the view lookups and afterViews. Work done in the parent's
        // onCreate therefore runs before this call binds the fields.
        setContentView(R.layout.topic_detail_layout);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        // Registers with whichever notifier is current at this moment, which onCreate has just
        // made onViewChangedNotifier_. The bundle argument is not used.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The view-bound callback fires only after the layout is in place, so onViewChanged can
        // find the views by id. The other two overloads follow the same order.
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
     * Each intent overload returns a builder whose Intent targets TopicDetailActivity_, so the
     * started activity gets the view binding and thread handling defined here.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Reached through the notifier after each setContentView. Each of the twelve fields is looked
     * up by id in the current content, and afterViews runs only after all of them are assigned, so
     * it can use any of them. An id missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(final HasViews hasViews) {
        titleBar = (TitleBar) hasViews.findViewById(R.id.titlebar);
        commentListView = (PullToRefreshListView) hasViews.findViewById(R.id.commentListview);
        addCommentButton = (TextView) hasViews.findViewById(R.id.addComment);
        addCommentEdit = (InputEditText) hasViews.findViewById(R.id.addCommentEdit);
        emotionView = (EmotionSelectView) hasViews.findViewById(R.id.emotionView);
        faceSwitchView = (ImageView) hasViews.findViewById(R.id.faceSwitchView);
        panelRoot = (KPSwitchPanelLinearLayout) hasViews.findViewById(R.id.panel_root);
        insertTopicImg = (ImageView) hasViews.findViewById(R.id.insertTopicImg);
        selectImageViews = (ViewGroup) hasViews.findViewById(R.id.selectImageViews);
        selectedImage = (SimpleDraweeView) hasViews.findViewById(R.id.selected_image);
        deleteImageView = hasViews.findViewById(R.id.deleteImageView);
        actBottomFlipper = (ViewFlipper) hasViews.findViewById(R.id.actBottomFlipper);
        afterViews();
    }

    /**
     * The after* and process* overrides below each wrap the parent call in a Runnable posted to
     * the main thread with no delay, so a result that arrives on a background thread can update
     * views. The parameters are final so the Runnable can capture them.
     */
    @Override
    protected void afterReport(final BaseResModel res) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // TopicDetailActivity_.super is needed inside the anonymous Runnable to reach the
                // parent's implementation. A plain call would re-enter this override and post
                // again without end.
                TopicDetailActivity_.super.afterReport(res);
            }
        }, 0L);
    }

    @Override
    protected void afterGetComments(final CommentRes commentRes, final boolean asc, final boolean isForceLoading, final TextView view) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailActivity_.super.afterGetComments(commentRes, asc, isForceLoading, view);
            }
        }, 0L);
    }

    @Override
    protected void afterDeleteComment(final BaseResModel res, final CommentItemInfo commentItemInfo) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailActivity_.super.afterDeleteComment(res, commentItemInfo);
            }
        }, 0L);
    }

    @Override
    protected void afterPostComment(final PostCommentRes res) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailActivity_.super.afterPostComment(res);
            }
        }, 0L);
    }

    @Override
    protected void afterGetDetail(final TopicDetailRes res) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailActivity_.super.afterGetDetail(res);
            }
        }, 0L);
    }

    @Override
    protected void processResult(final BaseResModel res) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailActivity_.super.processResult(res);
            }
        }, 0L);
    }

    @Override
    protected void processDelTopicResult(final DelTopicRes res) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailActivity_.super.processDelTopicResult(res);
            }
        }, 0L);
    }

    @Override
    protected void processPostLikeResult(final TopicLikeRes res, final boolean isCancel, final String rose) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailActivity_.super.processPostLikeResult(res, isCancel, rose);
            }
        }, 0L);
    }

    /**
     * The request-style overrides below each run the parent's method on the BackgroundExecutor.
     * The call returns before that work has started or finished, so a caller cannot rely on its
     * effects right after the call.
     */
    @Override
    protected void blockUser(final String userId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.blockUser(userId);
                } catch (Throwable e) {
                    // Any Throwable from the parent's code, checked or not, is handed to the
                    // process's default uncaught exception handler instead of being lost inside
                    // the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void reportToServer(final String cmtId, final String reason) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.reportToServer(cmtId, reason);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void updateCurrentCommentItemInfo(final String commentForId, final String lastCommentId, final boolean asc, final boolean isForceLoading, final TextView view) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The paging values and the view are passed to the parent's method unchanged,
                    // only on a different thread.
                    TopicDetailActivity_.super.updateCurrentCommentItemInfo(commentForId, lastCommentId, asc, isForceLoading, view);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void updateCurrentTopicDetail(final String topicId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.updateCurrentTopicDetail(topicId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void addCommentForCurrentTopic() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.addCommentForCurrentTopic();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void deleteComment(final CommentItemInfo commentInfo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.deleteComment(commentInfo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * This no-argument blockUser overload is moved to the background in the same way as the one
     * that takes a user id.
     */
    @Override
    protected void blockUser() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.blockUser();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void addBestTag() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.addBestTag();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void reportDetailInfo(final String reason) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.reportDetailInfo(reason);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void delTopic(final String topicId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.delTopic(topicId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * All four values are captured as final, so the background task passes exactly the values
     * given at call time, even if the caller's fields change before the task runs.
     */
    @Override
    protected void postLike(final boolean isCancel, final String topicId, final long floorId, final String rose) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.postLike(isCancel, topicId, floorId, rose);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent that opens TopicDetailActivity_ and remembers which kind of caller it was
     * made from, so startForResult can route the result to that caller. The intent, context and
     * lastOptions fields it uses are inherited from ActivityIntentBuilder.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, TopicDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is taken from fragment.getActivity() when the builder is made, so the
            // fragment must be attached at that point.
            super(fragment.getActivity(), TopicDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TopicDetailActivity_.class);
            supportFragment_ = fragment;
        }

        /**
         * Chooses the starter by priority: a support fragment first, then a framework fragment,
         * then the context. Only the fragment and Activity branches deliver a result to
         * onActivityResult. From any other context the activity is started plainly and requestCode
         * is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                // Fragment.startActivityForResult with an options Bundle exists only from API 16,
                // so older devices start without lastOptions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    // ActivityCompat handles the options Bundle across API levels, so no version
                    // check is needed on this branch.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Context.startActivity with options also needs API 16; below that level the
                    // options are dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            // The returned starter lets the caller chain follow-up steps on the starting context.
            return new PostActivityStarter(context);
        }
    }

}
