package com.calvario.sdk.hybridengine.filter;

/**
 * Called by backPage with a non-empty pageId; its boolean result is ignored there.
 */
public interface BackFilter {
    boolean postFilter(String pageId);
}
