/*
 * Hooks ActMyOrderActivity into the AndroidAnnotations runtime. onCreate installs this activity's
 * view-change notifier around super.onCreate and then sets the order layout. The callback from
 * that call binds titleBar and listView and runs afterViews. getMyOrderList runs on
 * BackgroundExecutor and afterMyOrderList on UiThreadExecutor, so a fetch started from a list
 * listener never blocks the main thread and its result reaches the views on it. IntentBuilder_
 * builds the Intent that opens this class from a Context or either kind of Fragment.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.MyOrderListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActMyOrderActivity_ extends ActMyOrderActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping the static notifier makes init_ register this activity on its own notifier.
    // Restoring the previous one afterwards sends later registrations back to it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The override below turns this call into notifyViewChanged, which triggers onViewChanged;
    // view binding and afterViews therefore happen after super.onCreate has finished.
    setContentView(R.layout.act_my_order_layout);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public static ActMyOrderActivity_.IntentBuilder_ intent(Context context) {
    return new ActMyOrderActivity_.IntentBuilder_(context);
  }

  public static ActMyOrderActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new ActMyOrderActivity_.IntentBuilder_(fragment);
  }

  public static ActMyOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new ActMyOrderActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after super.setContentView ensures the views exist when onViewChanged looks them
    // up.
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
    // Both fields must be set before afterViews, which attaches the adapter to listView and the
    // back handler to titleBar.
    titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
    listView = ((PullToRefreshListView) hasViews.findViewById(R.id.actListView));
    afterViews();
  }

  @Override
  public void afterMyOrderList(final boolean isLoadMore,final MyOrderListRes data) {
    // Posts the base handler to the main thread with no delay, since it touches the list, adapter
    // and Toast.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        ActMyOrderActivity_.super.afterMyOrderList(isLoadMore, data);
      }
    }
    , 0);
  }

  @Override
  public void getMyOrderList(final boolean isLoadMore,final int pageCount) {
    // The base method catches ServiceException itself. Any other Throwable from the fetch reaches
    // the default uncaught exception handler instead of ending quietly with the background task.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

      @Override
      public void execute() {
        try {
          ActMyOrderActivity_.super.getMyOrderList(isLoadMore, pageCount);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Stores at most one fragment, which startForResult uses to choose who launches the activity.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ActMyOrderActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment_;

    public IntentBuilder_(Context context) {
      super(context, ActMyOrderActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity becomes the Context, so the fragment must already be
      // attached.
      super(fragment.getActivity(), ActMyOrderActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ActMyOrderActivity_.class);
      supportFragment_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment comes first, then the framework fragment, then the context, so a
      // result returns to the fragment when one was given. lastOptions is used only on Jelly Bean
      // or later. A plain non-Activity Context falls back to startActivity, which delivers no
      // result.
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
