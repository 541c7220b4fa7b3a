/*
 * Wires DramaFloorDetailActivity to AndroidAnnotations at runtime: it inflates
 * floor_detail_layout, binds the view fields once the content view is set, and splits the hooks
 * between threads. The network hooks addFloorComment, getFloorCommentDetail, postLikeOrUnLikeInBg
 * and deleteComment hand the parent's method to BackgroundExecutor. The after-callbacks are posted
 * to a main-looper Handler, so the parent's UI code runs on the main thread. Control goes from
 * setContentView to onViewChanged and afterViews, then to a background hook, then to a main-thread
 * callback. IntentBuilder_ builds the Intent that opens this class from a Context or a support
 * Fragment.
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

public final class DramaFloorDetailActivity_
    extends DramaFloorDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity as listener during onCreate and is fired by each setContentView
     * overload.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every after-callback runs on the UI thread no matter which
     * thread calls it.
     */
    private Handler uiHandler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while super.onCreate runs, so listeners
        // registered in that window go to this activity's notifier; the previous one is restored
        // right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers notifyViewChanged, which leads to onViewChanged and so to
        // afterViews; the view fields are null until this line.
        setContentView(R.layout.floor_detail_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static DramaFloorDetailActivity_.IntentBuilder_ intent(Context context) {
        return new DramaFloorDetailActivity_.IntentBuilder_(context);
    }

    public static DramaFloorDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DramaFloorDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5, a first, non-repeated BACK press also calls onBackPressed before the
        // normal key handling runs.
        if (((SdkVersionHelper.getSdkInt())<(5))&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the inflated layout; a missing id leaves the field
        // null, and a view of the wrong type throws ClassCastException.
        commentListView = ((ListView) hasViews.findViewById(R.id.commentListview));
        selectImageViews = ((ViewGroup) hasViews.findViewById(R.id.selectImageViews));
        emotionView = ((EmotionSelectView) hasViews.findViewById(R.id.emotionView));
        deleteImageView = hasViews.findViewById(R.id.deleteImageView);
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        insertTopicImage = ((ImageView) hasViews.findViewById(R.id.insertTopicImg));
        commentInput = ((InputEditText) hasViews.findViewById(R.id.addCommentEdit));
        selectedImage = ((SimpleDraweeView) hasViews.findViewById(R.id.selected_image));
        faceSwitchView = ((ImageView) hasViews.findViewById(R.id.faceSwitchView));
        addCommentButton = ((Button) hasViews.findViewById(R.id.addComment));
        panelRoot = ((KPSwitchPanelLinearLayout) hasViews.findViewById(R.id.panel_root));
        // Runs only after all fields above are set, so the subclass can build its service and the
        // parent can use the views.
        afterViews();
    }

    @Override
    public void afterAddFloorComment(final PostCommentRes res) {
        // The result is captured in a final local and delivered later on the main thread; this
        // method returns at once, before the parent's code runs.
        uiHandler_.post(new Runnable() {


            public void run() {
                DramaFloorDetailActivity_.super.afterAddFloorComment(res);
            }
        }
        );
    }

    @Override
    public void afterGetFloorComment(final FloorItemRes res) {
        uiHandler_.post(new Runnable() {


            public void run() {
                DramaFloorDetailActivity_.super.afterGetFloorComment(res);
            }
        }
        );
    }

    @Override
    public void afterDeleteComment(final BaseResModel res, final CmtFloorItem floorCmt) {
        uiHandler_.post(new Runnable() {


            public void run() {
                DramaFloorDetailActivity_.super.afterDeleteComment(res, floorCmt);
            }
        }
        );
    }

    @Override
    public void afterPostLikeOrUnlike(final TopicLikeRes res, final boolean unlike) {
        uiHandler_.post(new Runnable() {


            public void run() {
                DramaFloorDetailActivity_.super.afterPostLikeOrUnlike(res, unlike);
            }
        }
        );
    }

    @Override
    public void addFloorComment() {
        // The network call runs on BackgroundExecutor. Any Throwable goes to the default
        // uncaught-exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    DramaFloorDetailActivity_.super.addFloorComment();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void getFloorCommentDetail() {
        // The parent's getFloorCommentDetail runs on a BackgroundExecutor thread; anything it
        // hands to afterGetFloorComment is re-posted to the main thread by the override above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    DramaFloorDetailActivity_.super.getFloorCommentDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void postLikeOrUnLikeInBg(final boolean unlike, final String likeTargetId, final String likeTargetType) {
        // The parameters are final so the task can capture them; the like or unlike request goes
        // out on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    DramaFloorDetailActivity_.super.postLikeOrUnLikeInBg(unlike, likeTargetId, likeTargetType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void deleteComment(final CmtFloorItem floorCmt) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    // The outer task only queues this inner task, and the inner one calls the
                    // parent deleteComment, so the delete runs in a second executor task rather
                    // than the first.
                    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                        public void execute() {
                            try {
                                DramaFloorDetailActivity_.super.deleteComment(floorCmt);
                            } catch (Throwable e) {
                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                            }
                        }
                    }
                    );
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DramaFloorDetailActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when non-null, startForResult routes the result to
         * the fragment.
         */
        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, DramaFloorDetailActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The Intent uses the fragment's host activity as its Context.
            super(fragment.getActivity(), DramaFloorDetailActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch path is chosen in order: the fragment, then an Activity context with
            // lastOptions, then plain startActivity. In the last case requestCode is dropped, so
            // no result comes back, for example when the builder was made from an application
            // Context.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
