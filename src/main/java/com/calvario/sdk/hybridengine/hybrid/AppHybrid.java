package com.calvario.sdk.hybridengine.hybrid;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.hybridengine.filter.HDFilterManager;
import com.calvario.sdk.hybridengine.model.InstallApkParams;
import com.calvario.sdk.util.AppUtil;

import java.io.File;
import java.util.Map;

public class AppHybrid implements IHybrid {

    @HBMethod
    public void getAppInfo(IHdHybridContext context) {
        // 返回App版本号,name
        JSONObject data = new JSONObject();

        try {
            data.put("version", AppUtil.getAppVersion(context.getContext()));
            data.put("name", AppUtil.getAppName(context.getContext()));
            data.put("platform", "Android");

            // Filter entries are written after the built-in keys, so a filter can override
            // version, name or platform.
            if (HDFilterManager.getInstance().getAppFilter() != null) {

                JSONObject appFilterObj = HDFilterManager.getInstance().getAppFilter().preFilter();

                if (appFilterObj != null && appFilterObj.size() > 0) {

                    for (Map.Entry<String, Object> filterEntry : appFilterObj.entrySet()) {

                        data.put(filterEntry.getKey(), filterEntry.getValue());
                    }
                }
            }

            // 返回数据
            context.onSuccess(data.toJSONString());

        } catch (Exception e) {
            e.printStackTrace();
            context.onFail(-1, "get app info error.");
        }
    }

    @HBMethod
    public void installApk(IHdHybridContext context) {
        InstallApkParams params = JSON.parseObject(context.getParams(), InstallApkParams.class);

        // Both path and fileProvider are required, even on versions that use a plain file URI.
        if (params == null || TextUtils.isEmpty(params.path) || TextUtils.isEmpty(params.fileProvider)) {
            context.onFail(-1, "path or fileProvider is null");
            return;
        }

        File file = null;
        try {
            file = new File(params.path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (file != null && file.exists()) {
            try {
                Intent anotherIntent = new Intent(Intent.ACTION_VIEW);
                anotherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 适配android 7.0
                    uri = FileProvider.getUriForFile(context.getContext(), params.fileProvider, file);
                    anotherIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    anotherIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }

                if (uri == null) {
                    context.onFail(-1, "uri error");
                    return;
                }

                anotherIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                // No success is reported here; only failures reach the context.
                context.getActivity().startActivity(anotherIntent);

            } catch (Exception e) {
                e.printStackTrace();
                // The exception message may be null, and it is passed on as is.
                context.onFail(-1, e.getMessage());
            }

        } else {
            context.onFail(-1, "apk file is not exists");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
