package com.zaltetia.host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaltetia.stubs.server.CampusServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start commands' -Dsteps="…" option: user actions carried out in order, separated by ';'.
 * tap:TEXT or tap:#id taps a view (or a link of the web page that shows, see WebPages), item:N
 * taps the N-th item (from 1) of the list that shows, scroll flings that list to its end,
 * type:#id=TEXT or type:HINT=TEXT types into a field ({sms} in TEXT stands for the last SMS code
 * the server issued), enter presses the keyboard's action key on that field, back presses back, swipe:left/right pages the pager that shows, pick
 * answers the image the screen asked for with a picture made here, camera:TEXT puts the QR code
 * of TEXT before the phone's camera ({base} stands for the stand-in server; no TEXT: a picture with
 * no code) for the scanner, sms:PHONE sends the SMS the
 * screen prepared from that phone, pmsg:PHONE=TEXT has that phone's user send the run's user a
 * private message (its push reaches the app), push:ID has the push service deliver the server's
 * push message ID, home sends the app to the background, notice taps its newest notification, grant allows the permissions the screen asked for, deny refuses them,
 * rate:N gives N stars on the rating bar that shows, wait:MINUTES lets the phone's clock run
 * (alarms go off). Steps act on the dialog or pop-up that shows. When the app opens another app,
 * the user is in that app until back; a link that one of the app's screens takes opens it. As
 * the system would, the host creates the app's services when it binds or starts them.
 * -Dzaltetia.apps=PACKAGE,... are the other apps installed on the phone, each with a launcher.
 * After each action it waits for the server's
 * answers, opens the screens the app started, and prints which screen, fragments, texts, toast and
 * dialog show, with a picture. A step that can't be carried out fails the run.
 */
public class Steps {

	private final CampusServer server;
	private final List<Activity> stack = new ArrayList<Activity>();
	/** The last request that no screen of the app answers (an image pick, the camera). */
	private Intent asked;
	/** The field typed into last. */
	private EditText typed;
	private int count;
	/** The app's services, by class name. */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private int starts;
	/** The other app the user is in, or null. */
	private String away;

	public Steps(CampusServer server, Activity current) throws Exception {
		this.server = server;
		stack.add(current);
		ShadowAlarmManager.setAutoSchedule(true);
		Application app = RuntimeEnvironment.getApplication();
		for (String pkg : System.getProperty("zaltetia.apps", "").split(",")) {
			if (!pkg.trim().isEmpty()) {
				install(pkg.trim());
			}
		}
		ServiceInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
		for (ServiceInfo info : declared == null ? new ServiceInfo[0] : declared) {
			Intent intent = new Intent().setClassName(app, info.name);
			@SuppressWarnings("unchecked")
			ServiceController<? extends Service> service = Robolectric.buildService((Class<? extends Service>) Class.forName(info.name), intent).create();
			services.put(info.name, service);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
		}
	}

