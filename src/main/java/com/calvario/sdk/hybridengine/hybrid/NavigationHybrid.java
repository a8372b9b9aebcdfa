package com.calvario.sdk.hybridengine.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.hybridengine.model.NavigationParams;
import com.calvario.sdk.hybridengine.model.RouterType;
import com.calvario.sdk.hybridengine.navigation.NavigatorAction;
import com.calvario.sdk.hybridengine.navigation.NavigatorManager;
import com.calvario.sdk.hybridengine.navigation.NavigatorOperation;
import com.calvario.sdk.hybridengine.navigation.NavigatorType;

/**
 * Bridge handler that turns a page's navigation request into a NavigatorAction and hands it to the
 * NavigatorManager singleton.
 */
public class NavigationHybrid implements IHybrid {
    /**
     * Params are parsed with fastjson into NavigationParams. This method never calls onSuccess or
     * onFail, so the caller gets no reply.
     */
    @HBMethod
    public void navigationTo(IHdHybridContext hybridContext) {
        NavigationParams navigationParams = JSON.parseObject(hybridContext.getParams(), NavigationParams.class);
        NavigatorAction navigatorAction = new NavigatorAction();
        navigatorAction.url = navigationParams.url;
        // Matching is exact and case-sensitive against RouterType.Types, so "H5" is not "h5". A
        // null type makes the String switch throw NullPointerException.
        switch (navigationParams.type) {
            case RouterType.Types.H5_Type:
                navigatorAction.navigatorType = NavigatorType.NEBULA;
                break;
            case RouterType.Types.Mini_Type:
                navigatorAction.navigatorType = NavigatorType.MINI;
                break;
            case RouterType.Types.Native_Type:
                navigatorAction.navigatorType = NavigatorType.NATIVE;
                break;
            case RouterType.Types.offline_Type:
                navigatorAction.navigatorType = NavigatorType.OFFLINEH5;
                break;
            // Any unrecognised type string also falls through to WEEX, so a typo opens a Weex page
            // rather than failing.
            case RouterType.Types.Weex_Type:
            default:
                navigatorAction.navigatorType = NavigatorType.WEEX;
                break;


        }

        // Preset here because cases 1 and 2 never set the operation, so every branch sends OPEN.
        navigatorAction.navigatorOperation = NavigatorOperation.OPEN;
        // The default label sits before case 0 and shares its body, so any action other than 1 or
        // 2 behaves like 0.
        switch (navigationParams.action) {
            default:
            case 0:
                navigatorAction.navigatorOperation = NavigatorOperation.OPEN;
                NavigatorManager.getInstance().navigatorTo(hybridContext.getActivity(), navigatorAction);
                break;
            case 1:
                NavigatorManager.getInstance().navigatorTo(hybridContext.getActivity(), navigatorAction);
                break;
            case 2:
                NavigatorManager.getInstance().navigatorTo(hybridContext.getActivity(), navigatorAction);
                break;

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
