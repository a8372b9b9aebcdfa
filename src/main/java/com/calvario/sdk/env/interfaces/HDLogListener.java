package com.calvario.sdk.env.interfaces;

/**
 * Receives log entries with a type, the related url and the content.
 */
public interface HDLogListener {
    void log(String logType,String url,String content);
}