	/** What the push service does with a pass-through message: hands it to the app's receiver. */
	private static void deliverPush(Activity activity, String title, String content, String custom) {
		activity.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(activity.getPackageName())
				.putExtra("title", title).putExtra("content", content).putExtra("custom_content", custom));
	}

	/** Marks the app's process as shown on the screen, or as in the background. */
	private static void foreground(Activity activity, boolean shown) {
		for (ActivityManager.RunningAppProcessInfo process : ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
			process.importance = shown ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		}
	}

	/** Puts another app with a launcher screen on the phone. */
	private static void install(String pkg) {
		ShadowPackageManager phone = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		phone.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
		phone.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		phone.addIntentFilterForActivity(main, launcher);
	}

	/** Hands each start of a service (an alarm's, the app's) to that service. */
	private void startServices() {
		for (Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); start != null;
				start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
			ServiceController<? extends Service> service = services.get(start.getComponent().getClassName());
			if (service != null) {
				service.withIntent(start).startCommand(0, ++starts);
			}
		}
	}

	/** Carries out the -Dsteps list, if any; returns the run, whose current() shows at the end. */
	public static Steps run(CampusServer server, Activity current, String prefix) throws Exception {
		String steps = System.getProperty("steps", "");
		Steps run = new Steps(server, current);
		for (String step : steps.split(";")) {
			if (!step.trim().isEmpty()) {
				run.perform(step.trim(), prefix);
			}
		}
		return run;
	}

	public Activity current() {
		return stack.get(stack.size() - 1);
	}

	/** The open screens, bottom first. */
	public List<Activity> screens() {
		return new ArrayList<Activity>(stack);
	}

	/** The adapter of the first list that shows on the current screen, unwrapped from its headers. */
	public Adapter adapter() {
		Adapter adapter = ((AdapterView<?>) search(root(), v -> v instanceof AdapterView)).getAdapter();
		return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Carries out one step, waits for what it starts and prints the screen. */
	public void perform(String step, String prefix) throws Exception {
		System.out.println("STEP " + step);
		int toasts = ShadowToast.shownToastCount();
		String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.substring(verb.length()).replaceFirst("^:", "");
		if (!act(verb, arg)) {
			System.out.println("  cannot carry out: " + step);
			throw new AssertionError("step cannot be carried out: " + step);
		}
		settle();
		Activity shown = current();
		Screen.show(shown, String.format("%s%02d-%s", prefix, ++count, shown.getClass().getSimpleName()));
		if (shown instanceof FragmentActivity) {
			System.out.println("  fragments: " + visibleFragments(((FragmentActivity) shown).getSupportFragmentManager().getFragments()));
		}
		if (ShadowToast.shownToastCount() > toasts) {
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (asked != null) {
			System.out.println("  asks: " + asked.getAction());
		}
		if (away != null) {
			System.out.println("  in app: " + away);
		}
	}

	private boolean act(String verb, String arg) throws Exception {
		Activity activity = current();
		switch (verb) {
			case "tap":
				return tapLink(find(arg), arg) || tap(find(arg)) || WebPages.tap(current(), arg);
			case "item":
				return item(Integer.parseInt(arg));
			case "type": {
				int eq = arg.indexOf('=');
				View field = find(arg.substring(0, eq));
				if (field != null && !(field instanceof EditText)) {
					field = first(field, EditText.class);
				}
				if (field == null) {
					return false;
				}
				((EditText) field).setText(arg.substring(eq + 1).replace("{sms}", String.valueOf(server.lastSmsCode())));
				typed = (EditText) field;
				return true;
			}
			case "enter":
				// the keyboard's action key (search, go, done) on the field typed into last
				if (typed == null) {
					return false;
				}
				typed.onEditorAction(typed.getImeOptions() & EditorInfo.IME_MASK_ACTION);
				return true;
			case "scroll": {
				// the user flings the list (or the scrolled page) that shows to its end
				View list = search(root(), v -> v instanceof AbsListView || v instanceof RecyclerView || v instanceof ScrollView);
				if (list instanceof ScrollView) {
					((ScrollView) list).fullScroll(View.FOCUS_DOWN);
				} else if (list instanceof RecyclerView) {
					((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
				} else if (list instanceof AbsListView) {
					((AbsListView) list).setSelection(((AbsListView) list).getCount() - 1);
				}
				if (list == null) {
					return false;
				}
				Screen.pass(100);
				// the finger's last stroke upwards, and it lets go
				long now = SystemClock.uptimeMillis();
				float x = list.getWidth() / 2f;
				list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, list.getHeight() * 0.8f, 0));
				for (int i = 1; i <= 5; i++) {
					list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x, list.getHeight() * (0.8f - i * 0.1f), 0));
				}
				list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, list.getHeight() * 0.3f, 0));
				return true;
			}
			case "back": {
				Dialog dialog = dialog();
				if (away != null) {
					// the user comes back from the other app
					away = null;
					Screen.CONTROLLERS.get(activity).restart().resume();
				} else if (dialog != null) {
					dialog.onBackPressed();
				} else {
					activity.onBackPressed();
				}
				return true;
			}
			case "swipe": {
				ViewPager pager = first(root(), ViewPager.class);
				if (pager == null) {
					return false;
				}
				pager.setCurrentItem(pager.getCurrentItem() + ("left".equals(arg) ? 1 : -1), false);
				return true;
			}
			case "pick":
				return pick(activity);
			case "camera":
				return camera(activity, arg.replace("{base}", server.baseUrl()));
			case "rate": {
				RatingBar stars = first(root(), RatingBar.class);
				if (stars == null || stars.isIndicator()) {
					return false;
				}
				stars.setRating(Integer.parseInt(arg));
				return true;
			}
			case "wait":
				for (int minute = 0; minute < Integer.parseInt(arg); minute++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
					startServices();
				}
				return true;
			case "pmsg": {
				// another user (by phone) sends the run's user a private message; the push service
				// delivers its push to the app
				int eq = arg.indexOf('=');
				String push = server.privateMessage(arg.substring(0, eq), System.getProperty("phone"), arg.substring(eq + 1));
				if (push == null) {
					System.out.println("  the server refused the message");
					return true;
				}
				deliverPush(activity, "私信", arg.substring(eq + 1), push);
				return true;
			}
			case "push": {
				// the push service delivers the server's push message with this id
				String[] push = server.push(arg);
				if (push == null) {
					return false;
				}
				deliverPush(activity, push[0], push[1], push[2]);
				return true;
			}
			case "home":
				// the user goes to the phone's home screen: the app is in the background
				away = "home";
				Screen.CONTROLLERS.get(activity).pause().stop();
				foreground(activity, false);
				return true;
			case "notice": {
				// the user taps the newest of the app's notifications, which brings the app back
				Notification newest = null;
				for (Notification each : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
					newest = newest == null || each.when >= newest.when ? each : newest;
				}
				if (newest == null) {
					return false;
				}
				if (away != null) {
					away = null;
					Screen.CONTROLLERS.get(activity).restart().resume();
				}
				foreground(activity, true);
				newest.contentIntent.send();
				return true;
			}
			case "sms": {
				// the user sends the SMS the screen prepared, from the phone with this number
				if (asked == null || !Intent.ACTION_SENDTO.equals(asked.getAction())) {
					return false;
				}
				server.receiveSms(arg, asked.getData().getSchemeSpecificPart(), asked.getStringExtra("sms_body"));
				Intent request = asked;
				asked = null;
				shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
				return true;
			}
			case "grant":
			case "deny": {
				ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
				if (request == null) {
					return false;
				}
				int[] results = new int[request.requestedPermissions.length];
				if (verb.equals("grant")) {
					shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
				} else {
					// after a denial the system has the app explain why before it asks again
					for (String permission : request.requestedPermissions) {
						shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
					}
					Arrays.fill(results, PackageManager.PERMISSION_DENIED);
				}
				// as the system's delivery of the answer does, the screen may ask again
				ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
				activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
				return true;
			}
			default:
				return false;
		}
	}

	/**
	 * Puts a picture before the phone's camera (the zaltetia.camera file that the scanner reads):
	 * the QR code of the text, drawn with zxing's writer, or for no text a picture with no code.
	 */
	private boolean camera(Activity activity, String text) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		if (!text.isEmpty()) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			for (int x = 0; x < 240; x++) {
				for (int y = 0; y < 240; y++) {
					bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
		}
		File file = new File(activity.getCacheDir(), "camera-" + count + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.setProperty("zaltetia.camera", file.getAbsolutePath());
		return true;
	}

	/** Answers the image request the screen made with a picture written here. */
	private boolean pick(Activity activity) throws Exception {
		if (asked == null) {
			return false;
		}
		Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = output != null && output.getPath() != null ? new File(output.getPath())
				: new File(activity.getCacheDir(), "picked-" + count + ".png");
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(40, 120, 200));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent request = asked;
		asked = null;
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return true;
	}

	/** The topmost dialog that still shows over the current screen, or null. */
	private Dialog dialog() {
		return Screen.dialog(current());
	}

	/** The view of the dialog that shows, else of the screen. */
	private View root() {
		Dialog dialog = dialog();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return dialog != null ? dialog.getWindow().getDecorView()
				: popup != null && popup.isShowing() ? popup.getContentView() : current().getWindow().getDecorView();
	}

	/** A shown view by its id name (#name), its text or its hint. */
	private View find(String what) {
		int id = what.startsWith("#") ? current().getResources().getIdentifier(what.substring(1), "id", current().getPackageName()) : 0;
		if (id != 0) {
			View view = search(root(), v -> v.getId() == id);
			return view == null ? current().findViewById(id) : view;
		}
		View exact = search(root(), v -> v instanceof TextView && (what.equals(String.valueOf(((TextView) v).getText()).trim())
				|| what.equals(String.valueOf(((TextView) v).getHint()))));
		return exact != null ? exact : search(root(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains(what));
	}

	/** Taps the link (a clickable span) of the text view that reads exactly the text, if it has one. */
	private static boolean tapLink(View view, String text) {
		if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)) {
			return false;
		}
		Spanned spanned = (Spanned) ((TextView) view).getText();
		for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
			if (text.equals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString())) {
				span.onClick(view);
				return true;
			}
		}
		return false;
	}

	/** Taps the view: the nearest ancestor that takes clicks, or else its list item. */
	private static boolean tap(View view) {
		if (view == null) {
			return false;
		}
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable()) {
				// a disabled view takes the tap and does nothing, as on a device
				return !v.isEnabled() || v.performClick();
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				return list.performItemClick(v, position, list.getItemIdAtPosition(position));
			}
		}
		return view.performClick();
	}

	/** Taps the n-th item (from 1, after any headers) of the first list that shows items. */
	private boolean item(int n) {
		View list = search(root(), v -> v instanceof AdapterView && ((AdapterView<?>) v).getCount() > 0
				|| v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0);
		if (list instanceof RecyclerView) {
			RecyclerView recycler = (RecyclerView) list;
			recycler.scrollToPosition(n - 1);
			Screen.pass(100);
			RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(n - 1);
			return holder != null && holder.itemView.performClick();
		}
		if (list instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) list;
			int headers = adapterView instanceof android.widget.ListView ? ((android.widget.ListView) adapterView).getHeaderViewsCount() : 0;
			int position = headers + n - 1;
			adapterView.setSelection(position);
			Screen.pass(100);
			View child = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
			return child != null && adapterView.performItemClick(child, position, adapterView.getItemIdAtPosition(position));
		}
		return false;
	}

	/** The first view, depth first, that shows on the screen and matches. */
	private static View search(View view, Predicate<View> match) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return null;
		}
		if (match.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = search(group.getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static <T> T first(View view, Class<T> type) {
		return type.cast(search(view, type::isInstance));
	}

	/**
	 * Lets the app run until the server has had no request for half a second and no progress
	 * dialog shows (ten seconds of the app's time at most), opening each screen
	 * the app starts and going back to the one below when a screen finishes (with its result).
	 */
	private void settle() throws Exception {
		for (int round = 0; round < 20; round++) {
			Screen.pass(500);
			long end = System.currentTimeMillis() + 500;
			long limit = System.currentTimeMillis() + 10000;
			for (int seen = server.requests(); (System.currentTimeMillis() < end || seen != server.requests())
					&& System.currentTimeMillis() < limit; ) {
				if (seen != server.requests()) {
					seen = server.requests();
					end = System.currentTimeMillis() + 500;
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			if (!followScreens() && !progressShows() && !WebPages.load(current())) {
				return;
			}
		}
	}

	/** True while a progress dialog shows: the app is still at work. */
	private boolean progressShows() {
		Dialog dialog = dialog();
		return dialog != null && first(dialog.getWindow().getDecorView(), ProgressBar.class) != null;
	}

	/** Opens what the app started and drops what finished; true when anything changed. */
	private boolean followScreens() throws Exception {
		boolean changed = false;
		startServices();
		for (Intent next = Screen.nextStarted(); next != null; next = Screen.nextStarted()) {
			ResolveInfo screen = next.getComponent() == null ? current().getPackageManager().resolveActivity(next, 0) : null;
			if (screen != null && current().getPackageName().equals(screen.activityInfo.packageName)) {
				// a link that one of the app's screens takes (its manifest intent filter)
				next.setClassName(screen.activityInfo.packageName, screen.activityInfo.name);
			}
			if (next.getComponent() == null) {
				asked = next;
				continue;
			}
			if (!next.getComponent().getPackageName().equals(current().getPackageName())) {
				// another app opens, and this one goes to the background
				away = next.getComponent().getPackageName();
				Screen.CONTROLLERS.get(current()).pause().stop();
				changed = true;
				continue;
			}
			if (clearTop(next)) {
				changed = true;
				continue;
			}
			Activity below = current();
			stack.add(Screen.open(next));
			if (!below.isFinishing() && Screen.CONTROLLERS.containsKey(below)) {
				// the screen below goes to the background
				Screen.CONTROLLERS.get(below).pause().stop();
			}
			changed = true;
		}
		for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
			Activity finished = stack.get(i);
			if (finished.isFinishing()) {
				stack.remove(i);
				try {
					if (i > 0) {
						shadowOf(stack.get(i - 1)).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
					}
				} catch (RuntimeException notForResult) {
					// it was started without asking for a result
				}
				ActivityController<? extends Activity> controller = Screen.CONTROLLERS.remove(finished);
				if (controller != null) {
					if (i == stack.size()) {
						controller.pause().stop();
					}
					controller.destroy();
				}
				if (i == stack.size() && Screen.CONTROLLERS.containsKey(current()) && !current().isFinishing()) {
					// the screen below comes back to the front
					Screen.CONTROLLERS.get(current()).restart().resume();
				}
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP for a screen that is open: the screens above it close and, with
	 * FLAG_ACTIVITY_SINGLE_TOP, it takes the intent and comes to the front (else it closes too and
	 * opens anew); false when the intent is not such a one.
	 */
	private boolean clearTop(Intent next) throws Exception {
		int at = stack.size() - 1;
		while (at >= 0 && !stack.get(at).getClass().getName().equals(next.getComponent().getClassName())) {
			at--;
		}
		if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 || at < 0) {
			return false;
		}
		boolean singleTop = (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		for (boolean top = true; stack.size() > (singleTop ? at + 1 : at); top = false) {
			Activity above = stack.remove(stack.size() - 1);
			ActivityController<? extends Activity> controller = Screen.CONTROLLERS.remove(above);
			if (controller != null) {
				above.finish();
				if (top) {
					controller.pause().stop();
				}
				controller.destroy();
			}
		}
		if (singleTop) {
			Screen.CONTROLLERS.get(current()).newIntent(next).restart().resume();
		} else {
			stack.add(Screen.open(next));
		}
		return true;
	}

	private static String visibleFragments(List<Fragment> fragments) {
		StringBuilder out = new StringBuilder();
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()
					&& fragment.getView().isShown() && fragment.getView().getGlobalVisibleRect(new Rect())) {
				out.append(fragment.getClass().getSimpleName()).append(' ');
				out.append(visibleFragments(fragment.getChildFragmentManager().getFragments()));
			}
		}
		return out.toString();
	}
}
