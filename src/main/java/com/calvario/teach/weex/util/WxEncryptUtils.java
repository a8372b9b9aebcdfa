package com.calvario.teach.weex.util;

import com.calvario.sdk.http.weex.WeexOkHttpClient;
import com.calvario.sdk.util.EncryptUtils;

public class WxEncryptUtils {

    /**
     * The sign of the text with the Weex client's token, as the getSign hybrid answers it.
     */
    public static String getSignData(String data) {
        // The token is fetched on every call rather than kept in this class.
        return EncryptUtils.getSign(data, WeexOkHttpClient.getToken());
    }
}
