/*
 * Concrete subclass of PayInfoActivity. In onCreate it sets pay_info_layout, binds the annotated
 * view fields by id once the content is set, and then calls afterViews. It moves writeOrder and
 * getOrderInfo onto a background executor and afterWriteOrder and afterGetOrderInfo onto the UI
 * thread, so the base class's service calls run off the main thread and its view updates run on
 * it. IntentBuilder_ builds and starts intents for this class from a context, a support fragment
 * or a platform fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.order.res.SubmitOrderRes;
import com.zaltetia.mobile.biz.order.res.WriteOrderRes;
import com.zaltetia.mobile.ui.order.PayWaySelectorView;
import com.zaltetia.mobile.widget.ListViewForScrollView;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.view.TableInputView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayInfoActivity_
        extends PayInfoActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds this activity's view-change listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this instance's only while super.onCreate runs, so
        // listeners registered in that window attach here; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate; the content change triggers notifyViewChanged, which binds the
        // fields and runs afterViews.
        setContentView(R.layout.pay_info_layout);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies after the content is set, so calling any of them
        // again rebinds every field and runs afterViews once more.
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

    public static PayInfoActivity_.IntentBuilder_ intent(Context context) {
        return new PayInfoActivity_.IntentBuilder_(context);
    }

    public static PayInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new PayInfoActivity_.IntentBuilder_(fragment);
    }

    public static PayInfoActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PayInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up each view by id, and a view missing from the layout leaves its field null.
        // afterViews runs last, once all fields are assigned.
        orderInfoView = ((OrderInfoView) hasViews.findViewById(R.id.orderinfoView));
        userNameInput = ((TableInputView) hasViews.findViewById(R.id.orderUserName));
        phoneInput = ((TableInputView) hasViews.findViewById(R.id.phoneNo));
        introInput = ((TableInputView) hasViews.findViewById(R.id.introView));
        addressView = ((TableView) hasViews.findViewById(R.id.addressView));
        bonusListView = ((ListViewForScrollView) hasViews.findViewById(R.id.bonusListView));
        payWaySelectorView = ((PayWaySelectorView) hasViews.findViewById(R.id.payWaySelectorView));
        totalPriceView = ((TextView) hasViews.findViewById(R.id.totalPriceView));
        submitOrderButton = ((Button) hasViews.findViewById(R.id.submitOrderView));
        orderDetailsView = ((ActOrderDetailsView) hasViews.findViewById(R.id.orderDetailView));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        actPurchaseLayout = ((RelativeLayout) hasViews.findViewById(R.id.actPurchase));
        buyNumberNameView = ((TextView) hasViews.findViewById(R.id.buynumberName));
        buyNumberView = ((TextView) hasViews.findViewById(R.id.buynumber));
        afterViews();
    }

    @Override
    protected void afterWriteOrder(final WriteOrderRes writeOrderRes) {
        // Posts the base method to the UI thread with no delay, so it can safely be called from
        // the background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PayInfoActivity_.super.afterWriteOrder(writeOrderRes);
            }
        }, 0L);
    }

    @Override
    protected void afterGetOrderInfo(final SubmitOrderRes res) {
        // The same UI-thread hop for the submit result.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PayInfoActivity_.super.afterGetOrderInfo(res);
            }
        }, 0L);
    }

    @Override
    protected void writeOrder(final String tag) {
        // Runs on the background executor. Anything thrown goes to the default
        // uncaught-exception handler, not to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PayInfoActivity_.super.writeOrder(tag);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void getOrderInfo(final String payType, final String buynumber, final String linkmen, final String tel, final String recaddr, final String bonusType, final String intro) {
        // Submit runs on the background executor. The base method catches ServiceException itself,
        // so only other throwables reach the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PayInfoActivity_.super.getOrderInfo(payType, buynumber, linkmen, tel, recaddr, bonusType, intro);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<PayInfoActivity_.IntentBuilder_>
    {

        /**
         * The constructor used sets at most one of these two fields, and startForResult checks the
         * support one first.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PayInfoActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PayInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PayInfoActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of choice is: support fragment, then platform fragment, then an Activity
            // context via ActivityCompat. A plain Context can only start the activity, so
            // requestCode is dropped there. lastOptions is passed only from Jelly Bean on, where
            // the options overloads exist.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
            // Returned for chaining once the activity has been started.
            return new PostActivityStarter(context);
        }

    }

}
