package com.calvario.sdk.http.http.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calvario.sdk.http.http.exception.RpcException;
import com.calvario.sdk.http.http.exception.RpcExceptionStrings;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Converter;

/**
 * 自定义json解析器
 */
public class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * The target type for the "data" field of the response envelope.
     */
    private final Type type;

    public FastJsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody rBody) {

        BufferedSource bufferedSource = null;
        try {
            bufferedSource = Okio.buffer(rBody.source());
            // The whole body is read into memory as UTF-8 before parsing.
            String tempStr = bufferedSource.readUtf8();
            bufferedSource.close();
            com.alibaba.fastjson.JSONObject rObj = JSON.parseObject(tempStr);
            // An empty body or a JSON null is a data error too.
            if (rObj == null) {
                throw new RpcException(10, RpcExceptionStrings.DADA_ERROR_MSG);
            }

            // Only the "data" member is converted; a body without it gives a null string to the
            // parser.
            return JSON.parseObject(rObj.getString("data"), type);
        } catch (JSONException e) {
            // Parse and read failures both map to code 10 with the data error message.
            throw new RpcException(10, RpcExceptionStrings.DADA_ERROR_MSG);
        } catch (IOException e) {
            throw new RpcException(10, RpcExceptionStrings.DADA_ERROR_MSG);
        } finally {
            rBody.close();
        }

    }
}
