package com.calvario.sdk.hybridengine.location;

/**
 * Process-wide holder for the host's LocationListener.
 */
public class LocationManager {
    private static LocationManager instance;
    private LocationListener locationListener;

    private LocationManager() {
    }

    /**
     * Created lazily under the class lock. Later calls return the same object.
     */
    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    public LocationListener getLocationListener() {
        return locationListener;
    }

    public void setLocationListener(LocationListener locationListener) {
        // Holds one listener; setting replaces the previous one and null clears it.
        this.locationListener = locationListener;
    }
}
