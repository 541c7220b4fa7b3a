/*
 * Subclass of ActDetailActivity that finds the screen's views, moves selected base-class calls
 * onto the right thread, and builds the intents that open this screen. onCreate makes this
 * instance's notifier current while the base onCreate runs, then restores the old one and sets the
 * layout. Each setContentView overload notifies the registered listener, and onViewChanged then
 * fills the inherited view fields before calling afterViews. The after*, update* and process*
 * overrides hand the base call to the UI thread through UiThreadExecutor, while the request-style
 * overrides run the base call through BackgroundExecutor. IntentBuilder_ launches the activity
 * from a Context, a framework Fragment or a support Fragment.
 */
package com.zaltetia.mobile.ui.activity;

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
import com.zaltetia.mobile.biz.act.res.vote.VoteData;
import com.zaltetia.mobile.biz.act.res.vote.VoteRes;
import com.zaltetia.mobile.biz.walfare.WelfareData;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.ActDetailRes;
import com.zaltetia.mobile.model.res.act.like.ActLikeRes;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
import com.zaltetia.mobile.model.res.comment.CommentItemInfo;
import com.zaltetia.mobile.widget.EmotionSelectView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;
import com.zaltetia.mobile.widget.view.TabButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActDetailActivity_
  extends ActDetailActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it collects the listener that init_ registers, so only this
     * activity's setContentView calls reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier and returns the one it
        // replaced, so it can be restored afterwards; registration in init_ goes to whichever
        // notifier is current, which is why the swap has to come first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The view fields are still unassigned here, because the layout is only set after this
        // call returns.
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so later registrations by other objects are not captured
        // by this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Calls the override below, which triggers onViewChanged and afterViews, so afterViews
        // runs only after the base onCreate has finished.
        setContentView(R.layout.act_detail_layout);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity as the listener on the notifier made current in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged on this activity once the layout is in place, so the view fields are
        // looked up again on every content change.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same notification as the resource-id overload, so a layout passed as a View also fills
        // the fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        // Same notification path for a View set without layout params.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for starting this screen; the returned builder carries the intent and options
     * until a start method is called.
     */
    public static ActDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ActDetailActivity_.IntentBuilder_(context);
    }

    /**
     * The framework Fragment is kept so a result is delivered back to that fragment instead of
     * only to its activity.
     */
    public static ActDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ActDetailActivity_.IntentBuilder_(fragment);
    }

    /**
     * The support Fragment is kept for the same reason and takes precedence when the activity is
     * started for a result.
     */
    public static ActDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActDetailActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Each findViewById returns null when the id is absent from the current layout, and a cast
     * fails with ClassCastException if the view there has a different type.
     */
    public void onViewChanged(HasViews hasViews) {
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
        // Kept as a plain View with no cast, so any view type with this id is accepted.
        deleteImageView = hasViews.findViewById(R.id.deleteImageView);
        actBottomFlipper = ((ViewFlipper) hasViews.findViewById(R.id.actBottomFlipper));
        postCommentButton = ((TabButton) hasViews.findViewById(R.id.postCommentView));
        payButton = ((TextView) hasViews.findViewById(R.id.payButton));
        shareButton = ((TabButton) hasViews.findViewById(R.id.shareView));
        pageCloseButton = ((ImageView) hasViews.findViewById(R.id.pageCloseView));
        // Runs last so that afterViews sees every field above already assigned.
        afterViews();
    }

    protected void afterReport(final BaseResModel res) {
        // Hands the base call to the UI thread with zero delay, so callers on a background thread
        // can use it to update views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super form is needed inside the anonymous Runnable: a plain call
                // to afterReport would reach this override again and hand itself off without end.
                ActDetailActivity_.super.afterReport(res);
            }
        }
        , 0);
    }

    /**
     * All four arguments, including the TextView, are captured unchanged and passed to the base
     * method on the UI thread.
     */
    protected void afterGetComments(final CommentRes data, final boolean asc, final boolean isForceLoading, final TextView view) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActDetailActivity_.super.afterGetComments(data, asc, isForceLoading, view);
            }
        }
        , 0);
    }

    /**
     * The deleted comment item is passed along with the response so the base method can act on
     * that specific entry.
     */
    protected void afterDeleteComment(final BaseResModel res, final CommentItemInfo commentItemInfo) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActDetailActivity_.super.afterDeleteComment(res, commentItemInfo);
            }
        }
        , 0);
    }

    /**
     * Same UI-thread hand-off for the result of posting a comment.
     */
    protected void afterPostComment(final PostCommentRes res) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActDetailActivity_.super.afterPostComment(res);
            }
        }
        , 0);
    }

    /**
     * Same UI-thread hand-off for the loaded detail response.
     */
    protected void afterGetDetailInfo(final ActDetailRes res) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActDetailActivity_.super.afterGetDetailInfo(res);
            }
        }
        , 0);
    }

    /**
     * Same UI-thread hand-off for the vote response.
     */
    protected void afterPostActVote(final VoteRes res) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActDetailActivity_.super.afterPostActVote(res);
            }
        }
        , 0);
    }

    /**
     * Vote data reaches the base method on the UI thread, where view changes are allowed.
     */
    protected void updateVoteGroup(final VoteData info) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActDetailActivity_.super.updateVoteGroup(info);
            }
        }
        , 0);
    }

    /**
     * Same UI-thread hand-off for the welfare code result.
     */
    protected void afterGetWelfareCode(final WelfareData welfareData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActDetailActivity_.super.afterGetWelfareCode(welfareData);
            }
        }
        , 0);
    }

    /**
     * Same UI-thread hand-off for the result of deleting the act.
     */
    protected void afterDeleteAct(final BaseResModel res) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActDetailActivity_.super.afterDeleteAct(res);
            }
        }
        , 0);
    }

    /**
     * Same UI-thread hand-off for the result of reporting the act.
     */
    protected void afterReportAct(final BaseResModel res) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActDetailActivity_.super.afterReportAct(res);
            }
        }
        , 0);
    }

    /**
     * The like flag travels with the response so the base method knows which action the result
     * belongs to.
     */
    protected void processPostLikeResult(final ActLikeRes res, final boolean isLike) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActDetailActivity_.super.processPostLikeResult(res, isLike);
            }
        }
        , 0);
    }

    protected void blockUser(final String userId) {
        // Runs the base method off the UI thread through BackgroundExecutor, so a blocking request
        // does not stall the screen.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // Qualified super is needed for the same reason as in the UI-thread wrappers;
                    // a plain call would loop back into this override.
                    ActDetailActivity_.super.blockUser(userId);
                } catch (Throwable exception) {
                    // Any Throwable from the base method is passed to the default
                    // uncaught-exception handler with the worker thread, so it is reported like a
                    // crash instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    /**
     * The comment id and reason are captured and passed unchanged to the base method on a
     * background thread.
     */
    protected void reportToServer(final String cmtId, final String reason) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActDetailActivity_.super.reportToServer(cmtId, reason);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    /**
     * The paging arguments and the TextView are forwarded to the base method on a background
     * thread; asc and isForceLoading match the arguments that afterGetComments accepts on the UI
     * thread.
     */
    protected void updateCurrentCommentItemInfo(final String commentForId, final String lastCommentId, final boolean asc, final boolean isForceLoading, final TextView view) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActDetailActivity_.super.updateCurrentCommentItemInfo(commentForId, lastCommentId, asc, isForceLoading, view);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    /**
     * Background counterpart of afterDeleteComment, taking the same CommentItemInfo.
     */
    protected void deleteComment(final CommentItemInfo commentItem) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActDetailActivity_.super.deleteComment(commentItem);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    /**
     * Runs the base detail request on a background thread.
     */
    protected void getActDetailInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActDetailActivity_.super.getActDetailInfo();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    /**
     * The option id string is passed unchanged to the base vote request on a background thread.
     */
    protected void postActVote(final String opids) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActDetailActivity_.super.postActVote(opids);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    /**
     * Background counterpart of afterGetWelfareCode.
     */
    protected void getWelfareCode(final String welfareId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActDetailActivity_.super.getWelfareCode(welfareId);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    /**
     * Background counterpart of afterDeleteAct.
     */
    protected void deleteAct() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActDetailActivity_.super.deleteAct();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    /**
     * Background counterpart of afterReportAct, carrying the reason text.
     */
    protected void reportAct(final String reason) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActDetailActivity_.super.reportAct(reason);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    /**
     * Background counterpart of afterPostComment; it takes no arguments, so the base method reads
     * whatever state it needs itself.
     */
    protected void addCommentForAct() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActDetailActivity_.super.addCommentForAct();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    /**
     * Background counterpart of processPostLikeResult, carrying the like flag and the two ids.
     */
    protected void postLike(final boolean isLike, final String sourceid, final String userid) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActDetailActivity_.super.postLike(isLike, sourceid, userid);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        }
        );
    }

    /**
     * Builder that targets ActDetailActivity_ and adds result-aware starting from fragments.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActDetailActivity_.IntentBuilder_>
    {

        /**
         * Set only by the support-fragment constructor; when present, it receives the activity
         * result.
         */
        private android.support.v4.app.Fragment supportFragment;
        /**
         * Set only by the framework-fragment constructor; it is used only when no support fragment
         * is set.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, ActDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the builder's context.
            super(fragment.getActivity(), ActDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActDetailActivity_.class);
            supportFragment = fragment;
        }

        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then framework fragment, then the plain context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The Fragment overload that takes an options Bundle exists only from Jelly
                    // Bean on; older devices start without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity can receive a result, so any other Context just starts the
                    // screen and requestCode is not used.
                    if (context instanceof Activity) {
                        // ActivityCompat accepts the options on every API level and drops them
                        // where the platform cannot use them.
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
            // The returned starter is built from the context alone, whichever of the three launch
            // paths was taken.
            return new PostActivityStarter(context);
        }

    }

}
