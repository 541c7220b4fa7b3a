package com.zaltetia.mobile.widget.autoswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the theme switches between day and night (the "timeswitchmsg" local
 * broadcast). Views share the instance of getInstance; a view may also hold its own instance with
 * one listener (setAutoSwitchListener / removeAutoSwitchListener()).
 */
public class AutoSwitchManager {

	public interface AutoSwitchListener {
		/** Called on the main thread at each switch; the result is not used. */
		boolean autoSwitch();
	}

	private static AutoSwitchManager instance;

	private final Context context;
	private final List<AutoSwitchListener> listeners = new ArrayList<AutoSwitchListener>();
	private final BroadcastReceiver switchReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A copy, so a listener may remove itself while being called.
			for (AutoSwitchListener listener : new ArrayList<AutoSwitchListener>(listeners)) {
				listener.autoSwitch();
			}
		}
	};
	private boolean receiverRegistered;

	public AutoSwitchManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AutoSwitchManager getInstance(Context context) {
		if (instance == null) {
			instance = new AutoSwitchManager(context);
		}
		return instance;
	}

	public void addAutoSwitchListener(AutoSwitchListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
		updateReceiver();
	}

	public void removeAutoSwitchListener(AutoSwitchListener listener) {
		listeners.remove(listener);
		updateReceiver();
	}

	/** Makes listener the only one of this manager. */
	public void setAutoSwitchListener(AutoSwitchListener listener) {
		listeners.clear();
		addAutoSwitchListener(listener);
	}

	/** Removes every listener of this manager. */
	public void removeAutoSwitchListener() {
		listeners.clear();
		updateReceiver();
	}

	// The receiver is registered only while there are listeners.
	private void updateReceiver() {
		if (!listeners.isEmpty() && !receiverRegistered) {
			LocalBroadcastManager.getInstance(context).registerReceiver(switchReceiver, new IntentFilter("timeswitchmsg"));
			receiverRegistered = true;
		} else if (listeners.isEmpty() && receiverRegistered) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(switchReceiver);
			receiverRegistered = false;
		}
	}
}
