package com.calvario.sdk.hybridengine.model;

import java.io.Serializable;

/**
 * Serializable input passed unchanged to the registered sign listener.
 */
public class SignParams implements Serializable {
    public String signstring;
    public String token;
}
