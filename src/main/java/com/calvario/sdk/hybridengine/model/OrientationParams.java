package com.calvario.sdk.hybridengine.model;

import java.io.Serializable;

public class OrientationParams  implements Serializable {
    /**
     * An unset value reads as 0.
     */
    public int orientation;
}
