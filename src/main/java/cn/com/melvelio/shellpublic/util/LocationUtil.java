/*
 * Keeps one shared latitude and longitude for the app, filled from the last known fix when updates
 * start and overwritten by each update. Every update also posts PubEvent.UpdateAttendRange on
 * EventBus so listeners can reread the position.
 */
package cn.com.melvelio.shellpublic.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import cn.com.melvelio.shellpublic.even.PubEvent;

import de.greenrobot.event.EventBus;

/**
 * The device's position: the last known fix at start, then each update, which posts
 * PubEvent.UpdateAttendRange. 0, 0 until there is a fix, and without the location permission.
 */
public class LocationUtil implements LocationListener {
    private static LocationUtil instance;
    /**
     * One object mutated in place. getCurrentLocation hands out this same instance, so a caller
     * holding it sees later updates without asking again.
     */
    private final MyLocation currentLocation = new MyLocation();

    public static class MyLocation {
        public double latitude;
        public double longitude;
    }

    private LocationUtil(Context context) {
        start(context);
    }

    /**
     * Takes the last known fix and asks each provider for updates. Without the location permission
     * it does nothing, so it runs again once the permission is granted.
     */
    public void start(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                // Only seeds while still at 0, 0. GPS is asked first, so its last fix wins over
                // the network's.
                if (last != null && currentLocation.latitude == 0 && currentLocation.longitude == 0) {
                    set(last);
                }
                // Every 10000 ms or 10 m. Because the main looper is passed, onLocationChanged
                // runs on the main thread.
                manager.requestLocationUpdates(provider, 10000, 10, this, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context is only used on the first call, when the instance is built and start runs.
     */
    public static synchronized LocationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtil(context);
        }
        return instance;
    }

    public MyLocation getCurrentLocation() {
        return currentLocation;
    }

    private void set(Location location) {
        currentLocation.latitude = location.getLatitude();
        currentLocation.longitude = location.getLongitude();
    }

    @Override
    public void onLocationChanged(Location location) {
        set(location);
        EventBus.getDefault().post(new PubEvent.UpdateAttendRange());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
