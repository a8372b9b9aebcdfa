package com.calvario.sdk.hybridengine.navigation;

import android.app.Activity;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Dispatches navigation requests to registered handlers by NavigatorType.
 */
public class NavigatorManager {

    /**
     * A set, so registering the same listener object twice still calls it once per request.
     */
    private HashSet<NavigatorListener> navigatorListenerHashSet;

    private NavigatorManager() {
        navigatorListenerHashSet = new HashSet<>();
    }

    /**
     * Creates the instance lazily on first call.
     */
    public static NavigatorManager getInstance() {
        if (instance == null) {
            instance = new NavigatorManager();
        }
        return instance;
    }

    private static NavigatorManager instance;

    /**
     * Listeners are never removed, so a registered listener stays referenced for the life of the
     * process.
     */
    public void registerNavigator(NavigatorListener navigatorListener) {
        navigatorListenerHashSet.add(navigatorListener);
    }

    /**
     * Every listener whose type matches is called, so two handlers of the same type both run; with
     * no match nothing happens. Set iteration order is unspecified, so handlers must not depend on
     * call order.
     */
    public void navigatorTo(Activity activity, NavigatorAction navigatorAction) {
        if (navigatorListenerHashSet != null) {
            Iterator<NavigatorListener> iterator = navigatorListenerHashSet.iterator();
            while (iterator.hasNext()) {
                NavigatorListener navigatorListener = iterator.next();
                // Enum constants are singletons, so == compares the types exactly.
                if (navigatorListener.getNavigatorType() == navigatorAction.navigatorType) {
                    navigatorListener.navigatorTo(activity, navigatorAction);
                }
            }
        }
    }
}
