/*
 * Subclass that wires ChooseSubjectActivity at runtime: it binds the three views by id, runs
 * afterViews, and moves the annotated methods onto their threads. onCreate routes view
 * notifications to this instance, and the setContentView that follows triggers onViewChanged,
 * which looks up the views and calls afterViews. loadAllSubjectList and querySubjectByContent are
 * queued on BackgroundExecutor under the serial key "subjectQuery", so they run one at a time in
 * submission order. updateSubjectList is posted to a main-looper Handler, and IntentBuilder_
 * builds the Intent that opens this class.
 */
package com.zaltetia.mobile.ui.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zaltetia.mobile.biz.subject.res.SubjectItem;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseSubjectActivity_ extends ChooseSubjectActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseSubjectActivity_() {
        // The handler is bound to the main looper, so updateSubjectList runs on the UI thread
        // whichever thread calls it.
        handler_ = new Handler(Looper.getMainLooper());
    }

    public static IntentBuilder_ intent(android.content.Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier while super.onCreate runs, so listeners registered
        // there go to it, then restores the previous one.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, which binds the views and calls
        // afterViews; each setContentView overload does the same.
        setContentView(com.zaltetia.campus.R.layout.choose_subject_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id only after a layout is set; afterViews needs all three to be
        // non-null.
        titleBar = ((com.zaltetia.mobile.widget.bar.TitleBar) hasViews.findViewById(com.zaltetia.campus.R.id.subjectTitle));
        subjectListView = ((android.widget.ListView) hasViews.findViewById(com.zaltetia.campus.R.id.searchSubjectList));
        searchEditText = ((com.zaltetia.mobile.widget.input.InputEditText) hasViews.findViewById(com.zaltetia.campus.R.id.searchEdit));
        afterViews();
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(android.content.Context context) {
            super(context, ChooseSubjectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChooseSubjectActivity_.class);
            fragment_ = fragment;
        }

        /**
         * A Fragment builder starts from the fragment so the result returns to it, and an Activity
         * context starts for a result with lastOptions. Any other context starts the screen
         * without a request code, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    private Handler handler_;

    @Override
    public void updateSubjectList(final List<SubjectItem> subjectList, final boolean isAll, final boolean contain, final String keyword) {
        // Posts rather than running directly, so the call returns at once and the update happens
        // later on the main thread, in posting order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChooseSubjectActivity_.super.updateSubjectList(subjectList, isAll, contain, keyword);
            }

        }
        );
    }

    @Override
    public void querySubjectByContent(final String keyword) {
        // Empty id and zero delay; the shared serial key makes this wait for any earlier query or
        // full load.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "subjectQuery") {


            @Override
            public void execute() {
                try {
                    ChooseSubjectActivity_.super.querySubjectByContent(keyword);
                } catch (Throwable e) {
                    // A failing query is passed, with the worker thread, to the default
                    // uncaught-exception handler of the process.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadAllSubjectList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "subjectQuery") {


            @Override
            public void execute() {
                try {
                    ChooseSubjectActivity_.super.loadAllSubjectList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
