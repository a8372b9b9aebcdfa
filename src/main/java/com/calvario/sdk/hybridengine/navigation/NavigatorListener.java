package com.calvario.sdk.hybridengine.navigation;

import android.app.Activity;

/**
 * Handler for one kind of navigation target.
 */
public interface NavigatorListener {
    void navigatorTo(Activity activity, NavigatorAction navigatorAction);

    /**
     * Decides which requests this handler gets: only those whose navigatorType equals this value.
     */
    NavigatorType getNavigatorType();
}
