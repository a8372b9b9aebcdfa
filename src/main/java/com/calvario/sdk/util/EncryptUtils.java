package com.calvario.sdk.util;

import java.nio.charset.Charset;

/**
 * Request signing: the sign is the lowercase hex MD5 of the signed text followed by the token.
 */
public class EncryptUtils {

    public static String getSign(String data, String token) {
        // A null data or token counts as empty. For example, getSign(null, "t") hashes just "t".
        String text = (data == null ? "" : data) + (token == null ? "" : token);
        // The text is hashed as UTF-8 bytes, so a matching sign must be computed over the same
        // bytes.
        return DigestUtil.hex(DigestUtil.md5().digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    /**
     * The query string to send: the parameters followed by their sign.
     */
    public static String sign(String params, String token) {
        // The sign covers params exactly as given, so they must not be reordered or re-encoded
        // afterwards.
        return params + "&sign=" + getSign(params, token);
    }

    /**
     * The body and its sign, in that order.
     */
    public static String[] getSignBody(String body, String token) {
        return new String[]{body, getSign(body, token)};
    }
}
