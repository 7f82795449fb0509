package com.lorverex.haierwater;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a run under Robolectric, which only records what the app starts: it starts
 * each recorded activity and service, lets the main looper and the real clock run, and reports
 * each screen that the app reaches.
 */
public class AppHost {
	public final Application app = RuntimeEnvironment.getApplication();
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	public final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();
	/** What the app asked other apps to do. */
	public final List<Intent> outside = new ArrayList<Intent>();
	public boolean print = false;

	public AppHost() {
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
				android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public <T extends Activity> T launch(Class<T> cls, Intent intent) {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		ActivityController<T> controller = Robolectric.buildActivity(cls,
				intent == null ? new Intent(app, cls) : intent).setup();
		stack.add(controller);
		report(controller.get());
		return controller.get();
	}

	/** Sends the current screen to the background and brings it back, as leaving the app and returning does. */
	public void leaveAndReturn() {
		stack.get(stack.size() - 1).pause().stop().restart().resume();
	}

	/** Runs the app for the given real time, starting what it asks for on the way. */
	public void run(long millis) {
		long end = SystemClock.uptimeMillis() + millis;
		long realEnd = System.currentTimeMillis() + millis;
		do {
			step();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < realEnd || SystemClock.uptimeMillis() < end);
		step();
	}

	/** Runs until the condition holds or the time is up; returns whether it held. */
	public boolean runUntil(long millis, java.util.function.BooleanSupplier condition) {
		long realEnd = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < realEnd) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Idles the main looper until done holds, at most 10 s, and fails if it never does. */
	public static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		org.junit.Assert.assertTrue(done.getAsBoolean());
	}

	private void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			startService(service);
		}
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				launch(cls, next);
			} catch (ClassNotFoundException | NullPointerException e) {
				outside.add(next);
				if (print) {
					System.out.println("[host] not an app screen: " + next);
				}
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				boolean top = i == stack.size() - 1;
				if (top) {
					c.pause().stop();
				}
				c.destroy();
				stack.remove(i);
				if (top && !stack.isEmpty()) {
					stack.get(stack.size() - 1).start().resume();
					report(current());
				}
			}
		}
	}

	private void startService(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			for (ServiceController<? extends Service> s : services) {
				if (s.get().getClass() == cls) {
					s.withIntent(intent).startCommand(0, 2);
					return;
				}
			}
			services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the app at its splash and taps through the guide and the overlay onto the logged-out home. */
	public UnHomeActivity startThroughGuide() {
		launch(ScreenSplash.class, null);
		org.junit.Assert.assertTrue(runUntil(10000, () -> current() instanceof GuideActivity));
		for (int page = 0; page < 3; page++) {
			click("backgroundid");
		}
		click("yindaoye1");
		return (UnHomeActivity) current();
	}

	/** Taps the view of that id name, in the dialog on top if it has one, else on the screen. */
	public void click(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? dialog.getWindow().findViewById(id) : null;
		if (view == null) {
			view = current().findViewById(id);
		}
		if (print) {
			System.out.println("[host] tap " + idName + (view == null ? ": not on this screen" : ""));
		}
		if (view != null) {
			view.performClick();
		}
		step();
	}

	/** Puts the phone at a position, as its network location provider reports it. */
	public void moveTo(double longitude, double latitude, String city) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		location.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("city", city);
		location.setExtras(extras);
		LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
	}

	private void report(Activity activity) {
		if (print) {
			System.out.println("[screen] " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
		}
	}

	/** The texts that a person sees in a view tree. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	public static List<String> dialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? new ArrayList<String>() : texts(dialog.getWindow().getDecorView());
	}

	/** One request to the backend stand-in, as the app's clients make it; token may be null. */
	public static JSONObject backend(String method, String path, String body, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("haierwater.server") + path).openConnection();
		c.setRequestMethod(method);
		if (token != null) {
			c.setRequestProperty("accessToken", token);
		}
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** Draws the current screen into a PNG file. */
	public void screenshot(File file) throws Exception {
		View root = current().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
