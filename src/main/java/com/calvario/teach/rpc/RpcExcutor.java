package com.calvario.teach.rpc;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calvario.sdk.http.AbstractRpcExcutor;
import com.calvario.sdk.http.http.client.ApiClient;
import com.calvario.teach.rpc.api.RpcApi;

/**
 * Base executor that creates the RpcApi proxy shared by its subclasses.
 */
public abstract class RpcExcutor<Result> extends AbstractRpcExcutor<Result> {
    public RpcApi rpcApi;

    /**
     * The Context constructor always creates the API, because rpcApi is still null at this point.
     */
    public RpcExcutor(Context paramContext) {
        super(paramContext);
        if (rpcApi == null)
            rpcApi = ((RpcApi) ApiClient.createApi(RpcApi.class));

    }

    public RpcExcutor(Activity paramActivity, int paramResId) {
        super(paramActivity, paramResId);
        initRpc(true);
    }

    /**
     * Passing false for inti leaves rpcApi null, so calls on it fail unless a subclass assigns it.
     */
    public RpcExcutor(Activity paramActivity, int paramResId, boolean inti) {
        super(paramActivity, paramResId);
        initRpc(inti);
    }

    public RpcExcutor(Activity paramActivity, View paramNoDateView) {
        super(paramActivity, paramNoDateView);
        initRpc(true);
    }

    private void initRpc(boolean inti) {
        if (rpcApi == null&&inti)
            rpcApi = ((RpcApi) ApiClient.createApi(RpcApi.class));

    }


}
