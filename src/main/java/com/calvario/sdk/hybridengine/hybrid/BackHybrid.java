package com.calvario.sdk.hybridengine.hybrid;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.hybridengine.filter.HDFilterManager;
import com.calvario.sdk.hybridengine.model.BackParams;

/**
 * 返回/关闭
 */
public class BackHybrid implements IHybrid {

    /**
     * Neither back nor backPage replies to the context; errors are only printed.
     */
    @HBMethod
    public void back(IHdHybridContext context) {
        try {

            BackParams backParams = JSON.parseObject(context.getParams(), BackParams.class);

            if (context == null || context.getActivity() == null) {
                return;
            }

            // Missing params, a deep of zero or less, or no router filter closes the current
            // activity; otherwise the router filter handles it and nothing is finished here.
            if (backParams == null || backParams.deep <= 0 || HDFilterManager.getInstance().getRouterFilter() == null) {
                context.getActivity().finish();

            } else {
                HDFilterManager.getInstance().getRouterFilter().postFilter(backParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HBMethod
    public void backPage(IHdHybridContext context) {
        try {
            BackParams backParams = JSON.parseObject(context.getParams(), BackParams.class);

            if (context == null || context.getActivity() == null) {
                return;
            }

            // Without a pageId or a back filter this call does nothing.
            if (backParams != null && !TextUtils.isEmpty(backParams.pageId)
                    && HDFilterManager.getInstance().getBackFilter() != null) {
                HDFilterManager.getInstance().getBackFilter().postFilter(backParams.pageId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
