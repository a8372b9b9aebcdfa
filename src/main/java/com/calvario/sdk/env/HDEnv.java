package com.calvario.sdk.env;

/**
 * Each environment carries a fixed integer code that callers compare through getEnvType.
 */
public enum HDEnv {
    ONLINE(0),  //线上环境
    TEST(1), //测试环境
    QA(2),    //QA环境
    DEV(3);   //开发环境

    private int envType;

    HDEnv(int envType) {
        this.envType = envType;
    }

    public int getEnvType() {
        return envType;
    }
}
