/*
 * Subclass of AuthenticateActivity that handles its annotations at run time: it binds the view
 * fields once the layout is set, then calls afterViews. It also moves authenticateStudent onto
 * BackgroundExecutor and afterAuthenticate onto the main looper, and offers an intent builder for
 * starting the screen. Since setContentView runs at the end of onCreate, view binding and
 * afterViews both happen inside onCreate.
 */
package com.zaltetia.mobile.authenticate.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateRes;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.bwview.TableInputView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthenticateActivity_
    extends AuthenticateActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper so afterAuthenticate's UI work runs on the UI thread whatever
     * thread calls it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ and super.onCreate run, so listener
        // registration reaches this instance's notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which runs onViewChanged and thus
        // afterViews; the fields are null until this point.
        setContentView(R.layout.authenticate_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners, so views are bound however the layout
        // is set.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the platform does not call onBackPressed, so a first back press is
        // routed to it here.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        photoView1 = ((SimpleDraweeView) hasViews.findViewById(R.id.authen_photo1));
        photoView2 = ((SimpleDraweeView) hasViews.findViewById(R.id.authen_photo2));
        authenticateBtn = ((Button) hasViews.findViewById(R.id.authenticateBtn));
        campusInputView = ((TableInputView) hasViews.findViewById(R.id.campusInputView));
        majorInputView = ((TableInputView) hasViews.findViewById(R.id.majorInputView));
        titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
        enterYearView = ((TableView) hasViews.findViewById(R.id.enterYearView));
        numberInputView = ((TableInputView) hasViews.findViewById(R.id.numberInputView));
        // afterViews runs only after all eight fields above are bound, since it uses them at once.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AuthenticateActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AuthenticateActivity_.class);
            // Keeping the fragment makes startForResult send the activity result back to that
            // fragment rather than to its host activity.
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the request
                    // code is dropped and the screen is just started.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

	@Override
	public void afterAuthenticate(final AuthenticateRes result) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				// Calls the superclass body directly; calling afterAuthenticate here would post
				// the same runnable again without end.
				AuthenticateActivity_.super.afterAuthenticate(result);
			}

		});
	}

	@Override
	public void authenticateStudent() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					// Calls the superclass method directly, which does the blocking upload on the
					// executor thread instead of the UI thread.
					AuthenticateActivity_.super.authenticateStudent();
				} catch (Throwable e) {
					// Every Throwable goes to the default uncaught-exception handler.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}

		});
	}

}
