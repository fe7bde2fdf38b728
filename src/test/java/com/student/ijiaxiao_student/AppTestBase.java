package com.student.ijiaxiao_student;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Runs the app against the in-process stand-in server, reached through the JVM proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StubServer server;
	/** The broken server of brokenServer, started once, and the body it answers now. */
	private static HttpServer broken;
	private static volatile String brokenBody;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
		}
		server.reset();
		System.setProperty("http.proxyHost", "127.0.0.1");
		serverBack();
		// AppConfig keeps the context of the first test's application: give it this one's.
		Field f = AppConfig.class.getDeclaredField("appConfig");
		f.setAccessible(true);
		f.set(null, null);
		MyApplication.context().cleanLoginInfo();
	}

	/** From now on every request gets this answer (status 500 when null) 200 ms later, as from a broken server. */
	protected static void brokenServer(String body) throws IOException {
		brokenBody = body;
		if (broken == null) {
			broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			broken.createContext("/", ex -> {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				String answer = brokenBody;
				byte[] b = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(answer == null ? 500 : 200, b.length == 0 ? -1 : b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			broken.start();
		}
		System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
	}

	/** The stand-in server answers again. */
	protected static void serverBack() {
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** Idles the main looper for a while, as answers arrive. */
	protected static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		idleUntil(millis + " ms", () -> System.currentTimeMillis() > end);
	}

	/** Pulls the list down from its top, as a user does to refresh it. */
	protected static void pull(ListView lv) {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } }) {
			lv.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
	}

	/** Idles the main looper until the condition holds, for at most about twenty seconds. */
	protected static void idleUntil(String what, BooleanSupplier cond) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out waiting for " + what, cond.getAsBoolean());
	}

	/** Starts the activity that {@code from} asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started from " + from, intent != null);
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
		return (T) Robolectric.buildActivity(expected, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The stand-in server's stored object of a db list whose field has that value. */
	protected static JsonObject find(String key, String field, String value) {
		for (JsonElement e : server.db().getAsJsonArray(key)) {
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast containing the text. */
	protected static void idleUntilToast(String text) {
		idleUntil("toast " + text, () -> toast() != null && toast().contains(text));
	}

	/** Logs in through the login screen and returns the main tab screen it opens. */
	protected static MainTabActivity login(String name, String pass) {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.login_name, name);
		type(login, R.id.login_password, pass);
		login.Login(null);
		idleUntil("login", login::isFinishing);
		return next(login, MainTabActivity.class);
	}

	/** Sets the device's last known location and the address the platform geocoder gives for it. */
	protected static void setDeviceLocation(double lat, double lng, String city, String address) throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		MyApplication app = MyApplication.context();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address addr = new Address(Locale.CHINA);
		addr.setLocality(city);
		addr.setAddressLine(0, address);
		Field g = LocationClient.class.getDeclaredField("geocoder"); // the location stand-in's platform Geocoder
		g.setAccessible(true);
		shadowOf((Geocoder) g.get(app.mLocationClient)).setFromLocation(Collections.singletonList(addr));
	}

	/** Scrolls the list to its end, as a user does, so that it asks for the next page. */
	protected static void scrollToEnd(ListView lv) throws Exception {
		for (int i = 0; i < 2; i++) { // lays out the new rows first, then the selection
			if (i == 1) {
				lv.setSelection(lv.getCount() - 2);
			}
			lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			lv.layout(0, 0, 480, 800);
		}
		assertTrue(lv.getLastVisiblePosition() == lv.getCount() - 1);
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The texts of the visible views, one per line, as a user reads the screen. */
	protected static String screenText(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
