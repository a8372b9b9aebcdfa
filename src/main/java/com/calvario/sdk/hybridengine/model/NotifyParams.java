package com.calvario.sdk.hybridengine.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Serializable notification payload with a channel name and a free-form JSON body.
 */
public class NotifyParams implements Serializable {
    public String channel;
    public JSONObject data;
}
