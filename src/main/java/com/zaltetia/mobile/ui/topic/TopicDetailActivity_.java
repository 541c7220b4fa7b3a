/*
 * Binds this topic screen's widgets and moves its work between threads, by overriding
 * TopicDetailActivity. onCreate inflates topic_detail_layout, and each setContentView override
 * then fires the view-changed notifier, whose callback onViewChanged looks up the widgets by id
 * and calls afterViews. Action methods such as delTopic, postLike or updateCurrentTopicDetail run
 * the parent method on BackgroundExecutor. Result methods such as afterGetDetail or
 * processDelTopicResult run the parent method on the main thread through handler_. The nested
 * IntentBuilder_ builds the Intent that opens this class from a Context or a support Fragment.
 */
package com.zaltetia.mobile.ui.topic;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.model.res.topic.DelTopicRes;
import com.zaltetia.mobile.model.res.topic.PostTopicCollectionRes;
import com.zaltetia.mobile.model.res.topic.TopicDetailRes;
import com.zaltetia.mobile.model.res.topic.comment.CommentRes;
import com.zaltetia.mobile.model.res.topic.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.topic.like.TopicLikeRes;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.InputMethodResizeLinearLayout;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The binding and thread wrapping only apply when this subclass is started, not
 * TopicDetailActivity itself, which is why intent(...) targets this class.
 */
