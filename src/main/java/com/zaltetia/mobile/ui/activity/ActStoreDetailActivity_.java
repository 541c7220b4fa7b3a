/*
 * Subclass that wires ActStoreDetailActivity to its layout and its threads. onCreate installs a
 * view-change notifier, and setContentView fires it, so onViewChanged looks up every annotated
 * view by id and then calls afterViews. getStoreCommentData and afterGetData are overridden to run
 * the parent's bodies on a background executor and on the UI thread. The static intent methods
 * return a builder that targets this class from a Context, a framework Fragment or a support
 * Fragment, and that picks how to start it.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.life.res.LifeCircleCommentRes;
import com.zaltetia.mobile.widget.ListViewForScrollView;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.view.HasMaxLengthTextView;
import com.zaltetia.mobile.widget.view.TabButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActStoreDetailActivity_ extends ActStoreDetailActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Per-instance notifier; onViewChanged is reached only through views announced on it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes this instance's notifier current while registerViewListener and
        // super.onCreate run, and then restores whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the parent's onCreate, so onViewChanged, and afterViews with it, run inside
        // onCreate, ahead of the first fetch in onResume.
        setContentView(R.layout.act_store_detail);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // viewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies only after the parent has set the content view, so findViewById
        // in onViewChanged sees the new hierarchy.
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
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

    /**
     * Assigns every view field by id and calls afterViews last, because afterViews uses those
     * fields for listeners, the adapter and the hours row. An id absent from the layout leaves its
     * field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        allView = ((LinearLayout) hasViews.findViewById(R.id.allView));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.mScrollView));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        tagLabel = ((TextView) hasViews.findViewById(R.id.actStoreLabel));
        picCountText = ((TextView) hasViews.findViewById(R.id.actIconNum));
        commentList = ((ListViewForScrollView) hasViews.findViewById(R.id.comment_list));
        noticeLayout = ((RelativeLayout) hasViews.findViewById(R.id.top_notify));
        itemIcon = ((SimpleDraweeView) hasViews.findViewById(R.id.actItemIcon));
        storeTitle = ((HasMaxLengthTextView) hasViews.findViewById(R.id.actStoreTitle));
        ratingBar = ((RatingBar) hasViews.findViewById(R.id.actStoreRatingBar));
        attrNameView = ((HasMaxLengthTextView) hasViews.findViewById(R.id.actStoreTag));
        addressView = ((HasMaxLengthTextView) hasViews.findViewById(R.id.actStoreLocation));
        commentTitleLayout = ((RelativeLayout) hasViews.findViewById(R.id.actCommentTitle));
        postCommentView = ((TextView) hasViews.findViewById(R.id.actPostComment));
        phoneView = ((HasMaxLengthTextView) hasViews.findViewById(R.id.actStorePhone));
        payButton = ((TextView) hasViews.findViewById(R.id.payButton));
        workTimeView = ((TableView) hasViews.findViewById(R.id.actWorkTime));
        noticeText = ((TextView) hasViews.findViewById(R.id.tv_notice));
        storeInfoView = ((HasMaxLengthTextView) hasViews.findViewById(R.id.actStoreInfo));
        fullcutTips = ((HasMaxLengthTextView) hasViews.findViewById(R.id.actMJTips));
        introView = ((HasMaxLengthTextView) hasViews.findViewById(R.id.actSHxx));
        closeButton = ((ImageView) hasViews.findViewById(R.id.iv_close));
        noticePanel = ((RelativeLayout) hasViews.findViewById(R.id.layout_notice));
        fullcutView = ((HasMaxLengthTextView) hasViews.findViewById(R.id.actFullcut));
        fullcutDescView = ((HasMaxLengthTextView) hasViews.findViewById(R.id.actFullcutdesc));
        discountDescView = ((HasMaxLengthTextView) hasViews.findViewById(R.id.actDiscountdesc));
        discountView = ((HasMaxLengthTextView) hasViews.findViewById(R.id.actDiscount));
        fullcutLayout = ((RelativeLayout) hasViews.findViewById(R.id.layout_mj));
        discountLayout = ((RelativeLayout) hasViews.findViewById(R.id.layout_zk));
        couponLayout = ((RelativeLayout) hasViews.findViewById(R.id.actHBK));
        storeInfoLayout = ((LinearLayout) hasViews.findViewById(R.id.actStoreInfoLayout));
        noticeMask = ((HasMaxLengthTextView) hasViews.findViewById(R.id.actNoticeMask));
        phoneLayout = ((RelativeLayout) hasViews.findViewById(R.id.actPhoneLayout));
        locationLayout = ((RelativeLayout) hasViews.findViewById(R.id.actLocationLayout));
        commentHeader = ((TextView) hasViews.findViewById(R.id.commentHeader));
        moreCommentView = ((TableView) hasViews.findViewById(R.id.moreCommentView));
        shareView = ((TabButton) hasViews.findViewById(R.id.shareView));
        guideView = ((View) hasViews.findViewById(R.id.guideView));
        afterViews();
    }

    @Override
    public void afterGetData(final LifeCircleCommentRes res) {
        // Posts the parent's UI update to the main thread with zero delay and an empty id, so a
        // caller on the background thread never touches views directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActStoreDetailActivity_.super.afterGetData(res);
            }


        }, 0L);
    }

    @Override
    public void getStoreCommentData(final String storeId) {
        // Queues the parent's fetch on the background executor with an empty id, zero delay and an
        // empty serial. ServiceException is already caught inside the parent's body.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ActStoreDetailActivity_.super.getStoreCommentData(storeId);
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught-exception handler instead of
                    // being dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    /**
     * Holds the starting context and at most one fragment; the constructor used decides the start
     * route in startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, ActStoreDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActStoreDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActStoreDetailActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order is support fragment first, then framework fragment, then the context.
            // Launch options are passed to a framework fragment or a plain context only on API 16
            // (Jelly Bean) and up, while ActivityCompat handles the Activity case. A context that
            // is not an Activity falls back to startActivity, and the request code is not used.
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
