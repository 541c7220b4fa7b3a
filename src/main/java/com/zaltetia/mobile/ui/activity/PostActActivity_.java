/*
 * Subclass of PostActActivity that inflates the post layout, binds its views to the inherited
 * fields and moves two inherited methods onto other threads. In onCreate it registers itself with
 * its own view-change notifier, runs the base onCreate, then sets the layout. Each setContentView
 * overload fires the notifier, which calls onViewChanged to look up every view by id and then run
 * afterViews. postActivity is sent to a background executor and afterPostActivity is posted to the
 * UI thread, so the base post runs off the UI thread and its follow-up runs on it. The static
 * intent methods return a builder that starts this subclass from a context or from either kind of
 * fragment.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.act.post.PostActRes;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;
import com.zaltetia.mobile.widget.input.NLineInputView;
import com.zaltetia.mobile.widget.view.TableInputView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostActActivity_
    extends PostActActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; the setContentView overrides fire it so that onViewChanged
     * binds the views after each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while the base onCreate runs, keeping the
        // previous one so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must come while the own notifier is current and before the layout is set,
        // so this activity is listening when setContentView fires it.
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, so the swap stays local to this
        // onCreate.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires the notifier through the overridden setContentView, which binds the
        // fields and runs afterViews, so the views are ready by the end of onCreate.
        setContentView(R.layout.post_act_layout);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later call to any setContentView overload binds all fields again and runs afterViews
        // again.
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
     * The builder targets this subclass, not PostActActivity, so the binding and thread handling
     * here take effect.
     */
    public static PostActActivity_.IntentBuilder_ intent(Context context) {
        return new PostActActivity_.IntentBuilder_(context);
    }

    public static PostActActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PostActActivity_.IntentBuilder_(fragment);
    }

    public static PostActActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PostActActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup uses an id from the inflated layout; a view missing from it leaves its field
        // null, and the cast must match the view's real type.
        actTypeView = ((TableView) hasViews.findViewById(R.id.actType));
        subjectInput = ((InputEditText) hasViews.findViewById(R.id.actSubject));
        startTimeView = ((TableView) hasViews.findViewById(R.id.actStartTime));
        endTimeView = ((TableView) hasViews.findViewById(R.id.actEndTime));
        addressInput = ((TableInputView) hasViews.findViewById(R.id.actAddress));
        peopleCountView = ((TableView) hasViews.findViewById(R.id.actPeopleCount));
        descriptionInput = ((NLineInputView) hasViews.findViewById(R.id.actDescET));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        postTipView = ((TextView) hasViews.findViewById(R.id.postActTael));
        extraInfoSwitcher = ((ViewGroup) hasViews.findViewById(R.id.extraInfoSwitcher));
        extraInfoTextView = ((TextView) hasViews.findViewById(R.id.extraTx));
        switchArrowView = ((ImageView) hasViews.findViewById(R.id.switchArrowView));
        extraInfoViews = ((ViewGroup) hasViews.findViewById(R.id.actExInfoViews));
        launchVoteView = ((ViewGroup) hasViews.findViewById(R.id.launchVote));
        voteInfoView = ((ViewGroup) hasViews.findViewById(R.id.voteInfoView));
        voteAddButton = ((RelativeLayout) hasViews.findViewById(R.id.voteAddButton));
        voteItemList = ((ViewGroup) hasViews.findViewById(R.id.voteItemList));
        submitButton = ((Button) hasViews.findViewById(R.id.submitBtn));
        photoView = ((SimpleDraweeView) hasViews.findViewById(R.id.act_photo));
        // Called last so afterViews can rely on every field above being assigned.
        afterViews();
    }

    @Override
    protected void afterPostActivity(final PostActRes res) {
        // Posts the base method to the UI thread with no delay, so callers on any thread can hand
        // it a result that ends in view updates.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PostActActivity_.super.afterPostActivity(res);
            }

        }
        , 0);
    }

    @Override
    protected void postActivity(final String voteItems, final String voteType) {
        // The base post runs on the background executor; this method returns to its caller before
        // the post finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    PostActActivity_.super.postActivity(voteItems, voteType);
                } catch (Throwable e) {
                    // Any Throwable from the base method goes to the default uncaught-exception
                    // handler instead of being lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PostActActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor used;
         * startForResult checks them in this order.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, PostActActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from the fragment's getActivity(), so the fragment should be
            // attached when the builder is made.
            super(fragment.getActivity(), PostActActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PostActActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses who starts the activity and so receives the result: support fragment first,
            // then platform fragment, then the context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overload that takes an options bundle exists only from Jelly Bean on;
                    // older versions start without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped and a plain start is made.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the context, even when a fragment did the starting.
            return new PostActivityStarter(context);
        }

    }

}
