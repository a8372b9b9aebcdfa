package com.calvario.sdk.hybridengine.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.hybridengine.model.NotifyParams;
import com.calvario.sdk.hybridengine.notify.NotifyDataManager;
import com.calvario.sdk.ui.activity.HDBaseActivity;

public class ChannelHybrid implements IHybrid {

    @HBMethod
    public void registerChannel(IHdHybridContext context) {
        try {
            // Missing params lead to a null dereference that the catch reports as "register
            // error".
            NotifyParams notifyParams = JSON.parseObject(context.getParams(), NotifyParams.class);

            // Subscriptions are keyed by the HDBaseActivity event id; any other activity is
            // skipped with no reply.
            if (context.getActivity() instanceof HDBaseActivity) {
                HDBaseActivity activity = (HDBaseActivity) context.getActivity();

                // 动态注册订阅者
                NotifyDataManager.getInstance().registerChannel(notifyParams.channel
                        , activity.getEventId(), context);
            }

        } catch (Exception e) {
            e.printStackTrace();
            context.onFail(-1, "register error");
        }
    }

    @HBMethod
    public void unregisterChannel(IHdHybridContext context) {
        try {
            // Unregistering sends no reply, on success or failure.
            NotifyParams notifyParams = JSON.parseObject(context.getParams(), NotifyParams.class);

            if (context.getActivity() instanceof HDBaseActivity) {
                HDBaseActivity activity = (HDBaseActivity) context.getActivity();

                // 注销订阅者
                NotifyDataManager.getInstance().unregisterChannel(notifyParams.channel, activity.getEventId());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @HBMethod
    public void postMessage(IHdHybridContext context) {
        try {
            // No reply is sent to the context; exceptions are only printed.
            NotifyParams notifyParams = JSON.parseObject(context.getParams(), NotifyParams.class);

            // 发送消息
            NotifyDataManager.getInstance().postMessage(notifyParams);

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
