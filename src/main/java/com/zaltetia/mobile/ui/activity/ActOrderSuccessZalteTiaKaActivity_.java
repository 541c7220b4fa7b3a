/*
 * Subclass that puts the parent's annotations into effect by binding views, wiring threads and
 * building launch intents. onCreate installs this instance's notifier while the superclass is
 * created, then sets the layout. Every setContentView overload fires that notifier, which calls
 * onViewChanged to look up the inherited view fields and then afterInflat. Background methods are
 * overridden to run the parent body on BackgroundExecutor, and the after callbacks to queue the
 * parent body on the UI thread, so either can be called from any thread. IntentBuilder_ starts
 * this activity from a Context, a framework Fragment or a support Fragment.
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
import com.zaltetia.mobile.biz.act.res.order.OrderItemDetailRes;
import com.zaltetia.mobile.model.res.BaseResModel;
import com.zaltetia.mobile.ui.order.PayWaySelectorView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActOrderSuccessZalteTiaKaActivity_
		extends ActOrderSuccessZalteTiaKaActivity
		implements HasViews,
		OnViewChangedListener {

	/**
	 * Owned by this instance; only the listeners registered into it get onViewChanged callbacks
	 * from this activity.
	 */
	private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps the shared current notifier so that registrations made during init_ and
		// super.onCreate land in this instance's notifier; the previous one is restored right
		// after.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(viewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout here fires onViewChanged, so afterInflat runs only after the view
		// fields are bound.
		setContentView(R.layout.act_myorder_detail_layout);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * All three overloads notify, so views are rebound whichever form is used.
	 */
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	public void setContentView(View view,
			ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	public void setContentView(View view) {
		super.setContentView(view);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	public static ActOrderSuccessZalteTiaKaActivity_.IntentBuilder_ intent(
			Context context) {
		return new ActOrderSuccessZalteTiaKaActivity_.IntentBuilder_(context);
	}

	public static ActOrderSuccessZalteTiaKaActivity_.IntentBuilder_ intent(
			Fragment fragment) {
		return new ActOrderSuccessZalteTiaKaActivity_.IntentBuilder_(
				fragment);
	}

	public static ActOrderSuccessZalteTiaKaActivity_.IntentBuilder_ intent(
			android.support.v4.app.Fragment supportFragment) {
		return new ActOrderSuccessZalteTiaKaActivity_.IntentBuilder_(
				supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each field is looked up by id in the current layout; afterInflat, called last, depends
		// on these fields being set.
		titleBar = ((TitleBar) hasViews.findViewById(R.id.titlebar));
		surplusTimeView = ((TextView) hasViews.findViewById(R.id.orderSurplusTime));
		orderSuccessView = ((View) hasViews.findViewById(R.id.orderSuccessView));
		actOrderView = ((ActOrderView) hasViews.findViewById(R.id.actOrderView));
		orderNumberText = ((TextView) hasViews.findViewById(R.id.orderBottom1));
		orderTimeText = ((TextView) hasViews.findViewById(R.id.orderBottom2));
		logisticsText = ((TextView) hasViews.findViewById(R.id.orderBottom3));
		closeButton = ((Button) hasViews.findViewById(R.id.btn_Close));
		submitButton = ((Button) hasViews.findViewById(R.id.btn_Submit));
		bottomBar = ((View) hasViews.findViewById(R.id.actOrderBottom));
		orderDetailsView = ((ActOrderDetailsView) hasViews.findViewById(R.id.ActOrderDetailsView));
		payWaySelectorView = ((PayWaySelectorView) hasViews.findViewById(R.id.PayWaySelectorView));
		afterInflat();
	}

	protected void afterOrderItemDetail(final OrderItemDetailRes res) {
		// Queues the parent body on the main thread with no delay and an empty id.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ActOrderSuccessZalteTiaKaActivity_.super.afterOrderItemDetail(res);
			}
		}, 0);

	}

	protected void afterCancelOrder(final BaseResModel res) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ActOrderSuccessZalteTiaKaActivity_.super.afterCancelOrder(res);
			}
		}, 0);
	}

	protected void afterCardQuickBind(final BaseResModel res) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ActOrderSuccessZalteTiaKaActivity_.super.afterCardQuickBind(res);
			}
		}, 0);
	}

	protected void getOrderItemDetail() {
		// Runs the parent body on a worker thread with no id, no delay and no serial group; any
		// Throwable is passed to the default uncaught exception handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			public void execute() {
				try {
					ActOrderSuccessZalteTiaKaActivity_.super.getOrderItemDetail();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	protected void postCancelOrder() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			public void execute() {
				try {
					ActOrderSuccessZalteTiaKaActivity_.super.postCancelOrder();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * The parent catches ServiceException itself, so only other throwables reach the handler here.
	 */
	protected void cardQuickBind() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			public void execute() {
				try {
					ActOrderSuccessZalteTiaKaActivity_.super.cardQuickBind();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Remembers the fragment it was built from so that results go back to that fragment.
	 */
	public static class IntentBuilder_
			extends ActivityIntentBuilder<IntentBuilder_> {
		private Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, ActOrderSuccessZalteTiaKaActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(),
					ActOrderSuccessZalteTiaKaActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(),
					ActOrderSuccessZalteTiaKaActivity_.class);
			fragmentSupport_ = fragment;
		}

		/**
		 * Tries support fragment, then framework fragment, then an Activity context, then a plain
		 * context; on the last path no result can come back, so requestCode is unused there.
		 */
		public PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent,
						requestCode);
			} else if (fragment_ != null) {
				// Options are passed only from Jelly Bean on, where this overload exists.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					fragment_.startActivityForResult(intent, requestCode,
							lastOptions);
				} else {
					fragment_.startActivityForResult(intent, requestCode);
				}
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult(
						((Activity) context), intent, requestCode,
						lastOptions);
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					context.startActivity(intent, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			// Wraps the context so callers can chain actions after the start.
			return new PostActivityStarter(context);
		}
	}
}
