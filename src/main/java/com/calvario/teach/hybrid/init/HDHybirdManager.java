package com.calvario.teach.hybrid.init;

import com.calvario.teach.weex.HdHWeexModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class HDHybirdManager {


    public static void initWeex(){
        try {

            // Registers under the name "HdHWeexModule"; Weex pages must use this exact name to
            // reach the module.
            WXSDKEngine.registerModule("HdHWeexModule", HdHWeexModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
