package com.calvario.teach.hybrid;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.base.AbsHdHybridContext;

/**
 * A page's hybrid context that answers every success and failure as AbsHdHybridContext's JSON;
 * keepAlive marks answers after which the page's callback stays usable (channels).
 */
public abstract class AnswerHybridContext extends AbsHdHybridContext {

    public AnswerHybridContext(Context context, String domain, String method, String params) {
        super(context, domain, method, params);
    }

    /**
     * Direct and plain variants answer alike, and only the keepAlive variants pass true. Each
     * implementation decides the thread and what keepAlive does.
     */
    protected abstract void answer(JSONObject response, boolean keepAlive);

    @Override
    public void onSuccessDirect(String response) {
        answer(getSuccessResponse(response), false);
    }

    @Override
    public void onSuccess(String response) {
        answer(getSuccessResponse(response), false);
    }

    @Override
    public void onSuccessAndKeepAlive(String response) {
        answer(getSuccessResponse(response), true);
    }

    @Override
    public void onFailDirect(String response) {
        // A direct failure carries no error code, so it is answered with -1.
        answer(getFailResponse(-1, response), false);
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        answer(getFailResponse(errCode, errMsg), false);
    }

    @Override
    public void onFailAndKeepAlive(int errCode, String errMsg) {
        answer(getFailResponse(errCode, errMsg), true);
    }
}
