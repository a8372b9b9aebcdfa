/*
 * Stand-in for the Aliyun log service (SLS) Android SDK, which is not served here: only the
 * members this project calls. The access key pair; the stand-in
 * signs nothing with it, as the service can't be reached here.
 */
package com.aliyun.sls.android.sdk.core.auth;

public class PlainTextAKSKCredentialProvider {

    public PlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
    }
}
