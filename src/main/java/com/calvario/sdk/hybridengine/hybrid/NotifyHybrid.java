package com.calvario.sdk.hybridengine.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.util.permission.PermissionHelper;

/**
 * Bridge handlers for reading the app's notification permission and opening its settings page.
 */
public class NotifyHybrid implements IHybrid {
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * 检查app通知设置状态
     *
     * @param iHdHybridContext iHdHybridContext
     */
    @HBMethod
    public void checkNotifyPermit(IHdHybridContext iHdHybridContext) {

        // Any exception from the check is reported to the page as onFail(-1, "error") instead of
        // propagating.
        try {
            boolean isNotify = PermissionHelper.checkNotifySetting(iHdHybridContext.getActivity());
            System.out.println("isNotify:" + isNotify);

            // Success payload is always one boolean, e.g. {"allow":true}.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("allow", isNotify);

            iHdHybridContext.onSuccess(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            iHdHybridContext.onFail(-1, "error");
        }
    }



    /*打开app通知设置页
     *
     */
    @HBMethod
    public void openNotifySetting(IHdHybridContext iHdHybridContext) {
        // Success means only that the settings page was opened without throwing. It says nothing
        // about the user's later choice.
        try {
            PermissionHelper.openNotifySetting(iHdHybridContext.getActivity());
            JSONObject jsonObject = new JSONObject();
            // Replies with an empty JSON object, "{}".
            iHdHybridContext.onSuccess(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            iHdHybridContext.onFail(-1, "error");
        }
    }


}
