package com.calvario.sdk.hybridengine.model;

import java.io.Serializable;

/**
 * Serializable navigation coordinates. Unset doubles are 0.0, which is a real coordinate.
 */
public class NaviParams implements Serializable {
    public String address;
    public double latitude;
    public double longitude;
    public double startLat;
    public double startLng;
    public String startAddress;
}
