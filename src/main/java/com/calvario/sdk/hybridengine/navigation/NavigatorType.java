package com.calvario.sdk.hybridengine.navigation;

/**
 * Target kinds; NavigatorManager matches a request to listeners by these constants.
 */
public enum NavigatorType {
    //To weex page
    WEEX,
    //To h5 page by nebula
    NEBULA,
    //To h5 page by windwane
    WINDWANE,
    //To mini program
    MINI,
    //To native activity
    NATIVE,
    //To Offline Package
    OFFLINEH5
}
