package com.calvario.sdk.hybridengine.model;

import java.io.Serializable;

/**
 * Serializable holder for clipboard text. It is null when not set.
 */
public class ClipboardParams implements Serializable {
    public String content;
}
