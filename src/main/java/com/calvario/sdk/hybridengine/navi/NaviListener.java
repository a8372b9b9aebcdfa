package com.calvario.sdk.hybridengine.navi;

import android.app.Activity;

/**
 * Callback that opens navigation from a start point (lat, lng) to a destination (naviLat,
 * naviLng).
 */
public interface NaviListener {
    void openNavi(Activity activity, String type, double lat, double lng, double naviLat, double naviLng, String address);
}
