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
    public RpcExcutor(Context context) {
        super(context);
        if (rpcApi == null)
            rpcApi = ApiClient.createApi(RpcApi.class);

    }

    public RpcExcutor(Activity activity, int top) {
        super(activity, top);
        initRpc(true);
    }

    /**
     * Passing false for init leaves rpcApi null, so calls on it fail unless a subclass assigns it.
     */
    public RpcExcutor(Activity activity, int top, boolean init) {
        super(activity, top);
        initRpc(init);
    }

    public RpcExcutor(Activity activity, View header) {
        super(activity, header);
        initRpc(true);
    }

    private void initRpc(boolean init) {
        if (rpcApi == null&&init)
            rpcApi = ApiClient.createApi(RpcApi.class);

    }


}
