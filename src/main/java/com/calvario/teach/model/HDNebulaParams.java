package com.calvario.teach.model;

import java.io.Serializable;

/**
 * Serializable so it can be passed in an Intent or Bundle.
 */
public class HDNebulaParams implements Serializable {
    /**
     * 当前页面是否需要拦截返回键进入H5的返回逻辑
     * !!! 在原生页面打开H5后，如果H5只是一个单页，需要通过原生左上角返回，请修改为true
     */
    public boolean needBackPress;
}
