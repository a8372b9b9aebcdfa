package com.calvario.teach.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.teach.helper.HDOnceLocationHelper;

public class HdLocationHybrid implements IHybrid {

    HDOnceLocationHelper hdOnceLocationHelper;

    @HBMethod
    public void getLocation(final IHdHybridContext iHdHybridContext) {
        // A new helper is made on every call; each callback stops its own helper, so a second call
        // before the first callback leaves neither running.
        final HDOnceLocationHelper helper = new HDOnceLocationHelper();
        hdOnceLocationHelper = helper;
        hdOnceLocationHelper.setDataCallback(new HDOnceLocationHelper.DataCallback() {
            @Override
            public void dataChange(JSONObject jsonObject) {
                if (jsonObject != null) {
                    iHdHybridContext.onSuccess(jsonObject.toJSONString());
                } else {
                    iHdHybridContext.onFail(-1, "location error!");
                }
                // Stops and drops the helper after the first result, so a single location is
                // reported per call.
                helper.stopLocation();
                if (hdOnceLocationHelper == helper) {
                    hdOnceLocationHelper = null;
                }
            }
        });
        hdOnceLocationHelper.startLocation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

}
