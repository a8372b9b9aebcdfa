package com.calvario.sdk.picture.listener;

/**
 * Told when an image engine starts and stops showing its loading state.
 */
public interface OnImageCompleteCallback {
    /**
     * Implementations show their loading state here and hide it in onHideLoading.
     */
    void onShowLoading();

    void onHideLoading();
}
