package com.calvario.sdk.hybridengine.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public abstract class AbsHdHybridContext implements IHdHybridContext {


    private Context mContext;
    private String mDomain;
    private String mMethod;
    private String mParams;
    private Activity mActivity;
    private IHybrid mIHybrid;

    private String mOptions;

    /**
     * A null or empty domain falls back to "standard", the same default as HBDomain.
     */
    public AbsHdHybridContext(Context context, String domain, String method, String params) {
        this.mContext = context;
        this.mMethod = method;
        this.mParams = params;
        this.mDomain = domain;

        if (TextUtils.isEmpty(mDomain)) {
            this.mDomain = "standard";
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public Activity getActivity() {
        // An explicitly set activity wins over the construction context; returns null when neither
        // is an Activity.
        if (mActivity != null) {
            return mActivity;
        }

        if (mContext != null && mContext instanceof Activity) {
            return (Activity) mContext;
        }

        return null;
    }

    @Override
    public String getDomain() {
        return this.mDomain;
    }

    @Override
    public String getMethod() {
        return this.mMethod;
    }

    @Override
    public String getParams() {
        return this.mParams;
    }

    public String getOptions() {
        return mOptions;
    }

    public void setOptions(String mOptions) {
        this.mOptions = mOptions;
    }

    @Override
    public void setHybrid(IHybrid hybrid) {
        this.mIHybrid = hybrid;
    }

    @Override
    public IHybrid getHybrid() {
        return this.mIHybrid;
    }

    /**
     * Forwards to the bound hybrid, so setHybrid must be called before any result arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mIHybrid.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mIHybrid.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Payload goes under "data": a JSON object string is parsed, e.g. "{\"a\":1}" becomes an
     * object, while "ok" or a JSON array stays a plain string. Empty data omits the key.
     */
    protected JSONObject getSuccessResponse(String data) {
        JSONObject response = new JSONObject();

        if (!TextUtils.isEmpty(data)) {
            // json
            if (isJsonFormat(data)) {
                response.put("data", JSON.parse(data));

            } else {
                response.put("data", data);
            }
        }

        response.put("success", true);

        return response;
    }

    /**
     * Failure shape is success false plus errCode and errMsg, with no data key.
     */
    protected JSONObject getFailResponse(int errCode, String errMsg) {
        JSONObject response = new JSONObject();

        response.put("success", false);
        response.put("errCode", errCode);
        response.put("errMsg", errMsg);

        return response;
    }

    /**
     * json 格式
     */
    private static boolean isJsonFormat(String data) {
        try {
            JSON.parseObject(data);
            return true;

        } catch (Exception e) {
            return false;
        }

    }
}
