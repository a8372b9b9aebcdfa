/*
 * Stand-in for the Aliyun log service (SLS) Android SDK, which is not served here: only the
 * members this project calls. Logs of one topic and source, as the JSON body of a post.
 */
package com.aliyun.sls.android.sdk.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LogGroup {
    private final List<Log> logs = new ArrayList<>();
    private String topic = "";
    private String source = "";

    public void PutTopic(String topic) {
        this.topic = topic;
    }

    public void PutSource(String source) {
        this.source = source;
    }

    public void PutLog(Log log) {
        logs.add(log);
    }

    public String toJsonString() {
        JSONArray array = new JSONArray();
        for (Log log : logs) {
            array.add(new JSONObject(new LinkedHashMap<String, Object>(log.contents)));
        }
        JSONObject group = new JSONObject(true);
        group.put("__topic__", topic);
        group.put("__source__", source);
        group.put("__logs__", array);
        return group.toJSONString();
    }
}
