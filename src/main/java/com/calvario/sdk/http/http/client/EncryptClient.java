package com.calvario.sdk.http.http.client;

import android.text.TextUtils;

import com.calvario.sdk.http.HDHttpConfig;
import com.calvario.sdk.util.EncryptUtils;
import com.squareup.okhttp.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedOutput;

public class EncryptClient extends OkClient {

    public EncryptClient(OkHttpClient client) {
        super(client);
    }

    @Override
    public Response execute(Request request) throws IOException {
        // Every request is rewritten with signed parameters before it is sent.
        return super.execute(encrypt(request));
    }

    private Request encrypt(Request request) {

        String method = request.getMethod();

        String url = request.getUrl();

        // GET requests, and others without a body, carry their parameters in the query string, so
        // those are signed and the query is replaced, keeping the body as it was.
        if (TextUtils.equals("GET", method) || request.getBody() == null) {
            // 取出url中的查询参数
            String queryParams = getQueryParams(url);

            // 签名加密
            String params = EncryptUtils.sign(splicingParams(queryParams), getToken());

            // get请求用签名后的参数替换url中的查询参数
            StringBuffer buffer = new StringBuffer(getUrlTag(url)).append("?").append(params);

            // A URL without "?" keeps its whole path, e.g. a.com/x becomes a.com/x?<sign>.
            return new Request(request.getMethod(), buffer.toString(), request.getHeaders(),
                    request.getBody());

        }

        // 获取请求体的mime类型
        String mimeType = request.getBody().mimeType();

        // 读取请求体内容
        String bodyAsString = getBodyAsString(request);

        // 签名加密
        String params = EncryptUtils.sign(splicingParams(bodyAsString), getToken());

        // getBytes uses the platform default charset, not the charset named in the mime type.
        TypedByteArray bodyContent = new TypedByteArray(mimeType, params.getBytes());

        return new Request(request.getMethod(), url, request.getHeaders(), bodyContent);

    }

    public String getBodyAsString(Request request) {

        TypedOutput body = request.getBody();

        if (body != null) {
            try {
                // A streamed body is first buffered into a byte array so it can be read as text.
                if (!(body instanceof TypedByteArray)) {
                    String mimeType = body.mimeType();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    body.writeTo(baos);
                    body = new TypedByteArray(mimeType, baos.toByteArray());
                }

                byte[] bodyBytes = ((TypedByteArray) body).getBytes();
                String charset = MimeUtil.parseCharset(body.mimeType());

                return new String(bodyBytes, charset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null body or a failed read is signed as empty text.
        return "";
    }

    public String getQueryParams(String url) {

        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return "";
        }
        // Only the text between the first and second "?" is kept; anything after a second "?" is
        // dropped, and a URL ending in "?" gives "".
        String[] split = url.split("\\?", -1);
        return split[1];
    }

    public String getUrlTag(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String[] split = url.split("\\?");
        return split[0];
    }

    /**
     * 获取签名所需的具体参数
     *
     */
    private String splicingParams(String params) {
        StringBuffer buffer = new StringBuffer(params);
        // For example, "a=1" becomes "a=1&token=T" when the token is T; the token is appended to
        // the parameters and is also passed to the signer.
        buffer.append("&token=").append(getToken());
        return buffer.toString();
    }

    /**
     * 获取签名所需的token
     *
     */
    public String getToken() {
        return HDHttpConfig.getInstance().getToken();
    }
}
