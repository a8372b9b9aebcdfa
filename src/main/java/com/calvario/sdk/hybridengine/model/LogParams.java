package com.calvario.sdk.hybridengine.model;

import java.io.Serializable;

/**
 * Serializable log entry whose four fields match HDLogListener.log's arguments.
 */
public class LogParams implements Serializable {
    public String topic;
    public String source;
    public String baseData;
    public String data;
}
