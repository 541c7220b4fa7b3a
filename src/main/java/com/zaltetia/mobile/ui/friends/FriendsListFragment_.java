/*
 * Subclass of FriendsListFragment that binds its view and moves the two annotated methods onto
 * their threads. onCreateView keeps the inflated root in contentView_, onViewCreated fires the
 * notifier registered during onCreate, and onViewChanged then binds refreshView and calls
 * afterViews. loadFriendListData runs the inherited body on BackgroundExecutor.
 * afterLoadFriendList posts the inherited body to the main looper, so its UI work runs on the main
 * thread.
 */
package com.zaltetia.mobile.ui.friends;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.socialize.res.SocializeListRes;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsListFragment_
  extends FriendsListFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Bound to the main looper whichever thread creates the fragment, so posts from background tasks
   * reach the UI thread.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Before onCreateView or after onDestroyView there is no root, so lookups return null instead
    // of failing.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Falls back to inflating the fragment's own layout when the superclass supplies no view.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.friends_list_fragment_layout, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Clearing the root makes later findViewById calls return null once the view is gone.
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FriendsListFragment_.Builder builder() {
    return new FriendsListFragment_.Builder();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    refreshView = ((PullToRefreshRecyclerView) hasViews.findViewById(R.id.friendsListRecycleView));
    afterViews();
  }

  @Override
  public void afterLoadFriendList(final SocializeListRes socializeListRes, final boolean isDescending) {
    // Returns at once; the inherited body runs later on the main thread, in post order.
    handler_.post(new Runnable() {


      @Override
      public void run() {
        FriendsListFragment_.super.afterLoadFriendList(socializeListRes, isDescending);
      }

    }
    );
  }

  @Override
  public void loadFriendListData(final String time, final boolean isDescending) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          FriendsListFragment_.super.loadFriendListData(time, isDescending);
        } catch (Throwable _throwable) {
          // Any failure goes to the process's default uncaught-exception handler.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _throwable);
        }
      }

    }
    );
  }

  public static class Builder
      extends FragmentBuilder<FriendsListFragment_.Builder, FriendsListFragment>
  {


    @Override
    public FriendsListFragment build() {
      FriendsListFragment_ fragment_ = new FriendsListFragment_();
      // Arguments collected by the builder become the fragment's arguments, which afterViews reads
      // for "groupType".
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
