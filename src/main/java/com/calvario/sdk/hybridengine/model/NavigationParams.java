package com.calvario.sdk.hybridengine.model;

import java.io.Serializable;

public class NavigationParams implements Serializable {
    /**
     * type: "h5"
     * action: 0
     * url: "http://www.baidu.com"
     */
    public String type;
    public String url;
    /**
     * Defaults to 0 when absent. NavigationHybrid treats every value as an open.
     */
    public int action;
}
