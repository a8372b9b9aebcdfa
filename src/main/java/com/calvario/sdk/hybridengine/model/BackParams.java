package com.calvario.sdk.hybridengine.model;

import java.io.Serializable;

/**
 * Serializable parameter holder for going back. deep is 0 when it is not set.
 */
public class BackParams implements Serializable {
    //pageId
    public String pageId;
    //回退页面层级
    public int deep;
}
