/*
 * Subclass of ActStoreListActivity that carries out its annotations. onCreate routes view-change
 * events to this object and sets the layout; each setContentView overload then fires
 * onViewChanged, which looks up the title bar and list and calls afterViews. The getStoreList and
 * afterGetStoreList overrides move the superclass bodies onto a background executor and the main
 * thread. IntentBuilder_ builds the Intent that opens this class and starts it from a context or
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

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.life.res.LifeCircleRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActStoreListActivity_ extends ActStoreListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one, so the static
        // registration below lands in viewChangedNotifier_; the previous notifier is put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, which still works because the setContentView
        // overrides notify the field directly.
        setContentView(R.layout.act_store_list_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every call re-runs onViewChanged, so a later setContentView would bind the views again
        // and repeat afterViews, creating new services and a new adapter.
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

    public static ActStoreListActivity_.IntentBuilder_ intent(Context context) {
        return new ActStoreListActivity_.IntentBuilder_(context);
    }

    public static ActStoreListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ActStoreListActivity_.IntentBuilder_(fragment);
    }

    public static ActStoreListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ActStoreListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        storeListView = ((PullToRefreshRecyclerView) hasViews.findViewById(R.id.actListView));
        afterViews();
    }

    @Override
    protected void afterGetStoreList(final boolean loadMore, final LifeCircleRes res) {
        // Queues the superclass body on the main thread with no delay, so code on the background
        // thread never touches views itself.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActStoreListActivity_.super.afterGetStoreList(loadMore, res);
            }
        }, 0);
    }

    @Override
    protected void getStoreList(final boolean loadMore, final int pageNo, final int storeType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // The qualified super call runs the original body rather than this override,
                    // so the task does not re-post itself.
                    ActStoreListActivity_.super.getStoreList(loadMore, pageNo, storeType);
                } catch (Throwable e) {
                    // Any Throwable ends at the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds at most one fragment; startForResult launches through whichever one is set, falling
     * back to the context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActStoreListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ActStoreListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Fragment constructors use the fragment's host activity as the context, so the
            // fragment must already be attached.
            super(fragment.getActivity(), ActStoreListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActStoreListActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The options overload is used only from Jelly Bean on; earlier releases
                        // drop lastOptions.
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot get a result back, so
                        // requestCode is dropped and the Intent is started plainly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
