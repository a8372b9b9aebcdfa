package com.calvario.sdk.http.http.exception;

/**
 * A request failure with its code and message, as AbstractRpcExcutor reports it.
 */
public class RpcException extends RuntimeException {
    private final int code;
    private final String msg;
    private final String extraMsg;

    public RpcException(Integer code, String msg) {
        // Without extra text, extraMsg is the empty string, never null.
        this(code, msg, "");
    }

    public RpcException(Integer code, String msg, String extraMsg) {
        super(msg);
        // The Integer is unboxed into an int field, so a null code throws NullPointerException
        // here.
        this.code = code;
        this.msg = msg;
        this.extraMsg = extraMsg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getExtraMsg() {
        return extraMsg;
    }
}
