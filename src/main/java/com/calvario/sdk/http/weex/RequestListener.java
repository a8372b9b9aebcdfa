package com.calvario.sdk.http.weex;

/**
 * Upload progress callback; done marks the end of the request body.
 */
public interface RequestListener {
  /**
   * @param bytesWritten 上传的字节数
   */
  void onRequest(long bytesWritten, long contentLength, boolean done);
}
