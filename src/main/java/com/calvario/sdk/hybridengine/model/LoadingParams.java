package com.calvario.sdk.hybridengine.model;

import java.io.Serializable;

/**
 * Serializable loading-indicator options. Both fields are null when not set.
 */
public class LoadingParams implements Serializable {
    public String message;
    public String bgType;
}
