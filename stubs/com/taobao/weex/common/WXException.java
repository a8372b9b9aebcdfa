/*
 * Stand-in for Weex (its engine and renderer are native and not served here): the error of a
 * failed module registration.
 */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
