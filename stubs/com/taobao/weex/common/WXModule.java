/*
 * Stand-in for Weex (not served here): base of the modules that pages call, bound to the
 * instance of the page calling them.
 */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
