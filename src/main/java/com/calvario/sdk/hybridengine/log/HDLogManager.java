package com.calvario.sdk.hybridengine.log;

/**
 * Process-wide holder for the host's log listener. The listener stays null until the host sets
 * one.
 */
public class HDLogManager {
    private HDLogManager() {

    }

    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile HDLogManager instance;

    public interface HDLogListener {
        void log(String topic, String source, String data, String baseData);
    }

    private HDLogListener hdLogListener;

    /**
     * Lazy, thread-safe creation. The lock is taken only while instance is still null.
     */
    public static HDLogManager getInstance() {
        if (instance == null) {
            synchronized (HDLogManager.class) {
                if (instance == null) {
                    instance = new HDLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * May return null, so callers must check before logging.
     */
    public HDLogListener getHdLogListener() {
        return hdLogListener;
    }

    public void setHdLogListener(HDLogListener hdLogListener) {
        this.hdLogListener = hdLogListener;
    }
}
