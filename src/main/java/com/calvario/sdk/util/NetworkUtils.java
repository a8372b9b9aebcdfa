package com.calvario.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile" or "none", from the active network.
     */
    public static String getCurrentNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network other than Wi-Fi is reported as mobile, ethernet and VPN included.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
