// Stand-in: the Android device that hosts the program. Robolectric runs it; this plays the host's part and no more:
// it runs the services the program starts and binds (through HostServices), starts each activity the program asks for,
// hands back results, sends key presses to the window in front, and reads the texts it shows.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AndroidHost {
	private static final class Entry {
		final ActivityController<? extends Activity> controller;
		final Activity caller;
		final int requestCode;
		final ComponentName name;

		Entry(ActivityController<? extends Activity> controller, Activity caller, int requestCode, ComponentName name) {
			this.controller = controller;
			this.name = name;
			this.caller = caller;
			this.requestCode = requestCode;
		}
	}

	/** How long each stream the network serves lasts: 40 minutes. */
	public static final int MEDIA_MS = 40 * 60 * 1000;
	private final Application app = RuntimeEnvironment.getApplication();
	/** The device started last: a new start stops its services first, as a reboot does. */
	private static AndroidHost running;
	/** The services running, by class name, and the intents bound so far. */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private final Set<Intent.FilterComparison> bound = new HashSet<Intent.FilterComparison>();
	private int startId;
	/** The media players the program created. */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private final List<Entry> stack = new ArrayList<Entry>();
	/** Every activity started so far, by class name, in order. */
	public final List<String> started = new ArrayList<String>();
	/** Intents the program started that no activity on this device answers (e.g. the package installer). */
	public final List<Intent> unanswered = new ArrayList<Intent>();

	/** A new device: the one before stops its services, as a reboot does. */
	public AndroidHost() throws Exception {
		if (running != null)
			for (ServiceController<? extends Service> service : running.services.values())
				service.destroy();
		running = this;
		// a TV box: a 1280x720 screen with no touch, so its windows are never in touch mode; no television UI mode
		// (with it the framework's alert dialogs take a layout whose button bar, not its button, gets the focus: OK did nothing)
		RuntimeEnvironment.setQualifiers("w1280dp-h720dp-land-mdpi");
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		// the device's media player: a stream the network serves prepares in 100 ms and lasts as a film; any other source
		// never prepares and fails (settle reports it), as on a device
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_MS, served(source) ? 100 : -1));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		new java.io.File("/data/data/" + app.getPackageName()).mkdirs(); // the app's data folder, which the program names by path
		PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		if (self.signatures == null) // an installed program is signed: a stand-in certificate
			self.signatures = new Signature[] { new Signature("30820100a003020102") };
	}

	/** Whether the network serves a media source: an http URL answered 200. */
	private static boolean served(DataSource source) {
		try {
			Field path = DataSource.class.getDeclaredField("dataSource");
			path.setAccessible(true);
			String url = (String) path.get(source);
			if (url == null || !url.startsWith("http"))
				return false;
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(2000);
			try {
				return connection.getResponseCode() == 200;
			} finally {
				connection.disconnect();
			}
		} catch (IOException | ReflectiveOperationException | IllegalArgumentException e) {
			return false;
		}
	}

	/** The running service the intent names, created on its first start or bind; null when this build lacks it. */
	private Service service(Intent intent) {
		ComponentName name = intent.getComponent();
		if (name == null) {
			ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
			if (found == null)
				return null;
			name = new ComponentName(found.serviceInfo.packageName, found.serviceInfo.name);
		}
		ServiceController<? extends Service> controller = services.get(name.getClassName());
		if (controller == null) {
			try {
				controller = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create();
			} catch (ClassNotFoundException e) {
				return null; // a bind to it finds nothing, as on a device without it
			}
			services.put(name.getClassName(), controller);
		}
		return controller.get();
	}

	/** The device that runs the program now, or null (a test without a host). */
	private static AndroidHost current() {
		return running != null && running.app == RuntimeEnvironment.getApplication() ? running : null;
	}

	/** The program started a service: it receives the start intent in onStartCommand. */
	static void started(Intent intent) {
		AndroidHost host = current();
		Service service = host == null ? null : host.service(intent);
		if (service != null)
			service.onStartCommand(intent, 0, ++host.startId);
	}

	/** The program binds a service: the first bind of an intent reaches onBind with it; later binds get that binder. */
	static void bound(Intent intent) {
		AndroidHost host = current();
		if (host == null || !host.bound.add(new Intent.FilterComparison(intent)))
			return;
		Service service = host.service(intent);
		if (service != null)
			shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(host.app, service.getClass().getName()),
					service.onBind(intent));
	}

	/** Starts the launcher activity of the manifest, as the device's home screen does. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(app, found.get(0).activityInfo.name);
		return start(main, null, -1);
	}

	/** Starts an activity as another app (or the host) would, then lets the program run. */
	public Activity start(Intent intent, Activity caller, int requestCode) {
		Entry top = top();
		if (top != null)
			top.controller.pause();
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
				clearTop(type);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			stack.add(new Entry(controller, caller, requestCode, intent.getComponent()));
			started.add(type.getName());
			reportTask();
			controller.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (top != null && top() != top && !top.controller.get().isFinishing())
			top.controller.stop();
		settle(500);
		return front();
	}

	private void clearTop(Class<? extends Activity> type) {
		for (int i = 0; i < stack.size(); i++) {
			if (stack.get(i).controller.get().getClass() == type) {
				while (stack.size() > i)
					close(stack.remove(stack.size() - 1));
				return;
			}
		}
	}

	/** Lets the program run for about the given time: its threads, its messages, and what it asks the host for. */
	public void settle(long millis) {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			ShadowActivity.IntentForResult next = nextStarted();
			if (next != null) {
				Entry top = top();
				start(next.intent, top == null ? null : top.controller.get(), next.requestCode);
			}
			failUnserved();
			dropFinished();
			reportTask();
		}
	}

	/** A player preparing a source the network doesn't serve reports an I/O error to the program. */
	private void failUnserved() {
		players.removeIf(player -> player.getState() == ShadowMediaPlayer.State.END);
		for (ShadowMediaPlayer player : new ArrayList<ShadowMediaPlayer>(players))
			if (player.getState() == ShadowMediaPlayer.State.PREPARING && player.getMediaInfo().getPreparationDelay() < 0)
				player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
	}

	/** Lets the program run until the given screen is in front, for at most about the given real time (a pay screen asks its server every 30 s). */
	public void settleUntil(Class<?> screen, long millis) {
		for (long end = System.currentTimeMillis() + millis; front().getClass() != screen && System.currentTimeMillis() < end;)
			settle(500);
	}

	/** What ActivityManager.getRunningTasks tells the program: its task, with the activity in front on top. */
	private void reportTask() {
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		if (!stack.isEmpty()) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.baseActivity = stack.get(0).name;
			task.topActivity = top().name;
			task.numActivities = stack.size();
			tasks.add(task);
		}
		shadowOf((ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	private ShadowActivity.IntentForResult nextStarted() {
		Entry top = top();
		if (top == null)
			return null;
		ShadowActivity shadow = shadowOf(top.controller.get());
		ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
		if (next != null)
			shadowOf(app).getNextStartedActivity();
		else {
			Intent plain = shadowOf(app).getNextStartedActivity();
			if (plain != null)
				next = new ShadowActivity.IntentForResult(plain, -1, null);
		}
		if (next != null && next.intent.getComponent() == null) {
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(next.intent, 0);
			if (found.isEmpty()) {
				unanswered.add(next.intent); // no app on this device answers it
				return null;
			}
			next.intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		}
		return next;
	}

	private void dropFinished() {
		boolean dropped = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			if (e.controller.get().isFinishing()) {
				stack.remove(i);
				close(e);
				dropped = true;
			}
		}
		Entry top = top();
		if (dropped && top != null)
			top.controller.restart().resume();
	}

	private void close(Entry e) {
		Activity activity = e.controller.get();
		try {
			e.controller.pause().stop().destroy();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
		if (e.caller != null && e.requestCode >= 0) {
			ShadowActivity shadow = shadowOf(activity);
			try {
				Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
				result.setAccessible(true);
				result.invoke(e.caller, e.requestCode, shadow.getResultCode(), shadow.getResultIntent());
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException(ex);
			}
		}
	}

	private Entry top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/** The activity in front, or null once the program has closed all of its screens. */
	public Activity front() {
		Entry top = top();
		return top == null ? null : top.controller.get();
	}

	private static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** A popup window showing over the screen (a menu), or null. */
	private PopupWindow popup() {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** Presses and releases a key on the window in front (a popup window, else a dialog, else the activity), then lets the program run. */
	public void key(int keyCode) {
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			// each event goes to the window in front at that moment (a dialog the press opened gets the release)
			PopupWindow popup = popup();
			Dialog dialog = dialog();
			Activity front = front();
			KeyEvent event = new KeyEvent(action, keyCode);
			View window = popup != null ? popup.getContentView().getRootView() : dialog != null ? dialog.getWindow().getDecorView()
					: front != null ? front.getWindow().getDecorView() : null;
			boolean handled = false;
			if (popup != null)
				handled = window.dispatchKeyEvent(event);
			else if (dialog != null)
				handled = dialog.dispatchKeyEvent(event);
			else if (front != null)
				handled = front.dispatchKeyEvent(event);
			if (!handled && action == KeyEvent.ACTION_DOWN && window != null)
				moveFocus(window, keyCode);
		}
		settle(1500);
	}

	/** An arrow nobody handled moves the focus, as the window's input stage does on a device. */
	private static void moveFocus(View root, int keyCode) {
		int direction = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
				: keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
		View focused = root.findFocus();
		View next = direction == 0 || focused == null ? null : focused.focusSearch(direction);
		if (next != null && next != focused)
			next.requestFocus(direction);
	}

	/** The texts shown in front: the activity's, then those of a dialog and a popup window over it. */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		if (front() != null)
			collect(front().getWindow().getDecorView(), texts);
		if (dialog() != null)
			collect(dialog().getWindow().getDecorView(), texts);
		if (popup() != null)
			collect(popup().getContentView().getRootView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0)
				texts.add(text.toString().trim());
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** One line: the activity in front and its visible texts. */
	public String describe() {
		Activity front = front();
		return (front == null ? "(no activity)" : front.getClass().getName()) + " " + texts();
	}
}
