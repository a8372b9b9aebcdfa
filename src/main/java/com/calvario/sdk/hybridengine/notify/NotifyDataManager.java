package com.calvario.sdk.hybridengine.notify;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.model.HDHashMap;
import com.calvario.sdk.hybridengine.model.NotifyParams;

import java.util.Map;

/**
 * Routes messages posted on a named channel to every hybrid context subscribed to that channel.
 */
public class NotifyDataManager {
    private static NotifyDataManager instance;

    private NotifyDataManager() {
    }

    /**
     * Returns the single shared instance, creating it on first call.
     */
    public static NotifyDataManager getInstance() {
        if (instance == null) {
            synchronized (NotifyDataManager.class) {
                instance = new NotifyDataManager();
            }
        }
        return instance;
    }
    //key 该事件的id
    //value 该事件的订阅者集合
    private Map<String, HDHashMap<String, IHdHybridContext>> callBackMap = new HDHashMap<>();

    /**
     * Subscribes a context under a channel and callback id. The same id on the same channel
     * replaces the earlier context; a new channel gets its own map.
     */
    public void registerChannel(String channel, String jsonCallBackId, IHdHybridContext hybridContext) {
        HDHashMap<String, IHdHybridContext> callBackMapValue = callBackMap.get(channel);
        if (callBackMapValue == null) {
            callBackMapValue = new HDHashMap<>();
        }
        callBackMapValue.put(jsonCallBackId, hybridContext);
        callBackMap.put(channel, callBackMapValue);
    }

    /**
     * Removes one subscriber. Unknown channels or ids are ignored, and the channel entry stays in
     * the map even when it becomes empty.
     */
    public void unregisterChannel(String channel, String jsonCallBackId) {
        if (callBackMap != null && callBackMap.containsKey(channel)) {
            HDHashMap<String, IHdHybridContext> callBackMapValue = callBackMap.get(channel);
            if (callBackMapValue != null && callBackMapValue.size() != 0 && callBackMapValue.containsKey(jsonCallBackId)) {
                callBackMap.get(channel).removeFromMapAndStack(jsonCallBackId);
            }
        }
    }

    /**
     * Fans the message out to all subscribers of the channel. A null message or a null or empty
     * channel is dropped.
     */
    public void postMessage(NotifyParams notifyParams) {
        if (notifyParams == null || TextUtils.isEmpty(notifyParams.channel)) {
            return;
        }
        if (callBackMap != null && callBackMap.containsKey(notifyParams.channel)) {
            HDHashMap<String, IHdHybridContext> callBackMapValue = callBackMap.get(notifyParams.channel);
            if (callBackMapValue != null && callBackMapValue.size() != 0) {
                // onSuccessAndKeepAlive is used so each callback can receive later posts on the
                // same channel.
                for (IHdHybridContext hybridContext : callBackMapValue.values()) {
                    if (hybridContext != null) {
                        // Null data is sent as an empty JSON object "{}", so subscribers always
                        // get parseable JSON.
                        if (notifyParams.data == null) {
                            hybridContext.onSuccessAndKeepAlive(new JSONObject().toJSONString());
                        } else {
                            hybridContext.onSuccessAndKeepAlive(notifyParams.data.toJSONString());
                        }
                    }
                }
            }
        }
    }
}
