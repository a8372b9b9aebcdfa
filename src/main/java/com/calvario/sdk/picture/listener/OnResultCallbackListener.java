package com.calvario.sdk.picture.listener;

import java.util.List;

/**
 * Receives what the picker or the camera gave, or that the user left without choosing.
 */
public interface OnResultCallbackListener<T> {
    /**
     * Gets what was chosen or captured; a cancel goes to onCancel instead.
     */
    void onResult(List<T> result);

    void onCancel();
}
