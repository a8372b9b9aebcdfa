package com.calvario.sdk.http.speedTest;

// 测速类。
public interface ISpeedtest {

    /**
     * @param ip   测速的ip
     * @param host 测速的host
     * @return 测速得到的时间ms，请注意是时间，连接速度约快测出来的时间小，如果没有成功则返回为-1
     */
    int speedTest(String ip, String host);
}
