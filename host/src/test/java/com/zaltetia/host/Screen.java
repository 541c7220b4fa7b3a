package com.zaltetia.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetia.stubs.server.CampusServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host's part of a run: starts the activities the app asks for, lets time pass on the main
 * looper while the app's background requests finish, and shows what a screen holds.
 */
public class Screen {

	/**
	 * Starts the stand-in server with the data file (-Ddata=..., default the sample in
	 * stubs/data) and points the app at it.
	 */
	public static CampusServer startServer() {
		// the app's clock starts at today's date, not at 1970
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		CampusServer server = CampusServer.start(0, new File(System.getProperty("data", "../stubs/data/campus-sample.json")));
		System.setProperty("zaltetia.server", server.baseUrl());
		return server;
	}

	/** Lets the app run for the given time (main looper and its background tasks). */
	public static void pass(long millis) {
		for (long t = 0; t < millis; t += 100) {
			step();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the app run until the condition holds, e.g. until an answer from the server has
	 * arrived; gives up after ten seconds of real time.
	 */
	public static boolean passUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			step();
		}
		return true;
	}

	/** 100 ms of the app's clock, and a little real time for its background threads. */
	private static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app).getNextStartedActivity();
	}

	/** The controllers of the activities open() made: the run drives their later lifecycle. */
	static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new IdentityHashMap<Activity, ActivityController<? extends Activity>>();

	/**
	 * Creates, starts, resumes and focuses the activity that the intent names, as the system would: the
	 * intent reaches it through a Parcel, as across processes (a Map extra arrives as a HashMap).
	 */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// the shown window gets the focus
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, delivered).setup().windowFocusChanged(true);
		CONTROLLERS.put(controller.get(), controller);
		return controller.get();
	}

	/** The texts that show on the screen, top to bottom. */
	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The visible texts of a view and what it holds, top to bottom. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append('[').append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The topmost dialog that still shows over the screen, or null. */
	public static Dialog dialog(Activity activity) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Context context = shown.get(i).getContext();
			while (context instanceof ContextWrapper && !(context instanceof Activity)) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			if (shown.get(i).isShowing() && context == activity) {
				return shown.get(i);
			}
		}
		return null;
	}

	/**
	 * Saves a picture of the screen, with the dialog that shows over it in the middle, as
	 * target/screens/NAME.png and returns the file.
	 */
	public static File picture(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Dialog dialog = dialog(activity);
		View window = dialog == null ? null : dialog.getWindow().getDecorView();
		// the first draw starts the fade-in of the pictures that arrived (300 ms in Fresco), the
		// dialog's too; the screen's second draw covers it
		decor.draw(canvas);
		if (window != null) {
			window.draw(canvas);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		decor.draw(canvas);
		if (window != null) {
			canvas.drawColor(0x99000000);
			canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Prints which screen shows, its texts and the dialog over it, and saves its picture. */
	public static void show(Activity activity, String name) throws Exception {
		System.out.println("SCREEN " + activity.getClass().getName());
		System.out.println("  texts: " + texts(activity));
		Dialog dialog = dialog(activity);
		if (dialog != null) {
			System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
		}
		System.out.println("  picture: " + picture(activity, name).getAbsolutePath());
	}
}
