package com.calvario.sdk.hybridengine.navigation;

/**
 * Describes one navigation request that is handed to NavigatorManager.navigatorTo.
 */
public class NavigatorAction {

    /**
     * Defaults to MINI, so a request that never sets its type goes to listeners registered for
     * MINI.
     */
    public NavigatorAction(){
        navigatorType=NavigatorType.MINI;
    }

    //跳转目标的url
    public String url;
    //跳转目标的类型
    public NavigatorType navigatorType;
    //跳转目标的操作
    public NavigatorOperation navigatorOperation;
    //跳转附带参数
    public String params;

}