public final class TopicDetailActivity_
    extends TopicDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each activity has its own notifier. It is the current static notifier only during the swap
     * in onCreate, and the setContentView overloads fire it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so each result callback posted here runs on the UI thread,
     * whatever thread produced the result.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate. Between the two calls, any static registration lands on
        // viewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Must come before super.onCreate and inside the swap, because registration targets
        // whichever notifier is current at that moment.
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later static registrations from landing on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate means the widget fields are still null while the parent's
        // onCreate runs. This call fires onViewChanged and so afterViews.
        setContentView(R.layout.topic_detail_layout);
    }

    /**
     * savedInstanceState is not read. The listener goes to the current notifier, so this reaches
     * viewChangedNotifier_ only when called inside the swap in onCreate.
     */
    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent has set the content means findViewById in onViewChanged
        // searches the new hierarchy.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same notify as the layout-id overload, so setting a View directly also rebinds every
        // field and reruns afterViews.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder whose Intent names this subclass, so the started screen gets the wrapped
     * behaviour.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * The fragment is kept so that startForResult can deliver the result to that fragment.
     */
    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK 5 the back key is dispatched to onBackPressed() here
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        // super still runs after onBackPressed, so the key event also gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the inflated layout leaves its field null, because casting null does
        // not throw.
        selectImageViews = ((ViewGroup) hasViews.findViewById(R.id.selectImageViews));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        addCommentEdit = ((InputEditText) hasViews.findViewById(R.id.addCommentEdit));
        // Kept as a plain View with no cast, so any widget type with this id fits.
        deleteImageView = hasViews.findViewById(R.id.deleteImageView);
        faceSwitchView = ((ImageView) hasViews.findViewById(R.id.faceSwitchView));
        commentListView = ((ListView) hasViews.findViewById(R.id.commentListview));
        inputLayout = ((InputMethodResizeLinearLayout) hasViews.findViewById(R.id.input_layout));
        emotionView = ((EmotionSelectView) hasViews.findViewById(R.id.emotionView));
        addComment = ((TextView) hasViews.findViewById(R.id.addComment));
        insertTopicImg = ((ImageView) hasViews.findViewById(R.id.insertTopicImg));
        selectedImage = ((SimpleDraweeView) hasViews.findViewById(R.id.selected_image));
        // Called last so afterViews sees every field above already assigned. It runs again on each
        // later setContentView call.
        afterViews();
    }

    @Override
    public void afterPostComment(final PostCommentRes postCommentRes) {
        // Posting defers the parent method to a later turn of the main message loop, even when
        // called on the main thread. So this override returns before the result is handled.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches TopicDetailActivity's implementation; an
                // unqualified call would hit this override and post again without end.
                TopicDetailActivity_.super.afterPostComment(postCommentRes);
            }

        }
        );
    }

    @Override
    public void afterGetComments(final CommentRes commentRes, final boolean needClearAll, final boolean needLocationTop, final TextView selector) {
        // The parameters are final so the anonymous Runnable can capture them. All four are passed
        // through unchanged.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TopicDetailActivity_.super.afterGetComments(commentRes, needClearAll, needLocationTop, selector);
            }

        }
        );
    }

    @Override
    public void afterReport(final BaseResModel result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TopicDetailActivity_.super.afterReport(result);
            }

        }
        );
    }

    @Override
    public void processResult(final BaseResModel result) {
        // Same main-thread hop as afterPostComment. The result reference itself is handed over, so
        // changes made to it before the Runnable runs are seen by the parent.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TopicDetailActivity_.super.processResult(result);
            }

        }
        );
    }

    @Override
    public void afterGetDetail(final TopicDetailRes result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TopicDetailActivity_.super.afterGetDetail(result);
            }

        }
        );
    }

    @Override
    public void processTopicCollection(final PostTopicCollectionRes result, final boolean postCollection) {
        // postCollection travels with the result so the parent can tell which of the two
        // collection requests this answer belongs to.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TopicDetailActivity_.super.processTopicCollection(result, postCollection);
            }

        }
        );
    }

    @Override
    public void processPostLikeResult(final TopicLikeRes result, final boolean isCancel, final String rose) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TopicDetailActivity_.super.processPostLikeResult(result, isCancel, rose);
            }

        }
        );
    }

    @Override
    public void processDelTopicResult(final DelTopicRes result, final String topicId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TopicDetailActivity_.super.processDelTopicResult(result, topicId);
            }

        }
        );
    }

    @Override
    public void afterDeleteComment(final BaseResModel result, final CommentItemInfo commentItemInfo) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                TopicDetailActivity_.super.afterDeleteComment(result, commentItemInfo);
            }

        }
        );
    }

    @Override
    public void reportToServer(final String reportOpts, final String reportTips) {
        // Returns at once, and the parent method runs on a BackgroundExecutor thread. Views must
        // not be touched there; UI work has to go through a main-thread path such as the posted
        // callbacks above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // Any Throwable, errors included, goes to the process-wide default handler
                // together with the worker thread. A failure therefore surfaces the way an
                // uncaught exception on a plain thread would.
                try {
                    TopicDetailActivity_.super.reportToServer(reportOpts, reportTips);
                } catch (Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    @Override
    public void updateCurrentCommentItemInfo(final String topicId, final String commentId, final boolean needClearAll, final boolean needLocationTop, final TextView selector) {
        // The same background wrapping as reportToServer. The flags and selector are only carried
        // into the parent call on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.updateCurrentCommentItemInfo(topicId, commentId, needClearAll, needLocationTop, selector);
                } catch (Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    @Override
    public void delTopic(final String topicId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.delTopic(topicId);
                } catch (Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    @Override
    public void setPostTopicCollection(final String topicId) {
        // setPostTopicCollection and unSetPostTopicCollection are queued as separate tasks. Each
        // returns before its request has run.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.setPostTopicCollection(topicId);
                } catch (Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    @Override
    public void unSetPostTopicCollection(final String topicId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.unSetPostTopicCollection(topicId);
                } catch (Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    @Override
    public void deleteComment(final CommentItemInfo commentItemInfo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.deleteComment(commentItemInfo);
                } catch (Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    @Override
    public void reportTopic(final String reason) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.reportTopic(reason);
                } catch (Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    @Override
    public void addCommentForCurrentTopic() {
        // Takes no arguments, so the parent works from the activity's own state as it is when the
        // task runs, not when it was queued.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.addCommentForCurrentTopic();
                } catch (Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    @Override
    public void postLike(final boolean isCancel, final String topicId, final long cmtId, final String rose) {
        // Both cancel and non-cancel like requests go through this one method, with isCancel
        // choosing between them inside the parent.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.postLike(isCancel, topicId, cmtId, rose);
                } catch (Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    @Override
    public void updateCurrentTopicDetail(final String topicId) {
        // Each call queues a new task; calling it twice runs the parent method twice.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    TopicDetailActivity_.super.updateCurrentTopicDetail(topicId);
                } catch (Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    /**
     * Extends the library's ActivityIntentBuilder, which holds the context, the intent and
     * lastOptions used below.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TopicDetailActivity_.IntentBuilder_>
    {

        /**
         * Null when the builder is made from a Context, and this decides which branch
         * startForResult takes.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TopicDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() supplies the context, so the fragment should be attached when the
            // builder is made.
            super(fragment.getActivity(), TopicDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment routes the result to that fragment's onActivityResult
            // rather than to its host activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // ActivityCompat passes lastOptions where the platform supports launch
                    // options.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode is dropped
                    // and a plain start is made.
                    context.startActivity(intent);
                }
            }
            // Returned so the caller can chain further settings for the launch, such as a
            // transition.
            return new PostActivityStarter(context);
        }

    }

}
