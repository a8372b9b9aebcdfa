/*
 * Stand-in for the Aliyun log service (SLS) Android SDK, which is not served here: only the
 * members this project calls. A successful post.
 */
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
}
