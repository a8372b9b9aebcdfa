package com.calvario.sdk.hybridengine.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.hybridengine.model.NaviParams;
import com.calvario.sdk.hybridengine.navi.NaviManager;

public class MapHybrid implements IHybrid {
    @HBMethod
    public void openNavi(IHdHybridContext hybridContext) {
        // Navigation is handed to the host listener; with none set, the call is dropped without a
        // callback.
        NaviParams naviParams = JSON.parseObject(hybridContext.getParams(), NaviParams.class);
        if (NaviManager.getInstance().getNaviListener() != null) {
            // Start fields are passed as parsed, so a missing start point reaches the listener as
            // null or default values.
            NaviManager.getInstance().getNaviListener().openNavi(hybridContext.getActivity(),
                    naviParams.startAddress,
                    naviParams.startLat,
                    naviParams.startLng,
                    naviParams.latitude,
                    naviParams.longitude,
                    naviParams.address);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
