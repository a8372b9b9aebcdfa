package com.calvario.sdk.hybridengine.base;

import android.content.Intent;

/**
 * Hybrid classes implement this so the context can forward activity and permission results.
 */
public interface IHybrid {
    /**
     * 通过 startActivityForResult 回调结果
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 申请运行时权限回调
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
