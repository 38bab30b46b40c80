/*
 * Drives the app's broadcast receivers and location service as the system would. A boot broadcast
 * must lead to LocationService being started. GPS fixes are then fed in with a fixed Geocoder
 * address, and the stub server records what was uploaded for worker W1001. Other tests check that
 * a second start adds no second GPS listener and that with GPS off the main screen shows the GPS
 * toast and nothing is uploaded. They also check that the WeChat refresh broadcast logs the
 * expected registerApp message and that connectivity broadcasts reach NetworkChangeReceiver.
 */
package com.welbelia.qy.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welbelia.qy.AppTestBase;
import com.welbelia.qy.activity.MainActivity;
import com.welbelia.qy.common.GlobalVar;
import com.welbelia.qy.service.LocationService;
import com.welbelia.qy.service.NetworkChangeReceiver;
import com.welbelia.qy.wxapi.Constants;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLocationManager;

public class BackgroundTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the system location manager, used to enable GPS, push fixes and count listeners.
	 */
	private final ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

	/** Boot broadcast → the receiver's started service, run as the host would. */
	private ServiceController<LocationService> boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling delivers the broadcast so the receiver can request the service start.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
		// The broadcast only records the start request, so the service is built from the recorded
		// intent and given create and one start command.
		return Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
	}

	private void fix(String address, long millis) {
		AddressAt.line = address;
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(39.9);
		l.setLongitude(116.4);
		// The fix time is set on the elapsed-realtime clock; 1000 ms becomes 1,000,000,000 ns.
		l.setElapsedRealtimeNanos(millis * 1000000);
		gps.simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Robolectric's ShadowGeocoder answers per instance, and the location stand-in makes a new Geocoder for each fix. */
	@Implements(Geocoder.class)
	public static class AddressAt {
		/**
		 * Address line returned for the next fix; fix sets it before simulating.
		 */
		static String line;

		/**
		 * Ignores the coordinates and returns one address with the current line, so the test
		 * controls the reverse-geocoded text.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, line);
			return Collections.singletonList(a);
		}
	}

	@Test
	@Config(shadows = AddressAt.class)
	public void bootStartsLocationUploadsOfFixesInBeijingOnly() {
		saveSeedWorker();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		boot();
		// In seconds, matching uploadtime.
		long now = System.currentTimeMillis() / 1000;
		fix("上海市黄浦区人民大道1号", 1000);
		// The first fix, in Shanghai, is recorded with a current upload time but an empty address.
		assertTrue(GlobalVar.workerLocation.uploadtime >= now - 5);
		assertEquals("", new Gson().toJsonTree(GlobalVar.workerLocation).getAsJsonObject().get("locationinfo").getAsString());
		// The Beijing fix comes 6 seconds later by elapsed time and is the one expected at the
		// server.
		fix("北京市朝阳区建国路1号", 7000);
		// The upload happens on another thread, so the test polls.
		await(() -> server.location("W1001") != null);
		JsonObject sent = server.location("W1001");
		assertEquals("39.9", sent.get("bd_lat").getAsString());
		assertEquals("116.4", sent.get("bd_lng").getAsString());
		assertEquals("北京市朝阳区建国路1号", sent.get("locationinfo").getAsString());
		assertTrue(Math.abs(sent.get("uploadtime").getAsLong() - now) < 5);
	}

	@Test
	public void aSecondStartKeepsOneLocationClient() {
		saveSeedWorker();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// A second start command on the same service must leave exactly one GPS listener.
		boot().startCommand(0, 2);
		assertEquals(1, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
	}

	@Test
	public void withGpsOffTheMainScreenTellsTheWorker() {
		saveSeedWorker();
		// Creating the main screen first registers it on the event bus, which is where the GPS
		// toast comes from.
		Robolectric.buildActivity(MainActivity.class).setup();
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		boot();
		await(() -> "未获取到您的位置，请打开GPS".equals(lastToast()));
		assertNull(server.location("W1001"));
	}

	@Test
	public void weChatRefreshRegistersTheAppWithWeChat() {
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		// Checks only the first message logged under the WXAPI tag.
		assertEquals("registerApp " + Constants.APP_ID + ": not registered", ShadowLog.getLogsForTag("WXAPI").get(0).msg);
	}

	@Test
	public void connectivityChangeRunsTheNetworkReceiver() {
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver must be registered for the connectivity action before the broadcasts are
		// sent.
		assertTrue(shadowOf(app).getReceiversForIntent(change).stream().anyMatch(r -> r instanceof NetworkChangeReceiver));
		app.sendBroadcast(change);
		shadowOf(Looper.getMainLooper()).idle();
		// a Wi-Fi-only device has no mobile network
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		app.sendBroadcast(change);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
