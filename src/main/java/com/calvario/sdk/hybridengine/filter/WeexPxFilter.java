package com.calvario.sdk.hybridengine.filter;

/**
 * weex px filter
 */
public interface WeexPxFilter {

    /**
     * Maps a Weex px value to a real value for the given viewport width.
     */
    float getWeexPxByReal(float weexPxValue, int viewPortWidth);

}
