package com.calvario.sdk.http.http.exception;

import android.content.Context;

/**
 * 封装网络相关异常
 */
public class NetworkException  {

    /**
     * 异常生成统计日志
     */
    public static Exception createInstance(Context context, String exception){

            try{
                // The carrier and network labels are appended with no values after them.
                String msg = exception + ">>>运营商：" + ">>>网络：" + ">>>网络状态：";
                return new Exception(msg);
            }catch(Exception e){
                return new Exception(exception);
            }
    }


}
