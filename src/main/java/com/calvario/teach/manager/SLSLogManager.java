package com.calvario.teach.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.env.HDEnv;
import com.calvario.teach.app.HDBaseApplication;
import com.calvario.teach.helper.HDDeviceHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton that posts records to Aliyun Log Service. The LOGClient is static and shared, and it
 * is created lazily on the first log call.
 */
public class SLSLogManager {
    private static volatile SLSLogManager instance;
    private static LOGClient logClient;
    private String logLinkUuid;
    private int linkIndex;
    private String errorInfo;

    private String endpoint = "http://cn-hangzhou.log.aliyuncs.com";
    private String projectName = "calvario-app";
    private String logStoreName = "app_log";
    private String logProdStoreName = "app_prod_log";
    private String logQaStoreName = "app_qa_log";

    private JSONObject nativeBaseJson = null;

    public static SLSLogManager getInstance() {
        if (instance == null) {
            synchronized (SLSLogManager.class) {
                if (instance == null) {
                    instance = new SLSLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * If filling nativeBaseJson throws, the fields put so far are kept and it is still used.
     */
    private SLSLogManager() {
        getLinkUuid();
        linkIndex = 0;
        try {
            nativeBaseJson = new JSONObject();
            nativeBaseJson.put("projectName", HDDeviceHelper.getClient());
            nativeBaseJson.put("projectVersion", HDDeviceHelper.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connect and socket timeouts are 15 s each. A failed request is retried up to 4 times.
     */
    public void init() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(30); // 最大并发请求数
        conf.setMaxErrorRetry(4); // 失败后最大重试次数
        conf.setCachable(true);
        conf.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);

        SLSLog.enableLog(); // log打印在控制台

        PlainTextAKSKCredentialProvider credentialProvider = new PlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

        logClient = new LOGClient(HDBaseConfig.getInstance().getApplication().getApplicationContext(), endpoint, credentialProvider, conf);
    }


    /**
     * Adds projectName and projectVersion to every record as top-level fields.
     */
    public void log(final String topic,
                    final String source,
                    final JSONObject contentMap) {
        log(topic, source, contentMap, nativeBaseJson);
    }

    /**
     * 构建并发送阿里SLS Log
     */
    public void log(final String topic,
                    final String source,
                    final JSONObject contentMap,
                    final JSONObject baseInfoMap) {
        try {
            LogGroup lg = new LogGroup();
            lg.PutTopic(topic);
            lg.PutSource(source);
            Log log = baseLog(topic, source, contentMap, baseInfoMap);
            lg.PutLog(log);

            if (logClient == null) {
                init();
            }

            // DEV and TEST post to app_log and QA posts to app_qa_log. Every other environment
            // type posts to app_prod_log.
            String currentLogStore = logProdStoreName;
            if (HDBaseConfig.getInstance().getHdEnv().getEnvType() == HDEnv.DEV.getEnvType()
                    || HDBaseConfig.getInstance().getHdEnv().getEnvType() == HDEnv.TEST.getEnvType()) {
                currentLogStore = logStoreName;
            } else if (HDBaseConfig.getInstance().getHdEnv().getEnvType() == HDEnv.QA.getEnvType()) {
                currentLogStore = logQaStoreName;
            }
            PostLogRequest request = new PostLogRequest(projectName, currentLogStore, lg);
            CompletedCallback<PostLogRequest, PostLogResult> completedCallback = new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {

                }

                // Runs asynchronously. The error text is not reported here; it is attached to the
                // next record built and then cleared. Only the latest failure is kept.
                @Override
                public void onFailure(PostLogRequest request, LogException exception) {
                    if (exception != null) {
                        try {
                            JSONObject errorJson = new JSONObject();
                            errorJson.put("topic", topic);
                            errorJson.put("source", source);
                            errorJson.put("requestId", exception.getRequestId());
                            errorJson.put("errorCode", exception.getErrorCode());
                            errorJson.put("errorMessage", exception.getErrorMessage());
                            errorInfo = JSON.toJSONString(errorJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            logClient.asyncPostLog(request, completedCallback);
        } catch (LogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed device fields come first, then the entries of baseInfoMap as top-level fields. The
     * entries of contentMap are not flattened: their values are turned into strings and nested as
     * one JSON string under "data". A null or empty contentMap gives "{}".
     */
    private Log baseLog(final String topic,
                        final String source,
                        final JSONObject contentMap,
                        final JSONObject baseInfoMap) {
        Log log = new Log();
        Map<String, String> map = new HashMap<>();
        log.PutContent("logKey", getLinkUuid());
        // Counts the records built since the manager was created, starting at 0 (0, 1, 2, ...).
        // Together with logKey it orders the records of one link.
        log.PutContent("logIndex", String.valueOf(linkIndex++));
        log.PutContent("client", HDDeviceHelper.getClient());
        log.PutContent("channel", HDDeviceHelper.getChannel());
        log.PutContent("app-version", HDDeviceHelper.getAppVersion());
        log.PutContent("device-id", HDDeviceHelper.getDeviceId());
        log.PutContent("device-model", HDDeviceHelper.getDeviceModel());
        log.PutContent("system-version", HDDeviceHelper.getSysVersion());
        log.PutContent("time", String.valueOf(System.currentTimeMillis()));
        log.PutContent("os", HDDeviceHelper.getOS());

        if (baseInfoMap != null) {
            try {
                if (baseInfoMap.size() > 0) {
                    Iterator<Map.Entry<String, Object>> iterator = baseInfoMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        String key = entry.getKey();
                        // A null value becomes the text "null".
                        String val = String.valueOf(entry.getValue());
                        log.PutContent(key, val);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // A stored send error is added to one record only.
            if (!TextUtils.isEmpty(errorInfo)) {
                log.PutContent("errorInfo", errorInfo);
                errorInfo = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contentMap != null && contentMap.size() > 0) {
            Iterator<Map.Entry<String, Object>> iterator = contentMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                String val = String.valueOf(entry.getValue());

                map.put(key, val);
            }
        }
        log.PutContent("data", JSON.toJSONString(map));

        return log;
    }

    /**
     * Returns the DEV/TEST store name, whatever environment is active.
     */
    public String getLog() {
        return logStoreName;
    }

    /**
     * The uuid is cached once it is non-empty; an empty result is fetched again on the next call.
     */
    public String getLinkUuid() {
        if (TextUtils.isEmpty(logLinkUuid)) {
            logLinkUuid = HDBaseApplication.getInstance().getSLSLinkUuid();
        }
        return logLinkUuid;
    }

}
