/*
 * Concrete subclass of ChooseSchoolActivity that supplies the view binding and threading its
 * annotations declare. onCreate makes this activity's notifier current while the base onCreate
 * runs, then sets the layout. Every setContentView variant notifies onViewChanged, which looks up
 * the seven views by id and only then calls afterViews. Methods meant for the UI thread are posted
 * through UiThreadExecutor and background ones through BackgroundExecutor, each calling the
 * superclass body. IntentBuilder_ starts this screen from a context, a platform fragment or a
 * support fragment.
 */
package com.zaltetia.mobile.regist.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.location.BDLocation;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.school.GetSchoolListRes;
import com.zaltetia.mobile.school.SchoolInfo;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.input.InputEditText;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseSchoolActivity_ extends ChooseSchoolActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; setContentView fires it, and it reaches onViewChanged because this
     * activity registers itself on it in onCreate.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while registerViewListener and the base onCreate run, so
        // listeners registered then attach to it; the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the base onCreate, so the bound views and afterViews exist only
        // from this point.
        setContentView(R.layout.choose_school_layout);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fired after every content change, so each call rebinds the view fields and runs
        // afterViews again.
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

    public static ChooseSchoolActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseSchoolActivity_.IntentBuilder_(context);
    }

    public static ChooseSchoolActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChooseSchoolActivity_.IntentBuilder_(fragment);
    }

    public static ChooseSchoolActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChooseSchoolActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before afterViews, which reads them; an id missing from the layout
        // leaves its field null.
        registTitle = ((TitleBar) hasViews.findViewById(R.id.registTitle));
        schoolInput = ((InputEditText) hasViews.findViewById(R.id.schoolInput));
        queryProgress = ((ProgressBar) hasViews.findViewById(R.id.shoolQueryProgress));
        nearbySchoolLayout = ((ViewGroup) hasViews.findViewById(R.id.nearbySchoolLayout));
        noSchoolEmptyView = ((View) hasViews.findViewById(R.id.noSchoolEmptyView));
        filteredSchoolListView = ((ListView) hasViews.findViewById(R.id.filteredSchoolListView));
        recommendSchoolView = ((ViewGroup) hasViews.findViewById(R.id.recommentShoolView));
        afterViews();
    }

    @Override
    protected void afterQuerySchoolList(final GetSchoolListRes schoolListRes) {
        // Runs the superclass body on the UI thread with no delay, since its caller
        // queryNearBySchoolList runs in the background.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChooseSchoolActivity_.super.afterQuerySchoolList(schoolListRes);
            }
        }, 0L);
    }

    @Override
    protected void updateListView(final List<SchoolInfo> filteredSchools, final boolean isEmpty) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChooseSchoolActivity_.super.updateListView(filteredSchools, isEmpty);
            }
        }, 0L);
    }

    @Override
    protected void initList() {
        // The "schoolList" serial makes this task and filterSchool run one at a time in submission
        // order, so a filter waits for the load to finish.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "schoolList") {
            @Override
            public void execute() {
                try {
                    ChooseSchoolActivity_.super.initList();
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught exception handler instead of
                    // ending silently on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void queryNearBySchoolList(final BDLocation location) {
        // Carries no "schoolList" serial, so the nearby query is not queued behind the list load
        // or the filters.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ChooseSchoolActivity_.super.queryNearBySchoolList(location);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void filterSchool(final Editable s) {
        // Same serial as initList, so successive filters also run in the order they were posted.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "schoolList") {
            @Override
            public void execute() {
                try {
                    ChooseSchoolActivity_.super.filterSchool(s);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ChooseSchoolActivity_.IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, by the matching constructor; both stay
         * null for a plain context.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, ChooseSchoolActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment has to be attached
            // when the builder is made.
            super(fragment.getActivity(), ChooseSchoolActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChooseSchoolActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in order: support fragment, then platform fragment, then activity
            // context. A context that is not an Activity cannot receive a result, so it falls back
            // to startActivity and the request code is dropped. Options are passed only on API 16
            // and later, and never on the support-fragment path.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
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
