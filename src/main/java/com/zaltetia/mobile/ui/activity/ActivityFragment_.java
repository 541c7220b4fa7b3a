/*
 * Extends ActivityFragment with view lookup, widget binding and thread dispatch. In onCreate it
 * registers itself with its own notifier. When onViewCreated runs, that notifier calls
 * onViewChanged, which finds each widget in the content view, stores it in the inherited fields
 * and then calls afterViews. Request methods are moved onto a background executor, and the
 * after-callbacks are reposted to the main looper, so each superclass body runs on the matching
 * thread. A nested Builder creates instances with an arguments bundle attached.
 */
package com.zaltetia.mobile.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.OwnNoticeRes;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.widget.ListViewForScrollView;
import com.zaltetia.mobile.widget.bwview.BWRelativeLayout;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityFragment_ extends ActivityFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; onCreate makes it the current notifier so the registration done in
     * init_ lands here and not on another instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so every Runnable posted through it runs on the UI thread,
     * whichever thread calls the after-methods.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this fragment with onViewChangedNotifier_ rather than
        // whatever notifier was current; the previous one is put back after super.onCreate, so
        // this instance's notifier stays current only for the duration of this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Searches only inside the view kept by onCreateView; before that call or after onDestroyView
     * it returns null, so the lookups in onViewChanged only succeed once the content view exists.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewContainer = super.onCreateView(inflater, container, savedInstanceState);
        this.contentView_ = viewContainer;
        // The superclass view takes precedence; only when it returns null is activity_list_layout
        // inflated here, with attachToRoot false because the framework adds the returned view to
        // the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_list_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById stops returning widgets from a view hierarchy that has been torn
        // down.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * By this point contentView_ is set, so the notifier's call to onViewChanged can resolve every
     * id through findViewById.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityFragment_.Builder builder() {
        return new ActivityFragment_.Builder();
    }

    /**
     * A lookup yields null for any id absent from the inflated layout; afterViews is called last
     * so it sees every field already assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        danmakuView = (DanmakuView) hasViews.findViewById(R.id.sv_danmaku);
        actListSchoolMoreText = (TextView) hasViews.findViewById(R.id.act_list_school_more);
        noticeContentText = (TextView) hasViews.findViewById(R.id.notice_content);
        silverText = (TextView) hasViews.findViewById(R.id.silver);
        creditLayout = (LinearLayout) hasViews.findViewById(R.id.yinliang);
        postActButton = (ImageView) hasViews.findViewById(R.id.post_act);
        cityActivityLayout = (RelativeLayout) hasViews.findViewById(R.id.own_city_activity);
        scrollContainer = (PullToRefreshScrollView) hasViews.findViewById(R.id.scrollViewContainer);
        campusBgImage = (SimpleDraweeView) hasViews.findViewById(R.id.campusBgView);
        actMoneyMoreText = (TextView) hasViews.findViewById(R.id.act_list_moeny_more);
        moneyActivityLayout = (RelativeLayout) hasViews.findViewById(R.id.money_activity);
        titleSearchLayout = (BWRelativeLayout) hasViews.findViewById(R.id.titlesearch);
        actListView = (ListViewForScrollView) hasViews.findViewById(R.id.actListView);
        schoolNoticeLayout = (RelativeLayout) hasViews.findViewById(R.id.own_school_notice);
        actMoneyListView = (ListViewForScrollView) hasViews.findViewById(R.id.actMoneyListView);
        activityNameText = (TextView) hasViews.findViewById(R.id.activity_name);
        guideView = (View) hasViews.findViewById(R.id.guideView);
        activityIntroText = (TextView) hasViews.findViewById(R.id.activity_intro);
        recommendBannerImage = (SimpleDraweeView) hasViews.findViewById(R.id.recommend_activity_Bg);
        afterViews();
    }

    /**
     * The three after-methods may be called from a background thread; each wraps the superclass
     * call in a Runnable posted to handler_, so it runs later on the UI thread with the same
     * arguments, not during this call.
     */
    @Override
    public void afterPostDanmaku(final BaseResModel res, final String danmaku) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ActivityFragment_.super.afterPostDanmaku(res, danmaku);
            }
        });
    }

    @Override
    public void afterOwnNotice(final OwnNoticeRes res) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ActivityFragment_.super.afterOwnNotice(res);
            }
        });
    }

    @Override
    public void afterGetVerifyStatus(final AuthenticateStatusRes res) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ActivityFragment_.super.afterGetVerifyStatus(res);
            }
        });
    }

    /**
     * Each of the four request methods returns at once; the superclass body runs on a
     * BackgroundExecutor thread, and any Throwable it throws is handed to the default
     * uncaught-exception handler together with that thread.
     */
    @Override
    public void postDanmaku(final String danmaku) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ActivityFragment_.super.postDanmaku(danmaku);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadDanmakuList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ActivityFragment_.super.loadDanmakuList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getOwnNotice() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ActivityFragment_.super.getOwnNotice();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getVerifyStatus(final String verify_type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ActivityFragment_.super.getVerifyStatus(verify_type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build creates this subclass rather than ActivityFragment itself, so the bindings and thread
     * dispatch above apply, and attaches the args bundle collected through FragmentBuilder.
     */
    public static class Builder extends FragmentBuilder<ActivityFragment_.Builder, ActivityFragment> {


        @Override
        public ActivityFragment build() {
            ActivityFragment_ fragment_ = new ActivityFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
