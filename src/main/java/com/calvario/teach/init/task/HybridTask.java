package com.calvario.teach.init.task;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.env.HDEnv;
import com.calvario.sdk.hybridengine.HdHybridEngineer;
import com.calvario.sdk.hybridengine.config.HEConfig;
import com.calvario.sdk.hybridengine.filter.AppFilter;
import com.calvario.sdk.hybridengine.filter.BackFilter;
import com.calvario.sdk.hybridengine.filter.HDFilterManager;
import com.calvario.sdk.hybridengine.filter.RouterFilter;
import com.calvario.sdk.hybridengine.filter.WeexPxFilter;
import com.calvario.sdk.hybridengine.modal.HDDialogListener;
import com.calvario.sdk.hybridengine.modal.ModalListener;
import com.calvario.sdk.hybridengine.modal.ModalManager;
import com.calvario.sdk.hybridengine.model.BackParams;
import com.calvario.sdk.hybridengine.model.SignParams;
import com.calvario.sdk.hybridengine.navi.NaviListener;
import com.calvario.sdk.hybridengine.navi.NaviManager;
import com.calvario.sdk.hybridengine.navigation.NavigatorAction;
import com.calvario.sdk.hybridengine.navigation.NavigatorListener;
import com.calvario.sdk.hybridengine.navigation.NavigatorManager;
import com.calvario.sdk.hybridengine.navigation.NavigatorType;
import com.calvario.sdk.hybridengine.sgin.SignManager;
import com.calvario.sdk.ui.dialog.HDAlertDialog;
import com.calvario.sdk.ui.dialog.NaviSelectDialog;
import com.calvario.sdk.ui.toast.ToastCompat;
import com.calvario.sdk.weex.activity.WeexContainerActivity;
import com.calvario.teach.R;
import com.calvario.teach.activity.common.WebActivity;
import com.calvario.teach.app.HDBaseApplication;
import com.calvario.teach.base.InitTask;
import com.calvario.teach.helper.HDDeviceHelper;
import com.calvario.teach.hybrid.HdLocationHybrid;
import com.calvario.teach.hybrid.init.HDHybirdManager;
import com.calvario.teach.hybrid.init.MPNebulaHybrid;
import com.calvario.teach.weex.util.WxEncryptUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.WXViewUtils;

public class HybridTask implements InitTask {

    CountDownTimer countDownTimer;

