/*
 * Hooks ActMoreLifeActivity into the AndroidAnnotations runtime. During onCreate it installs its
 * own view-change notifier and sets the layout; the resulting callback binds titleBar and listView
 * and then runs afterViews. loadActList is moved onto BackgroundExecutor and afterLoadActList onto
 * UiThreadExecutor, so a load started from any thread does its work off the main thread and
 * applies its result on it. IntentBuilder_ builds the Intent that opens this class and starts it
 * from a Context or from either kind of Fragment.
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

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.BoardListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActMoreLifeActivity_ extends ActMoreLifeActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier swaps the static current notifier, so registerOnViewChangedListener in init_
    // registers this activity on its own notifier. The previous notifier is put back after
    // super.onCreate, so later registrations go to it instead of this one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after super.onCreate. The setContentView override below fires notifyViewChanged, which
    // calls onViewChanged, so view binding and afterViews happen during this call.
    setContentView(R.layout.act_filter_result_layout);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public static ActMoreLifeActivity_.IntentBuilder_ intent(Context context) {
    return new ActMoreLifeActivity_.IntentBuilder_(context);
  }

  public static ActMoreLifeActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new ActMoreLifeActivity_.IntentBuilder_(fragment);
  }

  public static ActMoreLifeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new ActMoreLifeActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying only after super.setContentView means the layout already exists when onViewChanged
    // looks up its views.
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

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both fields are assigned before afterViews runs, because afterViews uses titleBar.
    titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
    listView = ((PullToRefreshRecyclerView) hasViews.findViewById(R.id.actListView));
    afterViews();
  }

  @Override
  protected void afterLoadActList(final BoardListRes res, final boolean isRefresh) {
    // Posts the base method to the main thread with zero delay, so the list and title bar are only
    // touched there.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        ActMoreLifeActivity_.super.afterLoadActList(res, isRefresh);
      }
    }
    , 0);
  }

  @Override
  protected void loadActList(final String last, final boolean isRefresh) {
    // Runs the base load on a background thread. Any Throwable is passed to the default uncaught
    // exception handler rather than being dropped silently with the task.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

      @Override
      public void execute() {
        try {
          ActMoreLifeActivity_.super.loadActList(last, isRefresh);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Holds at most one fragment; startForResult uses it to decide which object launches the
   * activity.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ActMoreLifeActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment_;

    public IntentBuilder_(Context context) {
      super(context, ActMoreLifeActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses the fragment's host activity as the Context, so the fragment needs to be attached
      // when the builder is made.
      super(fragment.getActivity(), ActMoreLifeActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ActMoreLifeActivity_.class);
      supportFragment_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Checks the support fragment first, then the framework fragment, then the context, so the
      // result goes to the fragment's onActivityResult when there is one. lastOptions is passed
      // only on Jelly Bean or later. A Context that is not an Activity can only use startActivity,
      // so no result comes back in that case.
      if (supportFragment_!= null) {
        supportFragment_.startActivityForResult(intent, requestCode);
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
      return new PostActivityStarter(context);
    }

  }

}
