/*
 * Subclass for PayOrderInfoActivity built on AndroidAnnotations that binds views and moves work
 * between threads. onCreate installs this instance's OnViewChangedNotifier while init_ and the
 * base onCreate run, then sets the layout. Each setContentView override fires that notifier, so
 * onViewChanged looks up every view by id into the base fields and then calls afterViews.
 * writeOrder and getOrderInfo run on a background executor, while afterWriteOrder and
 * afterGetOrderInfo are posted to the UI thread, so the submit call runs off the main thread and
 * its result is handled on it.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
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
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayOrderInfoActivity_
    extends PayOrderInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; listeners registered while it is the current notifier are notified
     * by setContentView.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaces, so the previous one can be put back
        // once the base onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored; it fires viewChangedNotifier_, so
        // afterViews runs inside onCreate, after the base onCreate.
        setContentView(R.layout.pay_info_layout);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the current notifier, which is viewChangedNotifier_ because onCreate
        // swaps it in before calling this.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the base call has inflated the layout, so findViewById in
        // onViewChanged can find the views.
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

    public static PayOrderInfoActivity_.IntentBuilder_ intent(Context context) {
        return new PayOrderInfoActivity_.IntentBuilder_(context);
    }

    public static PayOrderInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PayOrderInfoActivity_.IntentBuilder_(fragment);
    }

    public static PayOrderInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PayOrderInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before afterViews, which reads orderInfoView, buyNumberView,
        // orderDetailsView and totalPriceView; a view of a different type under one of these ids
        // fails the cast.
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
        // Runs once for each setContentView call.
        afterViews();
    }

    /**
     * A fluent builder for the {@link com.zaltetia.mobile.ui.activity.PayOrderInfoActivity} intent.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PayOrderInfoActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor; startForResult
         * checks the support fragment first.
         */
        private android.support.v4.app.Fragment supportFragment_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PayOrderInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment should be
            // attached when this runs.
            super(fragment.getActivity(), PayOrderInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PayOrderInfoActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_ .startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_ .startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_ .startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

    @Override
    protected void afterWriteOrder(final WriteOrderRes writeOrderRes) {
        // Posted to the UI thread with no delay, so views can be updated from the background
        // result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayOrderInfoActivity_.super.afterWriteOrder(writeOrderRes);
            }
        }, 0L);
    }

    @Override
    protected void afterGetOrderInfo(final SubmitOrderRes submitOrderRes) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayOrderInfoActivity_.super.afterGetOrderInfo(submitOrderRes);
            }
        }, 0L);
    }

    @Override
    protected void writeOrder(final String tag) {
        // Runs the base writeOrder off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PayOrderInfoActivity_.super.writeOrder(tag);
                } catch (final Throwable e) {
                    // Any Throwable goes to the default uncaught-exception handler for this
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * This follows the same path as writeOrder. Any Throwable from the base getOrderInfo ends
     * up in the default handler.
     */
    @Override
    protected void getOrderInfo(final String name, final String phone, final String intro, final String address, final String payMethod, final String bonusId, final String checkCode) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The base method calls afterGetOrderInfo from this background thread, and the
                    // override above posts it back to the UI thread.
                    PayOrderInfoActivity_.super.getOrderInfo(name, phone, intro, address, payMethod, bonusId, checkCode);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
