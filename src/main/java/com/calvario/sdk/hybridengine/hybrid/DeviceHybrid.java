package com.calvario.sdk.hybridengine.hybrid;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.R;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.hybridengine.filter.HDFilterManager;
import com.calvario.sdk.hybridengine.model.CallParams;
import com.calvario.sdk.hybridengine.model.OrientationParams;
import com.calvario.sdk.hybridengine.model.StatusBarParams;
import com.calvario.sdk.util.NetworkUtils;
import com.calvario.sdk.util.PermissionJumpUtil;
import com.calvario.sdk.util.PhoneUtils;
import com.calvario.sdk.util.cache.CacheHelper;
import com.calvario.sdk.util.keyborad.DensityUtil;
import com.calvario.sdk.util.permission.PermissionHelper;
import com.calvario.sdk.util.statusbar.StatusBarUtil;

import java.util.Map;

/**
 * 获取设备信息
 */
public class DeviceHybrid implements IHybrid {
    /**
     * Cache key marking that the call permission was already requested once, so later denials open
     * settings instead of asking again.
     */
    public static final String firstCallPhone = "firstCallPhone";

    @HBMethod
    public void getDeviceInfo(IHdHybridContext hybridContext) {
        JSONObject jsonObject = new JSONObject();
        try {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(hybridContext.getActivity());
            // Platform 1 converts the status bar height to Weex px against a 750 wide design;
            // platform 2 converts to dp. Any other value keeps raw px.
            if (hybridContext.getPlatform() == 1) {
                // Without a Weex px filter, platform 1 sends raw px unchanged.
                if (HDFilterManager.getInstance().getWeexPxFilter() != null) {
                    //real px to Weex px
                    statusBarHeight =
                            (int) HDFilterManager.getInstance().getWeexPxFilter().getWeexPxByReal(statusBarHeight, 750);
                }
            } else if (hybridContext.getPlatform() == 2) {
                //real px to dp
                statusBarHeight = (int) (statusBarHeight / DensityUtil.getDip(hybridContext.getContext()));
            }
            jsonObject.put("statusBarHeight", statusBarHeight);
            // Screen width and height are sent without the unit conversion applied to the status
            // bar height.
            jsonObject.put("screenWidth", DensityUtil.getScreenWidth(hybridContext.getContext()));
            jsonObject.put("screenHeight", DensityUtil.getScreenHeight(hybridContext.getContext()));
            jsonObject.put("platform", "Android");
            if (HDFilterManager.getInstance().getDeviceFilter() != null) {
                //填充自定义device字段
                JSONObject modelJson = HDFilterManager.getInstance().getDeviceFilter().preFilter();
                if (modelJson != null && modelJson.size() > 0) {
                    // Custom device fields are written last, so a key such as "platform" from the
                    // filter replaces the built-in value.
                    for (Map.Entry<String, Object> entry : modelJson.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            hybridContext.onSuccess(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            hybridContext.onFail(-1, "get app info error.");
        }
    }

    /**
     * No success or failure callback follows the dialog or the permission request; only an empty
     * number reports failure.
     */
    @HBMethod
    public void call(IHdHybridContext hybridContext) {
        // Parsing sits outside any try, so malformed params throw to the caller instead of calling
        // onFail.
        CallParams callParams = JSON.parseObject(hybridContext.getParams(), CallParams.class);
        if (TextUtils.isEmpty(callParams.phonenumber)) {
            hybridContext.onFail(-1, "phone number is null");
            return;
        }
        if (PermissionHelper.hasPermission(hybridContext.getActivity(), Manifest.permission.CALL_PHONE)) {
            AlertDialog.Builder confirmDialog = new AlertDialog.Builder(hybridContext.getActivity(), R.style.NormalDialog);
            confirmDialog.setTitle("拨打电话");
            confirmDialog.setMessage("是否拨打 " + callParams.phonenumber);
            confirmDialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dials with ACTION_CALL only after the user confirms, since this places the
                    // call directly.
                    PhoneUtils.callPhoneAction(hybridContext.getActivity(), callParams.phonenumber, Intent.ACTION_CALL);
                }
            });
            confirmDialog.setNegativeButton("取消", null);
            confirmDialog.create().show();
        } else {
            // The first denial asks the system for permission with request code 1003; later ones
            // only point the user to the settings screen.
            if (!CacheHelper.getBooleanCache(firstCallPhone)) {
                CacheHelper.setBooleanCache(firstCallPhone, true);
                PermissionHelper.requestPermission(hybridContext.getActivity(), Manifest.permission.CALL_PHONE,
                        1003);
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(hybridContext.getActivity(), R.style.NormalDialog);
                dialog.setTitle("权限请求");
                dialog.setMessage("示例应用请求拨打电话权限，以提供更好的服务");
                dialog.setPositiveButton("设置权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionJumpUtil.openPermManageUI(hybridContext.getActivity(), 0);
                    }
                });
                dialog.create().show();
            }
        }
    }

    @HBMethod
    public void hideStatusBar(IHdHybridContext hybridContext) {
        try {
            // Light mode is set before the bar is made transparent; neither step reports back to
            // the caller.
            StatusBarUtil.setStatusBarLightMode(hybridContext.getActivity().getWindow());
            StatusBarUtil.makeStatusBarTransparent(hybridContext.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HBMethod
    public void setStatusBarColor(IHdHybridContext hybridContext) {
        try {
            StatusBarParams statusBarParams = JSON.parseObject(hybridContext.getParams(), StatusBarParams.class);

            // An empty colour is the only case that reports failure; errors in the catch are
            // logged and never answered.
            if (TextUtils.isEmpty(statusBarParams.barColor)) {
                hybridContext.onFail(-1, "barColor is null");
                return;
            }
            StatusBarUtil.setStatusBarColor(hybridContext.getActivity(), statusBarParams.barColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HBMethod
    public void setStatusBarMode(IHdHybridContext hybridContext) {
        try {
            StatusBarParams statusBarParams = JSON.parseObject(hybridContext.getParams(), StatusBarParams.class);
            // The isDark flag drives both the light mode and the transparency call.
            StatusBarUtil.getStatusBarLightMode(hybridContext.getActivity().getWindow(), statusBarParams.isDark);
            StatusBarUtil.makeStatusBarTransparent(hybridContext.getActivity(), statusBarParams.isDark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HBMethod
    public void setOrientation(IHdHybridContext hybridContext) {
        // Parsed outside the try, so bad params throw instead of reaching onFail.
        OrientationParams orientationParams =
                JSON.parseObject(hybridContext.getParams(), OrientationParams.class);
        try {
            hybridContext.getActivity().setRequestedOrientation(orientationParams.orientation);
            JSONObject jsonObject = new JSONObject();
            hybridContext.onSuccess(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            hybridContext.onFail(-1, "set orientation error!");
        }
    }

    @HBMethod
    public void getNetInfo(IHdHybridContext hybridContext) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("networkType", NetworkUtils.getCurrentNetworkType(hybridContext.getContext()));
            hybridContext.onSuccess(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            hybridContext.onFail(-1, "getNetInfo error!");
        }
    }

    /**
     * Both checks read the current configuration; an undefined orientation makes each return
     * false.
     */
    public boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
