/*
 * Subclass of HBCardPurchaseActivity that carries out its annotations: it sets
 * hbcard_purchase_layout, looks up each @ViewById field, and then calls afterView. onCreate
 * installs this activity's notifier while super.onCreate runs, registers the activity as its
 * listener and restores the previous notifier; each setContentView override then notifies it,
 * which leads to onViewChanged. The three @Background methods are posted to BackgroundExecutor and
 * the three @UiThread methods to UiThreadExecutor, each calling the parent body, so the parent's
 * loading chain moves between threads. IntentBuilder_ starts this activity from a Context or
 * either kind of Fragment.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.order.res.WriteOrderRes;
import com.zaltetia.mobile.model.res.hbcard.HBCardTypeRes;
import com.zaltetia.mobile.model.res.hbcard.SelectorCardInfo;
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

public final class HBCardPurchaseActivity_ extends HBCardPurchaseActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in init_; setContentView notifies it directly, so views are
     * bound on every content change.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is put back once
        // super.onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so the views are bound and afterView runs during onCreate, after
        // super.onCreate.
        setContentView(R.layout.hbcard_purchase_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Each entry point returns a builder aimed at this class; the Fragment variants also keep the
     * fragment so a result returns to it.
     */
    public static HBCardPurchaseActivity_.IntentBuilder_ intent(Context context) {
        return new HBCardPurchaseActivity_.IntentBuilder_(context);
    }

    public static HBCardPurchaseActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new HBCardPurchaseActivity_.IntentBuilder_(fragment);
    }

    public static HBCardPurchaseActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment
                                                                        supportFragment) {
        return new HBCardPurchaseActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Every view is looked up before afterView is called, so init can use all of them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        cardImage = ((ImageView) hasViews.findViewById(R.id.cardView));
        cardIdInput = ((EditText) hasViews.findViewById(R.id.cardIDInput));
        searchButton = ((Button) hasViews.findViewById(R.id.cardSearch));
        postOrderButton = ((Button) hasViews.findViewById(R.id.postCardOrder));
        typeFlowLayout = ((FlowLayout) hasViews.findViewById(R.id.typeFlowlayout));
        numberSelectView = ((NumberSelectorView) hasViews.findViewById(R.id.numberSelectView));
        orderNumberLayout = ((ViewGroup) hasViews.findViewById(R.id.orderNumber));
        selectorFlowLayout = ((FlowLayout) hasViews.findViewById(R.id.selectorFlowlayout));
        cardRecommendText = ((TextView) hasViews.findViewById(R.id.cardRecommend));
        searchView = ((RelativeLayout) hasViews.findViewById(R.id.searchView));
        afterView();
    }

    /**
     * The three UI overrides post the parent's method to the main thread with no delay; the
     * background tasks call them directly.
     */
    @Override
    protected void afterSelectorCardInfo(final SelectorCardInfo cardInfo) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HBCardPurchaseActivity_.super.afterSelectorCardInfo(cardInfo);
            }
        }, 0);
    }

    @Override
    protected void afterWriteOrder(final WriteOrderRes writeOrderRes) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HBCardPurchaseActivity_.super.afterWriteOrder(writeOrderRes);
            }
        }, 0);
    }

    @Override
    protected void afterCardType(final HBCardTypeRes cardTypeRes) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HBCardPurchaseActivity_.super.afterCardType(cardTypeRes);
            }
        }, 0);
    }

    /**
     * The three background overrides run the parent's method on BackgroundExecutor; a Throwable
     * that escapes it goes to the default uncaught exception handler, while ServiceException is
     * already caught in the parent.
     */
    @Override
    protected void getSelectorCardInfo(final String cardTypeId, final String cardId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HBCardPurchaseActivity_.super.getSelectorCardInfo(cardTypeId, cardId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread
                            .currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void writeOrder(final String cardTypeId, final String cardNo, final String num) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HBCardPurchaseActivity_.super.writeOrder(cardTypeId, cardNo, num);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread
                            .currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void getCardType() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HBCardPurchaseActivity_.super.getCardType();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread
                            .currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent for this activity and remembers which fragment, if any, should start it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<HBCardPurchaseActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HBCardPurchaseActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), HBCardPurchaseActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HBCardPurchaseActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries a support fragment first, then a platform fragment (passing options on Jelly Bean
         * and later), then an Activity context through ActivityCompat; a plain Context cannot
         * receive a result, so it just calls startActivity and requestCode goes unused.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
