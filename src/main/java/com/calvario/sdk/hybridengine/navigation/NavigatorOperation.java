package com.calvario.sdk.hybridengine.navigation;

/**
 * What the target page should do: push a new H5 page or go back one.
 */
public enum NavigatorOperation {
    //打开一个新的H5页面
    OPEN,
    //回退到上个H5页面
    POP
}
