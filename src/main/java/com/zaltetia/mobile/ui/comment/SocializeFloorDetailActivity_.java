/*
 * Adds view binding and thread hand-off to SocializeFloorDetailActivity using AndroidAnnotations.
 * The onCreate method registers this object with its own notifier and then sets the floor detail
 * layout. Every setContentView overload fires that notifier, so onViewChanged binds the widget
 * fields and then calls afterViews. The addFloorComment, postLikeOrUnLikeInBg,
 * getFloorCommentDetail and deleteComment overrides run the superclass work on BackgroundExecutor.
 * The after* overrides post the superclass handling to the main thread. IntentBuilder_ starts this
 * activity from a Context or a support Fragment.
 */
package com.zaltetia.mobile.ui.comment;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.comment.FloorItemRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;
import com.zaltetia.mobile.model.res.comment.CmtFloorItem;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocializeFloorDetailActivity_
    extends SocializeFloorDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; each setContentView override fires it once
     * the new view hierarchy is attached.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted by the after* overrides run on the UI thread
     * whichever thread calls them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that registerListener attaches to it, and keeps the
        // old one so it can be put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the superclass onCreate sees no bound views yet; this call
        // triggers onViewChanged through the override below.
        setContentView(R.layout.floor_detail_layout);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload attaches the view first and only then notifies, so findViewById in
     * onViewChanged sees the new layout; calling it again rebinds the fields and runs afterViews
     * again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    /**
     * Returns a builder whose context is used both to build the intent and to start it.
     */
    public static SocializeFloorDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new SocializeFloorDetailActivity_ .IntentBuilder_(context);
    }

    /**
     * The builder keeps the fragment so a result returns to the fragment rather than to its host
     * activity.
     */
    public static SocializeFloorDetailActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new SocializeFloorDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Below SDK level 5 the back key is routed to onBackPressed here, only when the repeat
        // count is 0, so holding the key fires it once; the event still goes to super in every
        // case.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (SdkVersionHelper.getSdkInt() < 5)) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fields are looked up by id in the current layout; a missing id leaves a field null and a
     * widget of another type throws ClassCastException. afterViews runs last so it can use every
     * field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        commentListView = ((ListView) hasViews.findViewById(R.id.commentListview));
        selectedImage = ((SimpleDraweeView) hasViews.findViewById(R.id.selected_image));
        commentInput = ((InputEditText) hasViews.findViewById(R.id.addCommentEdit));
        addCommentButton = ((Button) hasViews.findViewById(R.id.addComment));
        emotionView = ((EmotionSelectView) hasViews.findViewById(R.id.emotionView));
        insertTopicImage = ((ImageView) hasViews.findViewById(R.id.insertTopicImg));
        deleteImageView = hasViews.findViewById(R.id.deleteImageView);
        faceSwitchView = ((ImageView) hasViews.findViewById(R.id.faceSwitchView));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        selectImageViews = ((ViewGroup) hasViews.findViewById(R.id.selectImageViews));
        panelRoot = ((KPSwitchPanelLinearLayout) hasViews.findViewById(R.id.panel_root));
        afterViews();
    }

    /**
     * Returns at once; the superclass handler runs later on the main thread with the captured
     * result.
     */
    @Override
    public void afterGetFloorComment(final FloorItemRes result) {
        handler.post(
            new Runnable() {


                @Override
                public void run() {
                    SocializeFloorDetailActivity_.super.afterGetFloorComment(result);
                }

            }
        );
    }

    /**
     * Same hand-off as above, so the superclass can touch views after a comment is posted.
     */
    @Override
    public void afterAddFloorComment(final PostCommentRes ret) {
        handler.post(
            new Runnable() {


                @Override
                public void run() {
                    SocializeFloorDetailActivity_.super.afterAddFloorComment(ret);
                }

            }
        );
    }

    /**
     * Both the result and the deleted item are captured and passed unchanged to the superclass on
     * the main thread.
     */
    @Override
    public void afterDeleteComment(final BaseResModel result, final CmtFloorItem comment) {
        handler.post(
            new Runnable() {


                @Override
                public void run() {
                    SocializeFloorDetailActivity_.super.afterDeleteComment(result, comment);
                }

            }
        );
    }

    /**
     * The isLike flag travels with the result so the superclass knows which action completed.
     */
    @Override
    public void afterPostLikeOrUnlike(final TopicLikeRes result, final boolean isLike) {
        handler.post(
            new Runnable() {


                @Override
                public void run() {
                    SocializeFloorDetailActivity_.super.afterPostLikeOrUnlike(result, isLike);
                }

            }
        );
    }

    /**
     * The superclass work runs on a BackgroundExecutor thread and this call returns immediately;
     * any Throwable goes to the default uncaught exception handler with the worker thread.
     */
    @Override
    public void addFloorComment() {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "") {


                @Override
                public void execute() {
                    try {
                        SocializeFloorDetailActivity_.super.addFloorComment();
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
        );
    }

    /**
     * Same background pattern; the three arguments are captured as final for the task.
     */
    @Override
    public void postLikeOrUnLikeInBg(final boolean isLike, final String commentId, final String targetType) {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "") {


                @Override
                public void execute() {
                    try {
                        SocializeFloorDetailActivity_.super.postLikeOrUnLikeInBg(isLike, commentId, targetType);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
        );
    }

    /**
     * Same background pattern with no arguments; its completion is expected to arrive through
     * afterGetFloorComment on the main thread.
     */
    @Override
    public void getFloorCommentDetail() {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "") {


                @Override
                public void execute() {
                    try {
                        SocializeFloorDetailActivity_.super.getFloorCommentDetail();
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
        );
    }

    /**
     * Runs the superclass deletion off the UI thread with the captured item.
     */
    @Override
    public void deleteComment(final CmtFloorItem item) {
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "") {


                @Override
                public void execute() {
                    try {
                        SocializeFloorDetailActivity_.super.deleteComment(item);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
        );
    }

    /**
     * Fluent builder for the intent; fragment stays null when the builder is created from a
     * Context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SocializeFloorDetailActivity_ .IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, SocializeFloorDetailActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SocializeFloorDetailActivity_.class);
            this.fragment = fragment;
        }

        /**
         * A fragment starts the activity itself so that the fragment receives the result. An
         * Activity context goes through ActivityCompat with any stored options. Any other context
         * uses plain startActivity, which ignores requestCode and returns no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
