package com.calvario.sdk.hybridengine.model;

import java.io.Serializable;

/**
 * Serializable status-bar options. isDark is false when not set.
 */
public class StatusBarParams  implements Serializable {
    public String barColor;
    public boolean isDark;
}
