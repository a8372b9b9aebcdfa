package com.calvario.sdk.hybridengine.navi;

/**
 * Process-wide holder for one NaviListener supplied by the host app.
 */
public class NaviManager {
    private static NaviManager instance;
    private NaviListener naviListener;

    private NaviManager() {
    }

    /**
     * Returns the single shared instance, creating it on first call.
     */
    public static NaviManager getInstance() {
        if (instance == null) {
            synchronized (NaviManager.class) {
                instance = new NaviManager();
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setNaviListener(NaviListener naviListener) {
        this.naviListener = naviListener;
    }

    /**
     * Returns null until a listener has been set.
     */
    public NaviListener getNaviListener() {
        return naviListener;
    }
}
