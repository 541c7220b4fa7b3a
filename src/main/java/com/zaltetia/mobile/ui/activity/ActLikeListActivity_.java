/*
 * Adds view binding and thread switching to ActLikeListActivity through the AndroidAnnotations
 * runtime. onCreate makes this instance's OnViewChangedNotifier the current one while it registers
 * itself and runs the parent onCreate, restores the previous notifier, then inflates
 * act_like_list_layout. Each setContentView overload then fires onViewChanged, which looks up
 * titleBar and listView and calls afterViews. loadActList runs the parent body on a background
 * executor, and afterLoadActList runs the parent body on the main thread, so list results loaded
 * off the main thread reach the views there. The static intent factories return an IntentBuilder_
 * that starts this activity from a Context, a framework Fragment or a support Fragment.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActLikeListActivity_
    extends ActLikeListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. registerOnViewChangedListener adds to whichever notifier is current,
     * which is why onCreate makes this one current before registering.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, kept here so it can be put
        // back once this activity's registrations are done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent onCreate also runs while this notifier is current, so any listener it
        // registers is notified by this activity's setContentView too.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged, so titleBar and listView are null until
        // this line has run.
        setContentView(R.layout.act_like_list_layout);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers the activity itself, so onViewChanged below is the listener that fills the
        // view fields.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows super.setContentView because the listener's findViewById calls
        // need the inflated hierarchy.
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

    public static ActLikeListActivity_ .IntentBuilder_ intent(Context context) {
        return new ActLikeListActivity_ .IntentBuilder_(context);
    }

    public static ActLikeListActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ActLikeListActivity_ .IntentBuilder_(fragment);
    }

    public static ActLikeListActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActLikeListActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, and the cast fails if the
        // id holds another view type.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        listView = ((PullToRefreshRecyclerView) hasViews.findViewById(R.id.actListView));
        // afterViews runs only after both fields are assigned, so it can use them.
        afterViews();
    }

    @Override
    protected void afterLoadActList(final BoardListRes boardListRes, final boolean isRefresh) {
        // The parent body is posted to the main thread with id "" and no delay, so the calling
        // thread returns at once.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActLikeListActivity_.super.afterLoadActList(boardListRes, isRefresh);
            }
        }
        , 0);
    }

    @Override
    protected void loadActList(final String lastId, final boolean isRefresh) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The parent body runs on an executor thread, so callers of loadActList return
                    // before the load finishes.
                    ActLikeListActivity_.super.loadActList(lastId, isRefresh);
                } catch (Throwable e) {
                    // Any failure is passed to the process's default uncaught-exception handler
                    // instead of ending silently with the worker task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActLikeListActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the matching constructor; both stay null for
         * the Context constructor.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActLikeListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment supplies its host activity as the context, so it must be attached when
            // the builder is made.
            super(fragment.getActivity(), ActLikeListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActLikeListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins, then a framework fragment, then the context, so the result
            // returns to whichever object created the builder.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload exists only from JELLY_BEAN (API 16); on older releases
                    // lastOptions is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A plain Context cannot receive results, so requestCode is dropped and the
                    // activity is just started.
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
            // The returned starter is bound to the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
