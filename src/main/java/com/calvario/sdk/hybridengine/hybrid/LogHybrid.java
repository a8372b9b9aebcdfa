package com.calvario.sdk.hybridengine.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.hybridengine.log.HDLogManager;
import com.calvario.sdk.hybridengine.model.LogParams;

public class LogHybrid implements IHybrid {

    @HBMethod
    public void log(IHdHybridContext hybridContext) {
        LogParams logParams = JSONObject.parseObject(hybridContext.getParams(), LogParams.class);
        // A missing topic is rejected; source, data and baseData may each be null.
        if (logParams == null || logParams.topic == null) {
            hybridContext.onFail(-1, "error");
            return;
        }
        try {
            // With no log listener registered the call does nothing and sends no reply.
            if (HDLogManager.getInstance().getHdLogListener() != null) {
                HDLogManager.getInstance().getHdLogListener().log(logParams.topic, logParams.source, logParams.data, logParams.baseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hybridContext.onFail(-1, "error");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
