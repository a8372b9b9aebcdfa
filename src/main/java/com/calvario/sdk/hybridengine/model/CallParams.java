package com.calvario.sdk.hybridengine.model;

import java.io.Serializable;

/**
 * Serializable holder for a phone number. It is null when not set.
 */
public class CallParams implements Serializable {
    public String phonenumber;
}
