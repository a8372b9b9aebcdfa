/*
 * Stand-in for Weex (not served here): the page's callback a module answers through;
 * invokeAndKeepAlive keeps it usable for later answers.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