    public void init(final Application app, HDEnv env) {
        HEConfig.Builder builder = new HEConfig.Builder();
        builder.build();

        // 等待 weex 初始化完成后再注册 hybrid，最多等待 3s
        try {
            // Polls every 500 ms for up to 3000 ms; initHybrid runs on the first tick that sees
            // Weex ready, or at the end of the timer if it never does.
            countDownTimer = new CountDownTimer(3000, 500) {
                public void onTick(long millisUntilFinished) {
                    if (WXSDKEngine.isInitialized()) {
                        initHybrid(app);
                        // Cancelling and nulling the timer keeps onFinish from calling initHybrid
                        // a second time after a tick already did.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                    }
                }

                // Reached only if no tick saw Weex ready, so registration still happens even when
                // Weex never initializes.
                public void onFinish() {
                    initHybrid(app);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Must run at most once; every step below replaces or adds a global listener or registration.
     */
    private void initHybrid(final Application app) {
        // 初始化weex
        HDHybirdManager.initWeex();
        // 注册HdHybridEngineer
        HdHybridEngineer.innerRegister();
        // 注册 Hybrid
        HdHybridEngineer.register(MPNebulaHybrid.class);
        HdHybridEngineer.register(HdLocationHybrid.class);
        // 注册路由
        initNavigator();
        // 初始化 AppFilter
        initApp();
        // 注册地图
        initMapNaviListener();
        // 注册弹窗listener
        initModal();
        // 注册签名
        initSign();
        // 注册路由钩子
        initRouterFilter();

        initDeviceFilter();
    }

    /**
     * 初始化 设备级别相关定制
     */
    private void initDeviceFilter() {
        HDFilterManager.getInstance().setWeexPxFilter(new WeexPxFilter() {
            @Override
            public float getWeexPxByReal(float value, int width) {
                try {
                    return WXViewUtils.getWeexPxByReal(value, width);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the conversion throws, the raw value is returned unconverted.
                return value;
            }
        });

    }

    /**
     * 初始化app相关定制
     */
    private void initApp() {
        HDFilterManager.getInstance().setAppFilter(new AppFilter() {
            @Override
            public JSONObject preFilter() {
                JSONObject jsonObject = new JSONObject();
                String host;
                if (HDBaseConfig.getInstance().getHdEnv().getEnvType() == HDEnv.DEV.getEnvType()) {
                    host = "https://customer-dev.example/";
                } else if (HDBaseConfig.getInstance().getHdEnv().getEnvType() == HDEnv.QA.getEnvType()) {
                    host = "https://customer-qa.example/";
                } else {
                    host = "https://customer.example/";
                }

                if (host.endsWith("/")) {
                    host = host.substring(0, host.length() - 1);
                }

                jsonObject.put("host", host);
                jsonObject.put("packageName", "com.calvario.teach.ball");
                jsonObject.put("client", HDDeviceHelper.getClientValue());
                return jsonObject;
            }
        });
    }


    /**
     * 初始化 路由跳转
     */
    private void initNavigator() {

        // weex router
        NavigatorManager.getInstance().registerNavigator(new NavigatorListener() {
            @Override
            public NavigatorType getNavigatorType() {
                return NavigatorType.WEEX;
            }

            @Override
            public void navigatorTo(Activity activity, NavigatorAction navigatorAction) {
                Intent intent = new Intent(activity, WeexContainerActivity.class);
                String url = navigatorAction.url;
                // A non-empty path gets a leading slash, e.g. "page/a" becomes "/page/a"; an empty
                // or null url is passed on unchanged.
                if (!TextUtils.isEmpty(url)) {
                    if (!navigatorAction.url.startsWith("/")) {
                        url = "/" + navigatorAction.url;
                    }
                }
                // The same path is sent as both the page url and the bundle url.
                intent.putExtra("extra_url", url);
                intent.putExtra("extra_bundle_url", url);
                activity.startActivity(intent);
            }
        });

        // web router
        NavigatorManager.getInstance().registerNavigator(new NavigatorListener() {
            @Override
            public NavigatorType getNavigatorType() {
                return NavigatorType.NEBULA;
            }

            @Override
            public void navigatorTo(Activity activity, NavigatorAction navigatorAction) {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("URL", navigatorAction.url);
                activity.startActivity(intent);
            }
        });

        // native router
        NavigatorManager.getInstance().registerNavigator(new NavigatorListener() {
            @Override
            public NavigatorType getNavigatorType() {
                return NavigatorType.NATIVE;
            }

            // Native routes are accepted but do nothing.
            @Override
            public void navigatorTo(Activity activity, NavigatorAction navigatorAction) {
            }
        });


    }

    /**
     * 注册外链地图
     */
    private void initMapNaviListener() {
        NaviManager.getInstance().setNaviListener(new NaviListener() {

            @Override
            public void openNavi(Activity activity, String name, double sLat, double sLng, double dLat, double dLng, String mode) {
                NaviSelectDialog naviSelectDialog = new NaviSelectDialog(activity);
                // The destination coordinates come before the start coordinates here, the reverse
                // of this method's own parameter order.
                naviSelectDialog.setData(mode, dLat, dLng, sLat, sLng, name);
                naviSelectDialog.show();
            }

        });
    }

    /**
     * alert toast 注册
     */
    private void initModal() {
        ModalManager.getInstance().setModalListener(new ModalListener() {
            @Override
            public void toast(final Activity activity, String message) {
                ToastCompat toastStart = new ToastCompat(activity);
                LayoutInflater inflater = LayoutInflater.from(activity);
                final View layoutStart = inflater.inflate(R.layout.transient_notification, null);
                ((TextView) layoutStart.findViewById(android.R.id.message)).setText(message);
                toastStart.setView(layoutStart);
                // A short toast; the offset shifts it 200 px down from the center.
                toastStart.setDuration(Toast.LENGTH_SHORT);
                toastStart.setGravity(Gravity.CENTER,0,200);
                toastStart.show();
            }
        });

        ModalManager.getInstance().setDialogListener(new HDDialogListener() {
            @Override
            public void alert(final Activity activity, String content, String title, String cancelTitle, String confimTitle, View.OnClickListener cancelListener, View.OnClickListener confirmListerner) {
                HDAlertDialog alertDialog = new HDAlertDialog(activity, content, title, cancelTitle, confimTitle, cancelListener, confirmListerner, true);
                // The dialog can only be dismissed through its buttons, not by touching outside or
                // pressing back.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setBackpress(false);
                alertDialog.show();
            }
        });
    }


    /**
     * 注册签名
     */
    private void initSign() {
        SignManager.getInstance().setSignListener(new SignManager.SignListener() {
            @Override
            public String sign(SignParams signParams) {
                // A null params object or null sign string is signed as the empty string, and a
                // null signature is returned as "".
                String signData = WxEncryptUtils.getSignData(signParams != null && signParams.signstring != null?signParams.signstring:"");
                return   signData != null ? signData : "";
            }
        });
    }


    /**
     * 注册 router 钩子
     */
    private void initRouterFilter() {
        HDFilterManager.getInstance().setBackFilter(new BackFilter() {
            @Override
            public boolean postFilter(String pageId) {
                // An empty activity name is ignored and reported as not handled.
                if (!TextUtils.isEmpty(pageId)) {
                    return HDBaseApplication.getInstance().removeActivity(pageId);
                }
                return false;
            }
        });
        HDFilterManager.getInstance().setRouterFilter(new RouterFilter() {
            @Override
            public boolean postFilter(BackParams backParams) {
                // Null back params are reported as not handled; otherwise the application pops
                // activities by the given depth.
                if (backParams != null) {
                    return HDBaseApplication.getInstance().routerDeep(backParams.deep);
                }
                return false;
            }
        });
    }

}
