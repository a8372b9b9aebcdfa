package com.calvario.sdk.hybridengine.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.account.AccountManager;
import com.calvario.sdk.hybridengine.annotation.HBDomain;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;

import java.util.Map;

/**
 * Registered under the default "standard" domain.
 */
@HBDomain(name = "standard")
public class AccountHybrid implements IHybrid {

    @HBMethod
    public void getUserInfo(IHdHybridContext context) {
        try {
            JSONObject data = new JSONObject();

            JSONObject accountFilterObj = AccountManager.getInstance().preFilter();

            // With no filter or an empty result the reply is an empty JSON object; otherwise every
            // entry is copied unchanged.
            if (accountFilterObj != null && accountFilterObj.size() > 0) {

                for (Map.Entry<String, Object> filterEntry : accountFilterObj.entrySet()) {

                    data.put(filterEntry.getKey(), filterEntry.getValue());
                }
            }

            // 返回数据
            context.onSuccess(data.toJSONString());

        } catch (Exception e) {
            e.printStackTrace();
            context.onFail(-1, "get userInfo error.");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
