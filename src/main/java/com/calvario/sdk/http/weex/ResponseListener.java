package com.calvario.sdk.http.weex;

/**
 * Download progress callback, fed by IncrementalResponseBody wrapping each response body.
 */
public interface ResponseListener {
  /**
   * @param bytesRead 下载字节数
   */
  void onResponse(long bytesRead, long contentLength, boolean done);
}
