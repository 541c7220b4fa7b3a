/*
 * Binds the person-info screen's view fields from its layout and moves some callbacks onto other
 * threads. onCreate registers this instance with its own notifier. onViewCreated then fires that
 * notifier, which calls onViewChanged to look up every field by id and then run afterViews.
 * afterGetMyCount and afterIcodeFlag are posted to the main thread. getIcodeFlagViews and
 * updateCountView run their superclass bodies on BackgroundExecutor. Builder creates this subclass
 * with the builder's arguments, so all of this wiring applies.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.presonsetting.IcodeFlagRes;
import com.zaltetia.mobile.model.res.presonsetting.MyCountRes;
import com.zaltetia.mobile.ui.bbs.person.PersonDesView;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.bwview.BWImageView;
import com.zaltetia.mobile.widget.bwview.BWLinearLayout;
import com.zaltetia.mobile.widget.bwview.BWRelativeLayout;
import com.zaltetia.mobile.widget.bwview.BWTextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonInfoFragment_
    extends PersonInfoFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the root view from onCreateView until onDestroyView; findViewById searches only inside
     * it.
     */
    private View contentView;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewChangedNotifier_ current so the registration on the next line attaches to it;
        // the previous notifier is restored only after super.onCreate, and changing this order
        // would register with the wrong notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView this returns null instead of throwing, so
        // lookups made then bind null fields.
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may supply its own view; person_info_fragment is inflated only when it
        // returns null, with attachToRoot false because the fragment's container attaches the
        // returned view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.person_info_fragment, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so later lookups return null rather than views from
        // the destroyed hierarchy.
        contentView = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is viewChangedNotifier_ during
        // onCreate; savedInstanceState is not used.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after super.onViewCreated, once contentView is set, so the id
        // lookups can find the views.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static PersonInfoFragment_.Builder builder() {
        return new PersonInfoFragment_.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        hbCardView = ((BWRelativeLayout) hasViews.findViewById(R.id.hbCardView));
        myCollectionRow = ((TableView) hasViews.findViewById(R.id.my_collection_row));
        myFocusView = ((TableView) hasViews.findViewById(R.id.myFocusView));
        invitationCodeView = ((TableView) hasViews.findViewById(R.id.invitationCode));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        openHBCardView = ((BWLinearLayout) hasViews.findViewById(R.id.openHBCardView));
        rightView = ((BWImageView) hasViews.findViewById(R.id.RightView));
        cardHelpImage = ((ImageView) hasViews.findViewById(R.id.card_help));
        myOrderView = ((TableView) hasViews.findViewById(R.id.myOrderView));
        myTaskActView = ((TableView) hasViews.findViewById(R.id.myTaskActView));
        moneyMarketView = ((TableView) hasViews.findViewById(R.id.MoneyMarketView));
        myMoneyView = ((TableView) hasViews.findViewById(R.id.myMoneyView));
        personDesLayout = ((LinearLayout) hasViews.findViewById(R.id.personDesLayout));
        hbCardNumberText = ((BWTextView) hasViews.findViewById(R.id.hbCardID));
        shareMoneyView = ((TableView) hasViews.findViewById(R.id.shareMoney));
        authenticatedView = ((TableView) hasViews.findViewById(R.id.authenticatedView));
        cardButtonName = ((TextView) hasViews.findViewById(R.id.cardButtonName));
        myInterestActView = ((TableView) hasViews.findViewById(R.id.myInterestActView));
        cardButtonView = ((BWLinearLayout) hasViews.findViewById(R.id.cardButtonView));
        myActivityView = ((TableView) hasViews.findViewById(R.id.myActivityView));
        myFavoriteRow = ((TableView) hasViews.findViewById(R.id.my_favorite_row));
        myTopicView = ((TableView) hasViews.findViewById(R.id.myTopicView));
        personView = ((PersonDesView) hasViews.findViewById(R.id.personView));
        guideView = hasViews.findViewById(R.id.guideView);
        hbCardBackground = ((BWRelativeLayout) hasViews.findViewById(R.id.hbCardBackground));
        afterViews();
    }

    @Override
    public void afterGetMyCount(final MyCountRes res) {
        // Defers the superclass handler to the main thread, so a background caller can deliver the
        // result and still touch views.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PersonInfoFragment_.super.afterGetMyCount(res);
            }

        }
        );
    }

    @Override
    public void afterIcodeFlag(final IcodeFlagRes res) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PersonInfoFragment_.super.afterIcodeFlag(res);
            }

        }
        );
    }

    @Override
    public void getIcodeFlagViews() {
        // Runs the superclass body on a BackgroundExecutor thread and forwards any Throwable to
        // the default uncaught-exception handler, so the failure is not dropped inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PersonInfoFragment_.super.getIcodeFlagViews();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void updateCountView() {
        // Same pattern as getIcodeFlagViews: the superclass body runs in the background, and
        // errors go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PersonInfoFragment_.super.updateCountView();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class Builder
        extends FragmentBuilder<PersonInfoFragment_ .Builder, PersonInfoFragment>
    {


        @Override
        public PersonInfoFragment build() {
            // Returns this subclass rather than the plain fragment, so the view binding and
            // threading above take effect; args collected by the builder become the fragment
            // arguments.
            PersonInfoFragment_ fragment_ = new PersonInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
