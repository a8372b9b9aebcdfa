package com.calvario.sdk.env;

import android.app.Activity;

/**
 * Operations on an Activity stack kept by the host application and reachable through HDBaseConfig.
 */
public interface IHDApplication {
    /**
     * 加入Activity 到Activity栈
     */
    void pushActivity(Activity activity);

    /**
     * 根据类名从Activity栈中移除Activity
     */
    boolean removeActivity(String cls);

    /**
     * 根据 Activity对象 从Activity栈中移除Activity
     */
    void removeActivity(Activity activity);

    /**
     * @param deep 层次深度
     */
    boolean routerDeep(int deep);

    /**
     * @return 当前栈顶的Activity
     */
    Activity getTopActivity();

    /**
     * 清空Activity栈
     */
    void destroyActivitys();
}
