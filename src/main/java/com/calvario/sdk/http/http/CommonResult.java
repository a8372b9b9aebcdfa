package com.calvario.sdk.http.http;

/**
 * Generic response envelope; the server may fill msg or message, so both are kept.
 */
@SuppressWarnings("unused")
public class CommonResult<T> {

    public String msg;

    public T data;

    public String message;

    public String code;

    /**
     * In the output, errorCode shows code and errorMsg shows message. The first field is also
     * preceded by a comma.
     */
    @Override
    public String toString() {
        return "CommonResult{" +
                ", data=" + data +
                ", errorCode=" + code +
                ", errorMsg='" + message + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
