/*
 * Binds the views of the phone-binding screen and moves its marked methods onto the right threads.
 * onCreate registers for view-change notification and sets the layout, which makes onViewChanged
 * look up seven views by id and then call afterViews. The three result handlers are re-posted to
 * the UI thread, and the three network calls run on a background executor. Each override calls the
 * parent method inside a task, so a background method that calls a handler crosses back to the
 * main thread. Static intent methods return a builder that can start the screen from a Context or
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
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.hbcard.HBCardRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.model.res.presonsetting.IcodeFlagRes;
import com.zaltetia.mobile.ui.sms.VerifyCodeGetterView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.code.SendResultCallback;
import com.zaltetia.mobile.widget.code.SmsCheckCodeSendView;
import com.zaltetia.mobile.widget.input.InputEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActBinDingInvitationCode_
  extends ActBinDingInvitationCode
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This instance's notifier is current only while init_ and the parent onCreate run, so the
    // registration lands in it; the previous notifier is then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the parent onCreate, and the resulting notification binds the fields
    // and runs afterViews.
    setContentView(R.layout.act_binding_invitation_code_layout);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every content change notifies again, which reruns afterViews, creating the services again
    // and adding another set of input listeners.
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

  public static ActBinDingInvitationCode_.IntentBuilder_ intent(Context context) {
    return new ActBinDingInvitationCode_.IntentBuilder_(context);
  }

  public static ActBinDingInvitationCode_.IntentBuilder_ intent(Fragment fragment) {
    return new ActBinDingInvitationCode_.IntentBuilder_(fragment);
  }

  public static ActBinDingInvitationCode_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new ActBinDingInvitationCode_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
    textView1 = ((TextView) hasViews.findViewById(R.id.text1));
    textView2 = ((TextView) hasViews.findViewById(R.id.text2));
    phoneInput = ((InputEditText) hasViews.findViewById(R.id.phoneNoInput));
    smsCodeInput = ((SmsCheckCodeSendView) hasViews.findViewById(R.id.smsCodeInput));
    submitButton = ((Button) hasViews.findViewById(R.id.btn_Submit));
    verifyCodeGetterView = ((VerifyCodeGetterView) hasViews.findViewById(R.id.verifyCodeGetterView));
    // Runs only after all seven fields are assigned, because afterViews touches each of them.
    afterViews();
  }

  @Override
  protected void afterSmsSend(final BaseResModel model, final SendResultCallback callback) {
    // Posts to the main thread with an empty id and zero delay, so the parent's handler runs on
    // the UI thread even when called from a background task.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        // Calls the parent method by name inside the Runnable, so the override is not entered
        // again.
        ActBinDingInvitationCode_.super.afterSmsSend(model, callback);
      }

    }, 0L);
  }

  @Override
  protected void processModifyPhone(final IcodeFlagRes rs) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ActBinDingInvitationCode_.super.processModifyPhone(rs);
      }

    }, 0L);
  }

  @Override
  protected void afterHBCardInfo(final HBCardRes hbCardRes) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ActBinDingInvitationCode_.super.afterHBCardInfo(hbCardRes);
      }

    }, 0L);
  }

  @Override
  protected void sendSmsInBackground(final SendResultCallback callback) {
    // Submits a task with an empty id, no delay and an empty serial key, and returns at once to
    // the caller (the send callback).
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
          try {
              // The parent catches ServiceException itself; any other Throwable that escapes is
              // passed to the default uncaught-exception handler of the worker thread.
              ActBinDingInvitationCode_.super.sendSmsInBackground(callback);
          } catch (Throwable e) {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
      }

    });
  }

  @Override
  protected void modifyBindPhone() {
    // Runs the bind request off the UI thread; the caller returns immediately after the progress
    // dialog is shown.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
          try {
              ActBinDingInvitationCode_.super.modifyBindPhone();
          } catch (Throwable e) {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
      }

    });
  }

  @Override
  protected void getHBCardInfo() {
    // Runs the card-info request off the UI thread; it is called from the UI-thread success
    // handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
          try {
              ActBinDingInvitationCode_.super.getHBCardInfo();
          } catch (Throwable e) {
              Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
      }

    });
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ActBinDingInvitationCode_.IntentBuilder_>
  {

    private Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment_;

    public IntentBuilder_(Context context) {
      super(context, ActBinDingInvitationCode_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ActBinDingInvitationCode_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ActBinDingInvitationCode_.class);
      supportFragment_ = fragment;
    }

    /**
     * Picks the starter in this order: support fragment, platform fragment, Activity context, then
     * any other context.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment_ != null) {
        supportFragment_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment_.startActivityForResult(intent, requestCode);
          }
        } else {
          // A context that is not an Activity cannot receive a result, so the request code is
          // dropped and the screen is simply started.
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
