package com.calvario.sdk.hybridengine.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Per-call context carrying one call's domain, method and raw params, and the channel for its
 * success or failure reply.
 */
public interface IHdHybridContext {
    /**
     * 获取上下文环境
     *
     * @return context
     */
    Context getContext();

    /**
     * 容器Activity
     */
    void setActivity(Activity activity);

    /**
     * 获取当前Activity
     */
    Activity getActivity();

    /**
     * 获取domain
     */
    String getDomain();

    /**
     * 获取method
     */
    String getMethod();

    /**
     * 获取params
     */
    String getParams();

    /**
     * 立即返回数据，销毁context
     */
    void onSuccessDirect(String response);

    void onSuccess(String response);

    /**
     * 立即返回数据，但是保证context继续存活
     */
    void onSuccessAndKeepAlive(String response);

    /**
     * 同步立即返回数据,销毁context
     */
    void onFailDirect(String response);

    /**
     * Reports a failure code and message; the hybrids in this package pass -1.
     */
    void onFail(int errCode, String errMsg);

    /**
     * 立即返回错误，但是保证context继续存活
     */
    void onFailAndKeepAlive(int errCode, String errMsg);

    /**
     * 绑定实例
     */
    void setHybrid(IHybrid hybridImp);

    /**
     * 获取hybrid实现
     */
    IHybrid getHybrid();

    /**
     * 获取平台id
     */
    int getPlatform();

    /**
     * 通过 startActivityForResult 回调结果
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 申请运行时权限回调
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
