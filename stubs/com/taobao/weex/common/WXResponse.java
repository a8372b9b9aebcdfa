/*
 * Stand-in for Weex (not served here): what the app's IWXHttpAdapter answers a request with.
 */
package com.taobao.weex.common;

public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
}
