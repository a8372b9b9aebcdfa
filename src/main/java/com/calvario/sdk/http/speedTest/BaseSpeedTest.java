package com.calvario.sdk.http.speedTest;

/**
 * 测速类
 */

public abstract class BaseSpeedTest {

    /**
     * 测速方法
     * @param ip 测速的ip
     * @param host 测速的host
     * @return 测速得到的时间ms，请注意是时间，连接速度约快测出来的时间小，如果没有成功则返回为-1
     */
    public abstract int speedTest(String ip, String host);

    /**
     * 获得优先级数值
     * @return 优先级数值
     */
    public abstract int getPriority();

    /**
     * @return 是否激活
     */

    public abstract boolean isActivate();
}
