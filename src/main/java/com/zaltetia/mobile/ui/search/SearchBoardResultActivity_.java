package com.zaltetia.mobile.ui.search;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.ActPostSupportRes;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.act.ActInfo;
import com.zaltetia.mobile.model.res.act.like.ActLikeRes;
import com.zaltetia.mobile.ui.activity.ActItemView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SearchBoardResultActivity. The bindings and threaded methods are those inherited
 * from CommonActBaseActivity, applied to act_filter_result_layout.
 */
public final class SearchBoardResultActivity_
    extends SearchBoardResultActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_filter_result_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static SearchBoardResultActivity_.IntentBuilder_ intent(Context context) {
        return new SearchBoardResultActivity_.IntentBuilder_(context);
    }

    public static SearchBoardResultActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SearchBoardResultActivity_.IntentBuilder_(fragment);
    }

    public static SearchBoardResultActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SearchBoardResultActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        listView = ((PullToRefreshRecyclerView) hasViews.findViewById(R.id.actListView));
        afterViews();
    }

    @Override
    protected void afterLoadActList(final BoardListRes res, final boolean isRefresh) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchBoardResultActivity_.super.afterLoadActList(res, isRefresh);
            }

        }
        , 0L);
    }

    @Override
    protected void afterGetVerifyStatus(final AuthenticateStatusRes res, final ActInfo actInfo, final Runnable onSuccess, final boolean isTabHome) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchBoardResultActivity_.super.afterGetVerifyStatus(res, actInfo, onSuccess, isTabHome);
            }

        }
        , 0L);
    }

    @Override
    protected void processPostLikeResult(final ActLikeRes res, final ActInfo actInfo, final TextView likeView) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchBoardResultActivity_.super.processPostLikeResult(res, actInfo, likeView);
            }

        }
        , 0L);
    }

    @Override
    protected void processPostActSignResult(final BaseResModel res, final ActInfo actInfo, final TextView signView) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchBoardResultActivity_.super.processPostActSignResult(res, actInfo, signView);
            }

        }
        , 0L);
    }

    @Override
    protected void afterPostActSupport(final ActPostSupportRes res, final ActItemView itemView, final ActInfo actInfo, final int hot, final int isSupport) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SearchBoardResultActivity_.super.afterPostActSupport(res, itemView, actInfo, hot, isSupport);
            }

        }
        , 0L);
    }

    @Override
    protected void loadActList(final String last, final boolean isRefresh) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SearchBoardResultActivity_.super.loadActList(last, isRefresh);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void getVerifyStatus(final String verifyType, final ActInfo actInfo, final Runnable onSuccess, final boolean isTabHome) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SearchBoardResultActivity_.super.getVerifyStatus(verifyType, actInfo, onSuccess, isTabHome);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void postLike(final ActInfo actInfo, final TextView likeView) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SearchBoardResultActivity_.super.postLike(actInfo, likeView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void postActSign(final ActInfo actInfo, final TextView signView) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SearchBoardResultActivity_.super.postActSign(actInfo, signView);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void postActSupport(final ActInfo actInfo, final String type, final ActItemView itemView, final int hot, final int isSupport) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SearchBoardResultActivity_.super.postActSupport(actInfo, type, itemView, hot, isSupport);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchBoardResultActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, SearchBoardResultActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SearchBoardResultActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SearchBoardResultActivity_.class);
            supportFragment = fragment;
        }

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
            return new PostActivityStarter(context);
        }

    }

}
