/*
 * Binds the card-order detail screen and runs its thread-annotated methods on the right threads.
 * onCreate puts its own view notifier in place, sets the layout, and setContentView then calls
 * onViewChanged, which looks up every view field before calling afterInflat. The load and cancel
 * requests go to BackgroundExecutor, and their result handlers are posted to the UI thread, so
 * network work never runs on the UI thread. IntentBuilder_ builds the launch intent and starts the
 * screen from a support fragment, a platform fragment or a context.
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
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.order.OrderItemDetailRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.order.PayWaySelectorView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public  final class ActMyOrderDetailActivityWithZalteTiaKa_
    extends ActMyOrderDetailActivityWithZalteTiaKa
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity as a listener in init_ and fires onViewChanged whenever a content
     * view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The notifier is swapped in only around init_ and super.onCreate, so listeners registered
     * then attach to this activity's notifier, and the previous one is restored afterwards. The
     * layout is set last, and that triggers view binding.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_myorder_detail_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every setContentView overload notifies, so views are bound whichever overload is used.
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
     * Entry points for building the launch intent from a context, a platform fragment or a support
     * fragment.
     */
    public static ActMyOrderDetailActivityWithZalteTiaKa_.IntentBuilder_ intent(Context context) {
        return new ActMyOrderDetailActivityWithZalteTiaKa_.IntentBuilder_(context);
    }

    public static ActMyOrderDetailActivityWithZalteTiaKa_.IntentBuilder_ intent(Fragment fragment) {
        return new ActMyOrderDetailActivityWithZalteTiaKa_.IntentBuilder_(fragment);
    }

    public static ActMyOrderDetailActivityWithZalteTiaKa_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ActMyOrderDetailActivityWithZalteTiaKa_.IntentBuilder_(fragment);
    }

    /**
     * Looks up each view field by id, then calls afterInflat, so initView never sees unbound
     * fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        surplusTimeView = ((TextView) hasViews.findViewById(R.id.orderSurplusTime));
        orderSuccessView = hasViews.findViewById(R.id.orderSuccessView);
        actOrderView = ((ActOrderView) hasViews.findViewById(R.id.actOrderView));
        orderNumberText = ((TextView) hasViews.findViewById(R.id.orderBottom1));
        orderTimeText = ((TextView) hasViews.findViewById(R.id.orderBottom2));
        logisticsText = ((TextView) hasViews.findViewById(R.id.orderBottom3));
        closeButton = ((Button) hasViews.findViewById(R.id.btn_Close));
        submitButton = ((Button) hasViews.findViewById(R.id.btn_Submit));
        bottomBar = hasViews.findViewById(R.id.actOrderBottom);
        orderDetailsView = ((ActOrderDetailsView) hasViews.findViewById(R.id.ActOrderDetailsView));
        payWaySelectorView = ((PayWaySelectorView) hasViews.findViewById(R.id.PayWaySelectorView));
        afterInflat();
    }

    /**
     * Posted to the UI thread with no delay, because it is called from the background load.
     */
    @Override
    protected void afterOrderItemDetail(final OrderItemDetailRes result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActMyOrderDetailActivityWithZalteTiaKa_.super.afterOrderItemDetail(result);
            }
        }
        , 0);
    }

    @Override
    protected void afterCancelOrder(final BaseResModel result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ActMyOrderDetailActivityWithZalteTiaKa_.super.afterCancelOrder(result);
            }
        }
        , 0);
    }

    /**
     * The inherited load runs on BackgroundExecutor. A Throwable is passed to the default
     * uncaught-exception handler instead of being lost on the worker thread.
     */
    @Override
    protected void getOrderItemDetail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActMyOrderDetailActivityWithZalteTiaKa_.super.getOrderItemDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void postCancelOrder() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActMyOrderDetailActivityWithZalteTiaKa_.super.postCancelOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Remembers which kind of fragment, if any, it was created from, so that startForResult can
     * start the screen from it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, ActMyOrderDetailActivityWithZalteTiaKa_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActMyOrderDetailActivityWithZalteTiaKa_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActMyOrderDetailActivityWithZalteTiaKa_.class);
            supportFragment_ = fragment;
        }

        /**
         * The support fragment is tried first, then the platform fragment (with options on API 16
         * and up), then an Activity context through ActivityCompat. A plain context cannot receive
         * a result, so the request code is dropped there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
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
