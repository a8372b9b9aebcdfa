package com.calvario.teach.activity;

import android.os.Bundle;

import com.calvario.sdk.http.ApiListener;
import com.calvario.sdk.http.HDHttpConfig;
import com.calvario.sdk.http.http.client.OssUploadClient;
import com.calvario.sdk.hybridengine.navigation.NavigatorAction;
import com.calvario.sdk.hybridengine.navigation.NavigatorManager;
import com.calvario.sdk.hybridengine.navigation.NavigatorOperation;
import com.calvario.sdk.hybridengine.navigation.NavigatorType;
import com.calvario.sdk.ui.activity.HDBaseActivity;
import com.calvario.teach.helper.HDDeviceHelper;
import com.calvario.teach.manager.VersionManager;
import com.calvario.teach.manager.version.OnUpdateDialogDismissListener;
import com.calvario.teach.model.AppVersion;
import com.calvario.teach.model.AppVersionResult;
import com.calvario.teach.model.UpdateResult;
import com.calvario.teach.rpc.RpcExcutor;

import retrofit2.Call;

/**
 * The launcher: checks for an update, and opens the home Weex page when none applies.
 */
public class MainActivity extends HDBaseActivity implements OnUpdateDialogDismissListener {
    private static final String HOME_PAGE = "index.js";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RpcExcutor<UpdateResult>(this) {
            @Override
            public Call<UpdateResult> excute(Object... args) {
                // The client value must stay numeric text, because it is parsed to an int here.
                return rpcApi.checkUpdateNoLogin(OssUploadClient.TYPE_HDTEACH,
                        Integer.parseInt(HDDeviceHelper.getClientValue()), HDDeviceHelper.getChannel(),
                        HDHttpConfig.getInstance().getCityId(), HDDeviceHelper.getAppVersion(), null,
                        HDDeviceHelper.getDeviceId());
            }
        }.start(new ApiListener<UpdateResult>() {
            @Override
            public void onRpcFinish(UpdateResult result, Object... args) {
                AppVersionResult dto = result.checkAppVersionResultDto;
                // No version result means there is no update to offer, so home opens straight
                // away.
                if (dto == null) {
                    openHome();
                    return;
                }
                AppVersion appVersion = new AppVersion();
                appVersion.latestVersion = dto.newestVersionName;
                appVersion.url = dto.downloadPath;
                appVersion.tips = dto.info;
                appVersion.updateType = dto.updateType;
                // From here the update dialog decides and calls back through this activity's
                // listener methods.
                VersionManager.getInstance(MainActivity.this).checkAppAndPatchUpdate(MainActivity.this, appVersion, MainActivity.this);
            }

            @Override
            public void onRpcException(String code, String msg, String detailMsg, Object... args) {
                // A failed check never holds the app back: home opens as if there were no update.
                openHome();
            }
        });
    }

    private void openHome() {
        NavigatorAction action = new NavigatorAction();
        action.url = HOME_PAGE;
        action.navigatorType = NavigatorType.WEEX;
        action.navigatorOperation = NavigatorOperation.OPEN;
        NavigatorManager.getInstance().navigatorTo(this, action);
        // The launcher finishes, so back from home does not return here.
        finish();
    }

    @Override
    public void onUpdateDisable() {
        // This and the cancel path open home, as a failed check does.
        openHome();
    }

    @Override
    public void onUpdateCancelClick() {
        openHome();
    }

    @Override
    public void onCommonUpdateClick() {
    }

    @Override
    public void onForceUpdateClick() {
    }

    @Override
    public void onUpdateClick() {
    }
}
