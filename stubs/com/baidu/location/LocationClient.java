// Stand-in for the Baidu location SDK: fixes from Android's GPS provider, addresses from Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class LocationClient {
	private final Context context;
	private BDLocationListener listener;
	private LocationClientOption option;
	private boolean started;
	private final LocationListener gps = this::deliver;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** GPS off: one fix of Double.MIN_VALUE. Further calls while started do nothing. */
	public void start() {
		if (started) return;
		started = true;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			BDLocation none = new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null);
			new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveLocation(none));
			return;
		}
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0, gps, Looper.getMainLooper());
	}

	public void stop() {
		started = false;
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gps);
	}

	@SuppressWarnings("deprecation")
	private void deliver(Location l) {
		String addr = null;
		try {
			List<Address> found = new Geocoder(context).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
			if (found != null && !found.isEmpty()) addr = found.get(0).getAddressLine(0);
		} catch (IOException e) {
		}
		listener.onReceiveLocation(new BDLocation(l.getLatitude(), l.getLongitude(), addr));
	}
}
