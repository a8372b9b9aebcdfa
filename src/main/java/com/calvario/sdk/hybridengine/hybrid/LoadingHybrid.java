package com.calvario.sdk.hybridengine.hybrid;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.hybridengine.model.LoadingParams;
import com.calvario.sdk.ui.dialog.LoadingDialog;

public class LoadingHybrid implements IHybrid {
    /**
     * Static so that only one loading dialog exists across all instances and pages.
     */
    private static LoadingDialog loadingDialog;

    @HBMethod
    public void showLoading(IHdHybridContext hybridContext) {
        LoadingParams loadingParams = JSON.parseObject(hybridContext.getParams(), LoadingParams.class);

        if (hybridContext.getActivity() == null) {
            hybridContext.onFail(-1, "error");
            return;
        }
        // Only "white" picks the white style; any other or missing bgType gives 0.
        int isWhite = TextUtils.equals(loadingParams.bgType, "white") ? 1 : 0;

        // A dialog already showing is dismissed before the new one replaces it, so calls do not
        // stack dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(hybridContext.getActivity(), loadingParams.message, isWhite);
        loadingDialog.show();
    }

    @HBMethod
    public void hideLoading(IHdHybridContext hybridContext) {
        // The reference is cleared only when the dialog was showing; neither method answers the
        // caller on success.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
