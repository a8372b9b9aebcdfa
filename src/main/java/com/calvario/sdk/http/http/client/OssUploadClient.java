package com.calvario.sdk.http.http.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;
import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.http.HDHttpConfig;
import com.calvario.sdk.http.model.OssTokenResult;
import com.calvario.sdk.ui.activity.HDBaseActivity;
import com.calvario.sdk.util.Base64Util;
import com.calvario.sdk.util.JsonUtils;
import com.calvario.sdk.util.ShareStoreHelper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class OssUploadClient {

    private static final String TAG = OssUploadClient.class.getSimpleName();

    /**
     * 华东1（杭州）	cn-hangzhou
     */
    private static final String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";

    private static final String URL_PATH = "api/v1/base/assume-role-for-fe";

    private static final String IP_STS = "https://oss-cn-hangzhou.aliyuncs.com";
    private static String fullPath = OSS_ENDPOINT+URL_PATH;

    /**
     * bucket name; the SDK refuses an empty one before any request
     */
    private static String BUCKET_NAME = "hdteach";
    /**
     * oss url
     */
    private static final String OSS_URL = "";

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    static {
        // 凭证接口使用服务端配置的地址
        fullPath = HDHttpConfig.getInstance().getIP() + URL_PATH;
    }

    /**
     * 获取图片路径
     */
    private static final String flashPlaceHolder = "hdteach/%s/%s.png";

    public static final String BODY_JSON = " {\"type\": \"file\", \"isPrivate\": false,\"isTemp\": false} ";

    private static OssUploadClient instance;

    private OSSFederationCredentialProvider credentialProvider;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ClientConfiguration conf;

    private OssTokenResult ossTokenResult;

    private String url;

    private OssUploadClient() {

    }

    public static OssUploadClient getInstance() {

        if (instance == null) {
            synchronized (OssUploadClient.class) {
                if (instance == null) {
                    instance = new OssUploadClient();
                }
            }
        }
        return instance;
    }

    public static final int TYPE_HDTEACH = 1;
    public static final int TYPE_SHOP = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AppType {
    }


    public void uploadFile(Context context, @AppType int appType, String entId, String userId, String token, String filePath,
                           OssUploadListener ossUploadListener) {
        uploadFile(context, appType, entId,userId, token, filePath, "", ossUploadListener);
    }

    public void uploadFile(Context context, @AppType int appType, String entId, String userId, String token, String filePath, String fileName,
                           OssUploadListener ossUploadListener) {
        uploadFile(context, appType, entId,userId, token, "", filePath, fileName, "", ossUploadListener, false, true);
    }


    public void uploadBigFile(Context context, @AppType int appType, String entId, String userId, String token, String filePath,
                           OssUploadListener ossUploadListener) {
        uploadBigFile(context, appType, entId,userId, token, filePath, "", ossUploadListener);
    }

    public void uploadBigFile(Context context, @AppType int appType, String entId, String userId, String token, String filePath, String fileName,
                           OssUploadListener ossUploadListener) {
        uploadBigFile(context, appType, entId,userId, token,"", filePath, fileName, "", ossUploadListener, false, true);
    }

    /**
     * @param downgrade 是否使用降级方案，如果阿里云上传失败直接返回文件名
     */
    public void uploadFile(Context context, @AppType int appType, String entId, String userId, String token, String orderId, String filePath, String fileName, final String toastMsg,
                           final OssUploadListener ossUploadListener, boolean downgrade, final boolean needShowDialog) {
        init(appType);
        //得到临时访问凭证
        //实现 OSSFederationCredentialProvider ，来给OSSClient提供鉴权。OSSFederationCredentialProvider 是一个抽象类，实现其中的 getFederationToken(); 方法，会在鉴权时被回调。实现中需要向您的应用服务器发起同步请求，获取到临时凭证之后，封装为 OSSFederationToken 类型，返回即可。
        credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return getOSSFederationToken(context, orderId, appType, userId, token, filePath, ossUploadListener, downgrade);
            }
        };
        //初始化OSSClient
        if (conf == null) {
            conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(0); // 失败后最大重试次数
            if (HDBaseConfig.getInstance().isDebug()) {
                OSSLog.enableLog();
            }
        }

        //最后一个参数需要判断context是否为Activity，只有为Activity才需要显示dialog
        if (context instanceof HDBaseActivity) {
            if (needShowDialog) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((HDBaseActivity) context).showProgressDialog(TextUtils.isEmpty(toastMsg) ? "" : toastMsg);
                    }
                });
            }
        }
        ObjectMetadata metadata = new ObjectMetadata();
        try {
            if (TextUtils.isEmpty(filePath)) {
                postLogMessage(filePath, "filePath is empty");
                onFail(context, fileName, token, downgrade, ossUploadListener);
                return;
            }
            File file = new File(filePath);
            if (!file.exists() || file.length() <= 0) {
                postLogMessage(filePath, "file not exist");
                onFail(context, fileName, token, downgrade, ossUploadListener);
                return;
            }
            metadata.setContentMD5(BinaryUtil.toBase64String(BinaryUtil.calculateMd5(filePath)));
            metadata.setContentType("application/octet-stream");
            metadata.setContentEncoding("utf-8");

        } catch (Exception e) {
            e.printStackTrace();
            postLogMessage(e.getMessage());
            onFail(context, fileName, token, downgrade, ossUploadListener);
            return;
        }
        OSS client = new OSSClient(context, OSS_ENDPOINT, credentialProvider, conf);

        String objectKey = TextUtils.isEmpty(fileName) ? getObjectKey(entId, userId, appType) : fileName;

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey,
                filePath, metadata);
        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (request != null) {
                    onHDSuccess(context, request.getObjectKey(), ossUploadListener);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                try {
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        postLogMessage(clientException.getMessage());
                    }
                    if (serviceException != null) {
                        // 服务异常
                        postLogMessage(serviceException.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onFail(context, fileName, token, downgrade, ossUploadListener);
            }
        });
    }

    public void uploadBigFile(Context context, @AppType int appType, final String entId, String userId, String token, String orderId, String filePath, String fileName, final String toastMsg,
                             final OssUploadListener ossUploadListener, boolean downgrade, final boolean needShowDialog) {

        init(appType);
        //得到临时访问凭证
        //实现 OSSFederationCredentialProvider ，来给OSSClient提供鉴权。OSSFederationCredentialProvider 是一个抽象类，实现其中的 getFederationToken(); 方法，会在鉴权时被回调。实现中需要向您的应用服务器发起同步请求，获取到临时凭证之后，封装为 OSSFederationToken 类型，返回即可。
        credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return getOSSFederationToken(context, orderId,appType,userId, token, filePath, null, false);
            }
        };
        //初始化OSSClient
        if (conf == null) {
            conf = new ClientConfiguration();
            conf.setConnectionTimeout(25 * 1000); // 连接超时
            conf.setSocketTimeout(25 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(0); // 失败后最大重试次数
            if (HDBaseConfig.getInstance().isDebug()) {
                OSSLog.enableLog();
            }
        }

        ObjectMetadata metadata = new ObjectMetadata();
        try {
            metadata.setContentType("application/octet-stream");
            metadata.setContentEncoding("utf-8");

        } catch (Exception e) {
            e.printStackTrace();
            postLogMessage(e.getMessage());
        }

        OSS oss = new OSSClient(context, OSS_ENDPOINT, credentialProvider, conf);
        String objectKey = TextUtils.isEmpty(fileName) ? getObjectKey(entId, userId, appType) : fileName;
        // 创建指定ObjectKey的Object的metadata
        InitiateMultipartUploadRequest init = new InitiateMultipartUploadRequest(BUCKET_NAME, objectKey, metadata);
        try {
            // 初始化上传任务
            InitiateMultipartUploadResult initResult = oss.initMultipartUpload(init);
            String uploadId = initResult.getUploadId();
            // 计算总大小
            File file = new File(filePath);
            long totalSize = file.length();

            // 计算数据部分编号
            final long dataPartSize = 200 * 1024; // 指定分片大小为 200KB
            int partCount = (int) Math.ceil(file.length() * 1.0 / dataPartSize);
            // 准备用于存储已上传分片的列表
            final List<PartETag> partETags = new ArrayList<>();

            //上传数据分片
            for (int i = 1; i < partCount + 1; i++) {

                // 读取本次上传的数据大小
                byte[] partData = new byte[i == partCount ? (int) (totalSize - (partCount - 1) * dataPartSize) : (int) dataPartSize];
                RandomAccessFile accessFile = new RandomAccessFile(filePath, "r");
                try {
                    accessFile.seek(dataPartSize * (i - 1));
                    accessFile.readFully(partData, 0, partData.length);
                } finally {
                    accessFile.close();
                }

                // 创建UploadPartRequest
                UploadPartRequest uploadPartRequest = new UploadPartRequest();
                uploadPartRequest.setBucketName(BUCKET_NAME);
                uploadPartRequest.setObjectKey(objectKey);
                uploadPartRequest.setUploadId(uploadId);
                uploadPartRequest.setPartNumber(i);
                uploadPartRequest.setPartContent(partData);

                // 调用uploadPart接口执行上传任务
                try {
                    UploadPartResult uploadPartResult = oss.uploadPart(uploadPartRequest);
                    partETags.add(new PartETag(i, uploadPartResult.getETag()));
                } catch (ServiceException e) {
                    OSSLog.logError(e.getErrorCode());
                    // A missing part would leave a hole: the whole file goes up in one piece instead.
                    throw e;
                }
            }

            // 完成整体上传任务
            CompleteMultipartUploadRequest complete = new CompleteMultipartUploadRequest(BUCKET_NAME, objectKey, uploadId, partETags);
            // 异步调用CompleteMultipartUpload的接口执行complete任务

            oss.asyncCompleteMultipartUpload(complete, new OSSCompletedCallback<CompleteMultipartUploadRequest, CompleteMultipartUploadResult>() {
                @Override
                public void onSuccess(CompleteMultipartUploadRequest request, CompleteMultipartUploadResult result) {
                    if (request != null) {
                        onHDSuccess(context, request.getObjectKey(), ossUploadListener);
                    }
                }

                @Override
                public void onFailure(CompleteMultipartUploadRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    try {
                        if (clientException != null) {
                            // 本地异常如网络异常等
                            postLogMessage(clientException.getMessage());
                        }
                        if (serviceException != null) {
                            // 服务异常
                            postLogMessage(serviceException.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //分片上传失败,再次尝试端上上传
                    onUploadBigFileFail(context, appType, entId, userId, token, "", filePath, fileName, "", ossUploadListener, false, true);

                }

            });
        } catch (ClientException e) {
            e.printStackTrace();
            postLogMessage(e.getMessage());
            //分片上传失败,再次尝试端上上传
            onUploadBigFileFail(context, appType, entId, userId, token, "", filePath, fileName, "", ossUploadListener, false, true);
        } catch (ServiceException e) {
            e.printStackTrace();
            postLogMessage(e.getMessage());
            //分片上传失败,再次尝试端上上传
            onUploadBigFileFail(context, appType, entId, userId, token, "", filePath, fileName, "", ossUploadListener, false, true);
        } catch (IOException e) {
            e.printStackTrace();
            postLogMessage(e.getMessage());
            //分片上传失败,再次尝试端上上传
            onUploadBigFileFail(context, appType, entId, userId, token, "", filePath, fileName, "", ossUploadListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
            postLogMessage(e.getMessage());
            //分片上传失败,再次尝试端上上传
            onUploadBigFileFail(context, appType, entId, userId, token, "", filePath, fileName, "", ossUploadListener, false, true);
        }
    }

    /**
     * 分片上传失败后改用普通上传
     */
    private void onUploadBigFileFail(Context context, @AppType int appType, String entId, String userId, String token, String orderId, String filePath, String fileName, String toastMsg, OssUploadListener ossUploadListener, boolean downgrade, boolean needShowDialog) {
        uploadFile(context, appType, entId,userId, token, orderId, filePath, fileName, toastMsg, ossUploadListener, downgrade, needShowDialog);
    }

    private void onHDSuccess(Context context, String objKey, OssUploadListener ossUploadListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof HDBaseActivity) {
                    ((HDBaseActivity) context).dismissProgressDialog();
                }
                if (ossTokenResult == null || ossTokenResult.data == null || ossUploadListener == null) {
                    return;
                }
                String path = "" + objKey;
                if (!path.startsWith("http") && !path.startsWith("https")) {
                    path = "https://" + path;
                }
                ossUploadListener.onUploadSuccess(path);
            }
        });
    }

    private void onFail(Context context, String fileName, String token, boolean downgrade, OssUploadListener ossUploadListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ShareStoreHelper.putString(context, token + "_cache_token", "");
                if (context instanceof HDBaseActivity) {
                    ((HDBaseActivity) context).dismissProgressDialog();
                }
                if (downgrade) {
                    if (ossUploadListener != null) {
                        ossUploadListener.onUploadSuccess(fileName);
                    }
                } else {
                    if (ossUploadListener != null) {
                        ossUploadListener.onUploadFailed();
                    }
                }
            }
        });
    }

    private String getObjectKey(String entId, String userId, @AppType int appType) {
        String objkey = String.valueOf(System.currentTimeMillis());
        switch (appType) {
            case TYPE_HDTEACH:
                objkey = String.format(flashPlaceHolder, userId, String.valueOf(System.currentTimeMillis()) + getRandomCode(4));
                objkey = toUtf8(objkey);
                break;
            case TYPE_SHOP:
                objkey = "shop_1_" + userId + "_" + System.currentTimeMillis();
                break;
        }

        return objkey;
    }

    private String getRandomCode(int length) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            buffer.append((int) (Math.random() * 10));
        }
        return buffer.toString();
    }

    private OSSFederationToken getOSSFederationToken(final Context context, String entId, @AppType int appType, String userId, final String token, String filePath, OssUploadListener ossUploadListener, boolean downgrade) {
        OSSFederationToken federationToken;
        try {
            Request request = new Request.Builder()
                    .url(fullPath)
                    .build();
            Response response = AndroidOkHttpClient.getDNSInstance().newCall(request).execute();
            if (response.isSuccessful()) {
                String jsonStr = response.body().string();
                response.body().close();

                if (!TextUtils.isEmpty(jsonStr)) {
                    ossTokenResult = JsonUtils.parseObject(jsonStr, OssTokenResult.class);
                    if (ossTokenResult != null && ossTokenResult.data != null && ossTokenResult.data.securityToken != null) {
                        ShareStoreHelper.putString(context, token + "_cache_token", jsonStr);
                    } else {
                        // 当获取新token失败时，需要使用缓存token
                        return getCacheToken(context, token);
                    }
                } else {
                    return null;
                }
            } else {
                response.close();
                // 当获取新token失败时，需要使用缓存token
                return getCacheToken(context, token);
            }
            federationToken = new OSSFederationToken(ossTokenResult.data.accessKeyId, ossTokenResult.data.accessKeySecret, ossTokenResult.data.securityToken, ossTokenResult.data.expiration);
        } catch (IOException ex) {
            // 当获取新token失败时，需要使用缓存token
            return getCacheToken(context, token);
        }
        return federationToken;
    }

    private OSSFederationToken getCacheToken(Context context, String token) {

        String cacheJson = ShareStoreHelper.getString(context, token + "_cache_token");
        if (TextUtils.isEmpty(cacheJson)) {
            return null;
        }
        ossTokenResult = JsonUtils.parseObject(cacheJson, OssTokenResult.class);
        if (ossTokenResult == null || ossTokenResult.data == null || ossTokenResult.data.securityToken == null) {
            ShareStoreHelper.putString(context, token + "_cache_token", "");
            return null;
        }
        return new OSSFederationToken(ossTokenResult.data.accessKeyId, ossTokenResult.data.accessKeySecret, ossTokenResult.data.securityToken, ossTokenResult.data.expiration);
    }

    /**
     * 把token、userId、userType 用“&”拼接起来并Base64
     */
    private String getAuthorization(@AppType int appType, String userId, String token) {

        String originString = String.format("token=%s&userId=%s&userType=%s", token, userId, appType == TYPE_HDTEACH ? "1" : "2");
        return Base64Util.encode(originString.getBytes());
    }

    /**
     * 销毁超时时间配置
     */
    public void destroyClient() {
        conf = null;
    }

    /**
     * 取得文件的 MIME Type
     */
    public static String getContentType(String fileName) {
        String fileExtension = fileName.substring(Math.max(fileName.lastIndexOf("."), 0));
        if (".bmp".equalsIgnoreCase(fileExtension)) return "image/bmp";
        if (".gif".equalsIgnoreCase(fileExtension)) return "image/gif";
        if (".jpeg".equalsIgnoreCase(fileExtension)) return "image/jpeg";
        if (".jpg".equalsIgnoreCase(fileExtension)) return "image/jpeg";
        if (".png".equalsIgnoreCase(fileExtension)) return "image/png";
        if (".html".equalsIgnoreCase(fileExtension)) return "text/html";
        if (".txt".equalsIgnoreCase(fileExtension)) return "text/plain";
        if ("".equalsIgnoreCase(fileExtension)) return "application/vnd.visio";
        if ("".equalsIgnoreCase(fileExtension) || "".equalsIgnoreCase(fileExtension)) return "application/vnd.ms-powerpoint";
        if (".doc".equalsIgnoreCase(fileExtension) || "".equalsIgnoreCase(fileExtension)) return "application/msword";
        if (".xml".equalsIgnoreCase(fileExtension)) return "text/xml";

        return "image/jpeg";
    }

    /**
     * ContenType 综合判断
     */
    public static String contentType(String contenType){
        if(contenType.equals("BMP")||contenType.equals("bmp"))
        {
            return "image/bmp";
        }
        if(contenType.equals("GIF")||contenType.equals("gif"))
        {
            return "image/gif";
        }
        if(contenType.equals("JPEG")||contenType.equals("jpeg")||
                contenType.equals("JPG")||contenType.equals("jpg"))
        {
            return "image/jpeg";
        }
        if(contenType.equals("PNG")||contenType.equals("png"))
        {
            return "image/png";
        }
        if(contenType.equals("HTML")||contenType.equals("html"))
        {
            return "text/html";
        }
        if(contenType.equals("TXT")||contenType.equals("txt"))
        {
            return "text/plain";
        }
        if(contenType.equals("")||contenType.equals(""))
        {
            return "application/vnd.visio";
        }
        if(contenType.equals("")||contenType.equals("")||
                contenType.equals("")||contenType.equals(""))
        {
            return "application/vnd.ms-powerpoint";
        }
        if(contenType.equals("")||contenType.equals("")||
                contenType.equals("DOC")||contenType.equals("doc"))
        {
            return "application/msword";
        }
        if(contenType.equals("XML")||contenType.equals("xml"))
        {
            return "text/xml";
        }
        if(contenType.equals("")||contenType.equals(""))
        {
            return "video/mp4";
        }
        return "text/html";
    }


    public interface OssUploadListener {

        void onUploadSuccess(String fileUrl);

        void onUploadFailed();
    }

    private void init(@AppType int appType) {
        // 其他类型使用服务端配置的地址获取凭证
        if (appType != TYPE_HDTEACH && appType != TYPE_SHOP) {
            fullPath = HDHttpConfig.getInstance().getIP() + URL_PATH;
        }
    }

    public String toUtf8(String str) {
        String result = null;
        try {
            result = new String(str.getBytes("UTF-8"), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;

    }

    private void postLogMessage(String errorMsg) {
        if (HDBaseConfig.getInstance().getLogListener() != null) {
            if (!TextUtils.isEmpty(errorMsg)) {
                HDBaseConfig.getInstance().getLogListener().log("", "upload_exception", errorMsg);
            }
        }
    }

    private void postLogMessage(String path, String errorMsg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("filePath", path);
            jsonObject.put("errorMsg", errorMsg);
            postLogMessage(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postLogMessage(String type, String path, String errorMsg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("filePath", path);
            jsonObject.put("errorMsg", errorMsg);
            postLogMessage(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
