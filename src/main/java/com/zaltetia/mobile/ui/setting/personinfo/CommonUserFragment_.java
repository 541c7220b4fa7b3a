/*
 * Subclass of CommonUserFragment that inflates person_info_fragment when the parent supplies no
 * view, binds the four annotated views once the view exists, and then calls afterViews. Its
 * onCreate registers it on a notifier owned by this instance, and onViewCreated fires that
 * notifier. updateCountView is overridden to run the parent's body on a background executor, and
 * afterGetMyCount to run it on the UI thread. onDestroyView clears the content view and all bound
 * fields, and a static builder makes instances carrying the builder's arguments.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.presonsetting.MyCountRes;
import com.zaltetia.mobile.ui.bbs.person.PersonDesView;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonUserFragment_
    extends CommonUserFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerListener attaches to whichever notifier is current, so this one is swapped in
        // for onCreate and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no view yet, or after it is destroyed, lookups return null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.person_info_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the bound views after destruction stops the fragment holding them;
        // onViewChanged rebinds them on the next view.
        authenticatedView = null;
        appFuncList = null;
        titleBar = null;
        personView = null;
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires binding only after the superclass has finished its view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CommonUserFragment_.CommonUserFragmentBuilder builder() {
        return new CommonUserFragment_.CommonUserFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups go through findViewById above, which searches contentView_; an id missing
        // from the layout leaves its field null.
        authenticatedView = ((TableView) hasViews.findViewById(R.id.authenticatedView));
        appFuncList = ((RecyclerView) hasViews.findViewById(R.id.appFuncList));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        personView = ((PersonDesView) hasViews.findViewById(R.id.personView));
        // afterViews uses all four fields, so it runs only after they are bound.
        afterViews();
    }

    @Override
    protected void afterGetMyCount(final MyCountRes res) {
        // Posts the parent's handler to the main thread with no delay, so the background task can
        // call it directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CommonUserFragment_.super.afterGetMyCount(res);
            }

        }
            , 0L);
    }

    @Override
    protected void updateCountView() {
        // Runs the parent's service call on the background executor; any Throwable, not only a
        // ServiceException, goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CommonUserFragment_.super.updateCountView();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class CommonUserFragmentBuilder
        extends FragmentBuilder<CommonUserFragment_.CommonUserFragmentBuilder, CommonUserFragment>
    {


        @Override
        public CommonUserFragment build() {
            // The subclass is built so that view binding and the thread overrides apply.
            CommonUserFragment_ fragment_ = new CommonUserFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
