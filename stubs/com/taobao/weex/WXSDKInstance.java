/*
 * Stand-in for Weex (its JS engine and renderer are native and not served here). renderByUrl
 * fetches the bundle through the app's IWXHttpAdapter and, when it came, reports a plain page
 * view (showing the bundle's text, tagged with this instance) and render success, or else the
 * failure. callModuleMethod does what a page's script does: calls a registered module's
 * @JSMethod on a module instance bound to this page.
 */
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class WXSDKInstance {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WXModule> modules = new HashMap<>();
    private IWXRenderListener renderListener;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    /**
     * pageName is ignored here, unlike Weex, which keeps it as the instance's page name.
     */
    public void renderByUrl(String pageName, String url) {
        WXRequest request = new WXRequest();
        request.url = url;
        WXSDKEngine.getConfig().getHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpFinish(final WXResponse response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rendered(response);
                    }
                });
            }
        });
    }

    private void rendered(WXResponse response) {
        if (renderListener == null) {
            return;
        }
        if (!"200".equals(response.statusCode) || response.originalData == null || response.originalData.length == 0) {
            renderListener.onException(this, response.statusCode, response.errorMsg);
            return;
        }
        TextView page = new TextView(context);
        page.setText(new String(response.originalData, Charset.forName("UTF-8")));
        page.setTag(this);
        renderListener.onViewCreated(this, page);
        renderListener.onRenderSuccess(this, page.getWidth(), page.getHeight());
    }

    /**
     * Calls the module's @JSMethod of that name with the page's arguments.
     */
    public void callModuleMethod(String moduleName, String methodName, Object... args) throws Exception {
        WXModule module = modules.get(moduleName);
        if (module == null) {
            module = WXSDKEngine.getModule(moduleName).newInstance();
            module.mWXSDKInstance = this;
            modules.put(moduleName, module);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(JSMethod.class)
                    && method.getParameterTypes().length == args.length) {
                method.invoke(module, args);
                return;
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }
}
