package com.calvario.teach.hybrid.init;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.annotation.HBDomain;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.ui.activity.HDBaseActivity;
import com.calvario.teach.model.HDNebulaParams;

@HBDomain(name = "hdteach")
public class MPNebulaHybrid implements IHybrid {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 返回拦截
     */
    @HBMethod
    public void needBackPress(final IHdHybridContext iHDHybridContext) {
        try {
            // Any parse failure or a null params object lands in the catch below and is reported
            // as a failure with code -1.
            HDNebulaParams params = JSON.parseObject(iHDHybridContext.getParams(),HDNebulaParams.class);
            // Only HDBaseActivity hosts get the back-press flag; other hosts still receive a
            // success reply echoing the value.
            if (iHDHybridContext.getActivity() instanceof HDBaseActivity) {

                ((HDBaseActivity) iHDHybridContext.getActivity()).setNeedBackPress(params.needBackPress);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("needBackPress", params.needBackPress);
            iHDHybridContext.onSuccess(jsonObject.toJSONString());
       } catch (Exception e) {
            e.printStackTrace();
            iHDHybridContext.onFail(-1, "error");
        }
    }

}
