package com.calvario.sdk.env.interfaces;

/**
 * Lifecycle callbacks with the same names as the Activity lifecycle steps.
 */
public interface HDLifeCycle {
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
}
