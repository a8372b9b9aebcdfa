package com.calvario.teach.app;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.env.IHDApplication;
import com.calvario.sdk.hybridengine.log.HDLogManager;
import com.calvario.teach.init.AsyncInitTask;
import com.calvario.teach.init.SyncInitTask;
import com.calvario.teach.manager.SLSLogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app: fills HDBaseConfig, sends the SDK's and the pages' logs to SLS, runs the start tasks,
 * and keeps the stack of open HDBaseActivity pages.
 */
public class HDBaseApplication extends Application implements IHDApplication {
    private static HDBaseApplication instance;
    /**
     * Made once when the class loads, so it changes with every process start.
     */
    private static final String SLS_LINK_UUID = UUID.randomUUID().toString();
    /**
     * Oldest page first, top page last, guarded by this object's lock.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static HDBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code reached from the builder and from the init tasks can call
        // getInstance.
        instance = this;
        HDBaseConfig config = new HDBaseConfig.Builder()
                .setApplication(this)
                .setHDApplication(this)
                .setLogListener((logType, url, content) -> {
                    // SDK logs are sent as {"content": content}.
                    JSONObject data = new JSONObject();
                    data.put("content", content);
                    SLSLogManager.getInstance().log(logType, url, data);
                })
                .build();
        // data and baseData arrive as JSON text and are parsed before sending.
        HDLogManager.getInstance().setHdLogListener((topic, source, data, baseData) ->
                SLSLogManager.getInstance().log(topic, source, JSON.parseObject(data), JSON.parseObject(baseData)));
        // The sync tasks take the built config's env, and the async ones start only after them.
        new SyncInitTask().init(this, config.getHdEnv());
        AsyncInitTask.start(this);
    }

    /**
     * One id for every log of this process.
     */
    public String getSLSLinkUuid() {
        return SLS_LINK_UUID;
    }

    @Override
    public synchronized void pushActivity(Activity activity) {
        activities.add(activity);
    }

    @Override
    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes the open pages whose class has that name (full or simple); true when one was found.
     */
    @Override
    public boolean removeActivity(String cls) {
        boolean found = false;
        // Iterates a copy, so finish and removal can change the list. Every match is finished, not
        // just the first.
        for (Activity activity : snapshot()) {
            if (activity.getClass().getName().equals(cls) || activity.getClass().getSimpleName().equals(cls)) {
                found = true;
                activity.finish();
                removeActivity(activity);
            }
        }
        return found;
    }

    /**
     * Finishes the top deep pages; true when there was one to finish.
     */
    @Override
    public boolean routerDeep(int deep) {
        List<Activity> open = snapshot();
        // E.g. deep 2 with 5 open finishes the 5th and 4th. Deep 0 or below finishes none and
        // gives false, and more than are open finishes all.
        int count = Math.min(deep, open.size());
        for (int i = 0; i < count; i++) {
            Activity activity = open.get(open.size() - 1 - i);
            activity.finish();
            removeActivity(activity);
        }
        return count > 0;
    }

    @Override
    public synchronized Activity getTopActivity() {
        // null when no page is open.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void destroyActivitys() {
        // finish runs on a copy, outside the lock.
        for (Activity activity : snapshot()) {
            activity.finish();
        }
        synchronized (this) {
            activities.clear();
        }
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities);
    }
}
