package com.calvario.sdk.hybridengine.filter;

import com.calvario.sdk.hybridengine.model.BackParams;

public interface RouterFilter {

    /**
     * Called by back only when deep is positive; the boolean result is ignored there.
     */
    boolean postFilter(BackParams routerInfo);
}
