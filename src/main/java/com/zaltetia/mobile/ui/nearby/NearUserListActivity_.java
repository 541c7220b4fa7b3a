/*
 * Subclass that wires NearUserListActivity to its layout and threads. After any setContentView, it
 * binds the title bar and list view and then calls afterViews. It runs both load methods on
 * BackgroundExecutor and posts afterLoadNearUserList to the UI thread. A nested builder starts the
 * activity from a context, a platform fragment or a support fragment.
 */
package com.zaltetia.mobile.ui.nearby;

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
import com.zaltetia.mobile.model.res.nearby.NearUserListRes;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NearUserListActivity_
  extends NearUserListActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_ and super.onCreate, so this activity's listener
    // registers with its own notifier, and the previous one is then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after onCreate; the notification that follows binds the views and runs
    // afterViews.
    setContentView(R.layout.near_user_list_layout);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies, so the views are looked up again and afterViews runs
    // again after every content change.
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

  public static NearUserListActivity_.IntentBuilder_ intent(Context context) {
    return new NearUserListActivity_.IntentBuilder_(context);
  }

  public static NearUserListActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new NearUserListActivity_.IntentBuilder_(fragment);
  }

  public static NearUserListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new NearUserListActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both fields must be bound before afterViews, which uses them to start the first refresh.
    titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
    userListView = ((PullToRefreshListView) hasViews.findViewById(R.id.userListView));
    afterViews();
  }

  @Override
  protected void afterLoadNearUserList(final NearUserListRes res, final String page) {
    // Posted with no delay and an empty id, so each call runs the parent's UI work once, on the
    // main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NearUserListActivity_.super.afterLoadNearUserList(res, page);
      }

    }, 0L);
  }

  @Override
  protected void loadNearUserList(final String sex, final String page) {
    // Each call is a separate task with no delay and an empty serial key, so the parent's loading
    // flag is what keeps loads from overlapping.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          NearUserListActivity_.super.loadNearUserList(sex, page);
        } catch (Throwable e) {
          // Any throwable goes to the process's default handler instead of being lost in the
          // executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  protected void loadSchoolList(final String sex, final String page) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          NearUserListActivity_.super.loadSchoolList(sex, page);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Builds the start intent for NearUserListActivity_ and remembers which fragment, if any, should
   * start it so that a result goes back there.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<NearUserListActivity_.IntentBuilder_>
  {

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, NearUserListActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      // The fragment's activity becomes the builder's context, so the fragment must be attached
      // when the builder is created.
      super(fragment.getActivity(), NearUserListActivity_.class);
      fragmentSupport_ = fragment;
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), NearUserListActivity_.class);
      fragment_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment is tried first, then the platform fragment, then an activity context;
      // any other context falls back to startActivity, where the request code is not used.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          // Options are passed only on Jelly Bean or later, since the older call takes none.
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
