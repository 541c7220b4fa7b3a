/*
 * Runs CardGoodsListActivity on the AndroidAnnotations runtime. onCreate registers this instance
 * with its notifier and sets card_goods_list_layout; every setContentView variant fires the
 * notifier, whose onViewChanged binds the title bar and list by id and then calls afterViews.
 * loadCardGoodsData is moved onto a background executor and afterLoadCardGoods onto the UI thread,
 * so the parent's fetch runs off the main thread and its result handling on it. IntentBuilder_
 * starts the activity from a context or either fragment type.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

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
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardGoodsListActivity_ extends CardGoodsListActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only super.onCreate sees this notifier as current; the previous one is restored right
        // after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after super.onCreate, is what fires the notifier and so binds
        // views and runs afterViews.
        setContentView(R.layout.card_goods_list_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews uses both fields at once, so each id must be present in the layout.
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        cardGoodsList = ((PullToRefreshRecyclerView) hasViews.findViewById(R.id.cardGoodsList));
        afterViews();
    }

    @Override
    protected void afterLoadCardGoods(final BoardListRes res, final boolean isAdd) {
        // The parent's background load calls afterLoadCardGoods through this override, so its view
        // updates are posted to the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CardGoodsListActivity_.super.afterLoadCardGoods(res, isAdd);
            }
        }, 0L);
    }

    @Override
    protected void loadCardGoodsData(final String lastId, final boolean isAdd) {
        // The task is queued with no delay; the parent's lock-guarded loading flag, not the
        // executor, keeps loads from overlapping.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // The parent's body runs on the worker thread here, so its ServiceException
                    // handling happens there too.
                    CardGoodsListActivity_.super.loadCardGoodsData(lastId, isAdd);
                } catch (Throwable e) {
                    // Anything thrown goes to the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CardGoodsListActivity_.IntentBuilder_> {

        /**
         * Set by whichever constructor is used; startForResult checks the support fragment first.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, CardGoodsListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the launch context, so the fragment must be attached
            // when this runs.
            super(fragment.getActivity(), CardGoodsListActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CardGoodsListActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Start options reach the fragment only on Jelly Bean and later, where that
                    // overload exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat passes the options through where the platform supports
                        // them.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot return a result, so requestCode is ignored
                        // and the intent simply starts.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The starter keeps the launching context for follow-up calls.
            return new PostActivityStarter(context);
        }

    }

}
