/*
 * Subclass of SelectPayTypeActivity that inflates the pay-type layout, binds the five annotated
 * fields and puts writeOrder and afterWriteOrder on their threads. onCreate registers this
 * instance with its own notifier, and setting the layout fires it, so onViewChanged binds the
 * views and calls afterViews. afterViews calls writeOrder, which resolves to the override here and
 * runs the base fetch on a background executor. The base fetch's call to afterWriteOrder also
 * resolves to the override here, which posts the base method to the UI thread where it builds the
 * pay-type views. The nested builder starts this subclass from a context or a fragment.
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
import com.zaltetia.mobile.biz.order.res.OrderIntervalData;
import com.zaltetia.mobile.widget.FlowLayout;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.selecter.NumberSelectorView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectPayTypeActivity_
    extends SelectPayTypeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; the setContentView overrides fire it so onViewChanged binds
     * the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current during the base onCreate and keeps the previous
        // one for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers before the layout is set, so this activity is listening when setContentView
        // fires the notifier.
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers binding and afterViews, and afterViews starts the fetch.
        setContentView(R.layout.select_pay_type_activity);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call binds the fields again and runs afterViews again, which
        // starts another fetch.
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
     * The builder targets this subclass, so the binding and thread handling here take effect.
     */
    public static SelectPayTypeActivity_.IntentBuilder_ intent(Context context) {
        return new SelectPayTypeActivity_.IntentBuilder_(context);
    }

    public static SelectPayTypeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelectPayTypeActivity_.IntentBuilder_(fragment);
    }

    public static SelectPayTypeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SelectPayTypeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        numberSelector = ((NumberSelectorView) hasViews.findViewById(R.id.numberSelectView));
        totalPriceView = ((TextView) hasViews.findViewById(R.id.totalPriceView));
        submitButton = ((Button) hasViews.findViewById(R.id.submitOrderView));
        flowLayout = ((FlowLayout) hasViews.findViewById(R.id.flow_layout));
        // Runs after all five fields are assigned; the writeOrder it calls is the background
        // override below.
        afterViews();
    }

    @Override
    protected void afterWriteOrder(final OrderIntervalData res) {
        // The base afterWriteOrder updates views, so it is posted to the UI thread with no delay,
        // letting the base writeOrder call it from the background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SelectPayTypeActivity_.super.afterWriteOrder(res);
            }

        }
        , 0);
    }

    @Override
    protected void writeOrder() {
        // The caller returns at once, before the progress dialog is shown or the request is made.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    SelectPayTypeActivity_.super.writeOrder();
                } catch (Throwable e) {
                    // Any Throwable from writeOrder ends up here and goes to the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectPayTypeActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the constructor used; startForResult checks the support
         * fragment first.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, SelectPayTypeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from getActivity(), so the fragment should be attached when the
            // builder is made.
            super(fragment.getActivity(), SelectPayTypeActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectPayTypeActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to whichever fragment or activity starts the intent.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The options overload exists only from Jelly Bean on.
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
                        // request code is dropped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the context.
            return new PostActivityStarter(context);
        }

    }

}
