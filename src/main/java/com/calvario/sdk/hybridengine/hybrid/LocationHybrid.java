package com.calvario.sdk.hybridengine.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.HdHybridEngineer;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.hybridengine.config.HEConstant;
import com.calvario.sdk.hybridengine.location.LocationManager;
import com.calvario.sdk.hybridengine.location.LocationResultListener;

public class LocationHybrid implements IHybrid {

    @HBMethod
    public void getLocation(final IHdHybridContext hybridContext) {
        // With no host location listener the call fails at once rather than waiting.
        if (LocationManager.getInstance().getLocationListener() != null) {
            LocationManager.getInstance().getLocationListener().getLocation(new LocationResultListener() {
                @Override
                public void onResult(final JSONObject locationJson) {
                    // A null result from the host counts as failure and is also posted to the
                    // location log topic.
                    if(locationJson != null)
                        hybridContext.onSuccess( locationJson.toJSONString());
                    else{
                        HdHybridEngineer.postLog(HEConstant.HE_LOCATION_LOG, "location error!");
                        hybridContext.onFail(-1, "location error!");
                    }
                }
            });
        }else{
            hybridContext.onFail(-1, "location error!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
