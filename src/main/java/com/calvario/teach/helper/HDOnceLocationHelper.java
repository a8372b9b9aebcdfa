package com.calvario.teach.helper;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.util.permission.PermissionHelper;

import java.util.List;

/**
 * One location from Android's LocationManager, as {latitude, longitude}; null without the
 * location permission or an enabled provider.
 */
public class HDOnceLocationHelper {
    private final LocationManager locationManager = (LocationManager) HDBaseConfig.getInstance()
            .getApplication().getSystemService(Context.LOCATION_SERVICE);
    private DataCallback dataCallback;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Updates stop at the first fix, so each start reports at most one location.
            stopLocation();
            JSONObject json = new JSONObject();
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            report(json);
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
    };

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void startLocation() {
        Context context = HDBaseConfig.getInstance().getApplication();
        // Either fine or coarse permission is enough.
        if (!PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Reported before startLocation returns, so the callback must be set first.
            report(null);
            return;
        }
        List<String> providers = locationManager.getProviders(true);
        // The passive provider only relays fixes that others request, so it can't be asked for
        // one.
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (providers.isEmpty()) {
            report(null);
            return;
        }
        // Network is preferred, otherwise the first enabled provider, e.g. GPS.
        String provider = providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : providers.get(0);
        // Zero time and distance give the first fix as soon as possible, with callbacks on the
        // main thread.
        locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
    }

    public void stopLocation() {
        locationManager.removeUpdates(listener);
    }

    private void report(JSONObject json) {
        if (dataCallback != null) {
            dataCallback.dataChange(json);
        }
    }

    public interface DataCallback {
        void dataChange(JSONObject jsonObject);
    }
}
