package com.calvario.teach.weex;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.HdHybridEngineer;
import com.calvario.teach.hybrid.AnswerHybridContext;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * The module Weex pages reach native code through: callNative(domain, method, params, callback)
 * runs the hybrid "domain.method" and answers through the page's callback.
 */
public class HdHWeexModule extends WXModule {

    /**
     * uiThread makes Weex call this on the main thread, where WebActivity's bridge also posts its
     * calls.
     */
    @JSMethod(uiThread = true)
    public void callNative(String domain, String method, String params, JSCallback callback) {
        // The context is the one the page's WXSDKInstance was made with.
        HdHybridEngineer.process(new WeexHybridContext(mWXSDKInstance.getContext(), domain, method, params, callback));
    }

    /**
     * Hybrid context of a Weex page (platform 1).
     */
    static class WeexHybridContext extends AnswerHybridContext {
        private final JSCallback callback;

        WeexHybridContext(Context context, String domain, String method, String params, JSCallback callback) {
            super(context, domain, method, params);
            this.callback = callback;
        }

        @Override
        protected void answer(JSONObject response, boolean keepAlive) {
            // A page that passes no callback gets no answer.
            if (callback == null) {
                return;
            }
            if (keepAlive) {
                // Weex callbacks work once only, and keepAlive keeps this one for later answers.
                callback.invokeAndKeepAlive(response);
            } else {
                callback.invoke(response);
            }
        }

        @Override
        public int getPlatform() {
            return 1;
        }
    }
}
