package com.calvario.sdk.hybridengine.config;

/**
 * Receives log text; register it through HEConfig.Builder.
 */
public interface HDLogBuglyListener {
    void log(String msg);
}
