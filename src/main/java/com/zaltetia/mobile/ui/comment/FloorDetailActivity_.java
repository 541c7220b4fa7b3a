/*
 * Subclass of FloorDetailActivity that binds the floor-detail layout's views into the parent's
 * fields and moves the parent's work and callbacks onto suitable threads. onCreate makes this
 * instance's view-change notifier current while the superclass runs, restores the previous one,
 * then sets the layout. Each setContentView override fires the notifier, which calls onViewChanged
 * to look up the views and then afterViews. Methods that load, post, like or delete run their
 * superclass bodies on BackgroundExecutor, and the after... callbacks run theirs on the main
 * thread through UiThreadExecutor. IntentBuilder_ builds the intent that starts this screen from a
 * context or from either kind of fragment.
 */
package com.zaltetia.mobile.ui.comment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FloorDetailActivity_
    extends FloorDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; setContentView uses it to tell listeners registered during
     * onCreate that the views can now be looked up.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the static registration in init_ attaches this activity
        // to it and not to another component's notifier; the previous notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored; the setContentView override then
        // triggers onViewChanged, so the view fields stay null until this call.
        setContentView(R.layout.floor_detail_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView variant notifies only after the superclass has installed the views, so
     * the findViewById calls in onViewChanged can find them.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
     * Launch entry points; the builder targets FloorDetailActivity_ rather than the parent class,
     * so the view binding and threading defined here take effect.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Fills the parent's view fields from ids in floor_detail_layout, then calls afterViews, which
     * can rely on these fields being assigned; an id absent from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        commentListView = ((ListView) hasViews.findViewById(R.id.commentListview));
        commentInput = ((InputEditText) hasViews.findViewById(R.id.addCommentEdit));
        addCommentButton = ((Button) hasViews.findViewById(R.id.addComment));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        emotionView = ((EmotionSelectView) hasViews.findViewById(R.id.emotionView));
        faceSwitchView = ((ImageView) hasViews.findViewById(R.id.faceSwitchView));
        panelRoot = ((KPSwitchPanelLinearLayout) hasViews.findViewById(R.id.panel_root));
        insertTopicImage = ((ImageView) hasViews.findViewById(R.id.insertTopicImg));
        selectImageViews = ((ViewGroup) hasViews.findViewById(R.id.selectImageViews));
        selectedImage = ((SimpleDraweeView) hasViews.findViewById(R.id.selected_image));
        deleteImageView = hasViews.findViewById(R.id.deleteImageView);
        afterViews();
    }

    /**
     * Each UI callback posts its superclass body to the main thread with zero delay and an empty
     * id, so the body may run after this method has returned rather than inline.
     */
    @Override
    protected void afterDeleteComment(final BaseResModel result, final CmtFloorItem item) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FloorDetailActivity_ .super.afterDeleteComment(result, item);
            }

        }
        , 0L);
    }

    @Override
    protected void afterGetFloorComment(final FloorItemRes res) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FloorDetailActivity_ .super.afterGetFloorComment(res);
            }

        }
        , 0L);
    }

    @Override
    protected void afterPostLikeOrUnlike(final TopicLikeRes response, final boolean unlike) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FloorDetailActivity_ .super.afterPostLikeOrUnlike(response, unlike);
            }

        }
        , 0L);
    }

    @Override
    protected void afterAddFloorComment(final PostCommentRes result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FloorDetailActivity_ .super.afterAddFloorComment(result);
            }

        }
        , 0L);
    }

    /**
     * Each background method runs its superclass body on BackgroundExecutor and returns at once;
     * any Throwable is passed to the default uncaught-exception handler instead of dying silently
     * on the worker thread.
     */
    @Override
    protected void deleteComment(final CmtFloorItem item) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FloorDetailActivity_ .super.deleteComment(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Returns immediately; the caller receives nothing from this call and must not expect the
     * floor data to be loaded when it returns.
     */
    @Override
    protected void getFloorCommentDetail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FloorDetailActivity_ .super.getFloorCommentDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void postLikeOrUnLikeInBg(final boolean unlike, final String subjectId, final String commentId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FloorDetailActivity_ .super.postLikeOrUnLikeInBg(unlike, subjectId, commentId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void addFloorComment() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FloorDetailActivity_ .super.addFloorComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent and remembers at most one fragment, since each constructor sets
     * only one of the two fields, so startForResult can route the result to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FloorDetailActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, FloorDetailActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached to
            // an activity when the builder is created.
            super(fragment.getActivity(), FloorDetailActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FloorDetailActivity_ .class);
            supportFragment = fragment;
        }

        /**
         * Chooses the launcher in priority order: support fragment, framework fragment, Activity
         * context, then plain context. lastOptions is passed only where the call accepts it; the
         * framework fragment and plain context need Jelly Bean or later. From a non-Activity
         * context startActivity is used, so requestCode is ignored and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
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
            // The returned starter wraps the builder's context whichever path launched the screen.
            return new PostActivityStarter(context);
        }

    }

}
