/*
 * Sets up the social detail screen: it binds the layout's views into the parent's fields and moves
 * the parent's calls onto the proper threads. During onCreate this activity registers as listener
 * of a private notifier. Each setContentView override fires that notifier, which runs
 * onViewChanged to look up every view and then call afterViews. The after... callbacks are posted
 * to a main-thread handler, while the other overridden methods run their parent versions inside
 * BackgroundExecutor tasks. A nested builder makes the Intent that opens this screen from a
 * Context or a Fragment.
 */
package com.zaltetia.mobile.ui.friends;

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
import com.zaltetia.mobile.biz.order.res.SubmitOrderRes;
import com.zaltetia.mobile.biz.socialize.res.SocializeDetailRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.bbs.comment.CommentRes;
import com.zaltetia.mobile.model.res.bbs.comment.PostCommentRes;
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

public final class SocializeDetailActivity_
        extends SocializeDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as its listener once init_ has run; only the setContentView overrides
     * below fire it, so views are looked up each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main Looper, so any Runnable posted through it runs on the UI thread whichever
     * thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the private notifier the current one, so the registration in init_ attaches this
        // activity to it rather than to whatever notifier was current before; the previous one is
        // put back once the parent's onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires the private field directly, so restoring the old notifier first does no harm.
        // Unless the parent's onCreate sets content itself, it runs before any view field is bound
        // and must not read them.
        setContentView(R.layout.socialize_detail_layout);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier made current in onCreate, which is why init_ must run
        // between the two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The parent call comes first so the new views exist before onViewChanged looks them up;
        // the same order holds in the two overloads below.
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
     * Entry point for opening this screen from any Context; returns a builder, and nothing starts
     * until one of its start methods is called.
     */
    public static SocializeDetailActivity_.IntentBuilder_ intent(Context context) {
        return new SocializeDetailActivity_.IntentBuilder_(context);
    }

    /**
     * Entry point from a Fragment, so that a result can be delivered back to that fragment.
     */
    public static SocializeDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SocializeDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed only exists from SDK level 5, so on older platforms the first press of the
        // back key is routed to it here; a held key, with repeat count above 0, does not call it
        // again.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& (SdkVersionHelper.getSdkInt()< 5)&& (event.getRepeatCount()== 0)) {
            onBackPressed();
        }
        // The key event is still passed to the parent, even after onBackPressed has run.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the type the parent's field expects; an ID missing from the
        // layout leaves that field null, and a view of another type fails the cast.
        selectImageViews = (ViewGroup) hasViews.findViewById(R.id.selectImageViews);
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        addCommentEdit = ((InputEditText) hasViews.findViewById(R.id.addCommentEdit));
        addCommentButton = ((TextView) hasViews.findViewById(R.id.addComment));
        insertTopicImg = ((ImageView) hasViews.findViewById(R.id.insertTopicImg));
        deleteImageView = hasViews.findViewById(R.id.deleteImageView);
        selectedImage = ((SimpleDraweeView) hasViews.findViewById(R.id.selected_image));
        faceSwitchView = ((ImageView) hasViews.findViewById(R.id.faceSwitchView));
        emotionView = ((EmotionSelectView) hasViews.findViewById(R.id.emotionView));
        actBottomFlipper = ((ViewFlipper) hasViews.findViewById(R.id.actBottomFlipper));
        commentListView = ((PullToRefreshListView) hasViews.findViewById(R.id.commentListview));
        panelRoot = ((KPSwitchPanelLinearLayout) hasViews.findViewById(R.id.panel_root));
        commentView = ((TextView) hasViews.findViewById(R.id.showCommentView));
        contactView = ((TextView) hasViews.findViewById(R.id.showContactView));
        shareButton = ((BWTabButton) hasViews.findViewById(R.id.shareView));
        // Called only after every field above is set, so afterViews can use all of them.
        afterViews();
    }

    @Override
    public void afterReport(final BaseResModel res) {
        // Returns at once and the parent's version runs later, in queue order on the UI thread;
        // the same holds for every after... override below, so callers must not expect its effects
        // on return.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SocializeDetailActivity_.super.afterReport(res);
            }
        });
    }

    @Override
    public void afterGetComments(final CommentRes res, final boolean append, final boolean pushdown, final TextView commentCount) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SocializeDetailActivity_.super.afterGetComments(res, append, pushdown, commentCount);
            }
        });
    }

    @Override
    public void afterDeleteComment(final BaseResModel res, final CommentItemInfo model) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SocializeDetailActivity_.super.afterDeleteComment(res, model);
            }
        });
    }

    @Override
    public void afterPostComment(final PostCommentRes res) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SocializeDetailActivity_.super.afterPostComment(res);
            }
        });
    }

    @Override
    public void afterGetContactInfo(final SubmitOrderRes res) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SocializeDetailActivity_.super.afterGetContactInfo(res);
            }
        });
    }

    @Override
    public void afterGetDetail(final SocializeDetailRes res) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                SocializeDetailActivity_.super.afterGetDetail(res);
            }
        });
    }

    @Override
    public void updateCurrentCommentItemInfo(final String topicId, final String commentId, final boolean isLike, final boolean pullUp, final TextView txt) {
        // The parent's version runs on a background thread and this call returns at once, so
        // callers cannot see whether it succeeded; the same pattern is repeated for each method
        // down to reportDetailInfo.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocializeDetailActivity_.super.updateCurrentCommentItemInfo(topicId, commentId, isLike, pullUp, txt);
                } catch (Throwable e) {
                    // Any failure, errors included, is handed to the thread's default
                    // uncaught-exception handler, so it takes the same path as any uncaught
                    // throwable on that thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void reportToServer(final String topicId, final String commentId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocializeDetailActivity_.super.reportToServer(topicId, commentId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void blockUser(final String userId) {
        // The userId is captured as a final local, so the task uses the value given at call time
        // even if the caller's variable changes later.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocializeDetailActivity_.super.blockUser(userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getContactInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocializeDetailActivity_.super.getContactInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void addCommentForCurrentList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocializeDetailActivity_.super.addCommentForCurrentList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteComment(final CommentItemInfo model) {
        // The task holds the same CommentItemInfo object, not a snapshot of it, so changes the
        // caller makes to it before the task runs are seen by the parent's deleteComment.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocializeDetailActivity_.super.deleteComment(model);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void updateCurrentSocialDetail(final String topicId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocializeDetailActivity_.super.updateCurrentSocialDetail(topicId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void reportDetailInfo(final String videoUrl) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SocializeDetailActivity_.super.reportDetailInfo(videoUrl);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent for this activity; the parent builder holds the context, the intent and
     * any options set with it, which startForResult uses below.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<SocializeDetailActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SocializeDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes its Context from the fragment's activity, so the fragment must already be
            // attached when this builder is made.
            super(fragment.getActivity(), SocializeDetailActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the request goes through it, so the result returns to that fragment
            // and not to its activity.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if ((context instanceof Activity)) {
                    // For an Activity context, the request code and any options kept in
                    // lastOptions are passed through ActivityCompat.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the request
                    // code is dropped and the screen is simply started.
                    context.startActivity(intent);
                }
            }
            // Returned so the caller can chain further calls on the starting context, such as a
            // transition.
            return new PostActivityStarter(context);
        }

    }

}
