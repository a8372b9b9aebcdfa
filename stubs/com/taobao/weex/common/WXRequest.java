/*
 * Stand-in for Weex (not served here): a request the engine hands to the app's IWXHttpAdapter.
 */
package com.taobao.weex.common;

import java.util.HashMap;
import java.util.Map;

public class WXRequest {
    public String url;
    public String method = "GET";
    /** Request headers. */
    public Map<String, String> paramMap = new HashMap<>();
    public String body;
}
