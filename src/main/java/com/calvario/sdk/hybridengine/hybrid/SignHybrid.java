package com.calvario.sdk.hybridengine.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.hybridengine.model.SignParams;
import com.calvario.sdk.hybridengine.sgin.SignManager;

/**
 * Bridge handler that delegates signing to the listener registered on SignManager.
 */
public class SignHybrid implements IHybrid {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @HBMethod
    public void getSign(IHdHybridContext hdHybridContext) {
        SignParams signParams = JSON.parseObject(hdHybridContext.getParams(), SignParams.class);
        // With no listener registered the page gets onFail(-1, "error"). Exceptions thrown by
        // sign() are not caught here.
        if (SignManager.getInstance().getSignListener() != null) {
            String sign = SignManager.getInstance().getSignListener().sign(signParams);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sign", sign);
            // Success payload is {"sign": <value returned by the listener>}.
            hdHybridContext.onSuccess(jsonObject.toJSONString());
        } else {
            hdHybridContext.onFail(-1, "error");
        }
    }
}
