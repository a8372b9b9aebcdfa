package com.calvario.sdk.http.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.env.HDEnv;
import com.calvario.sdk.http.HDHttpConfig;
import com.calvario.sdk.http.http.client.OssUploadClient;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 *
 * 封装ossUploadClient
 */
public class HDOssManager {

    /**
     * These defaults are replaced in the constructor, so they only hold until the first
     * getInstance call.
     */
    public static String MATCHING_COMMON = "hdteach/prod/upload/%s/%s.png";
    private static String MATCHING_COMMON_TXT_FILE = "hdteach/prod/upload/%s/%s.txt";
    public static String MATCHING_COMMON_VEDIO = "hd-video/hdteach/prod/comment/%s/%s.%s";
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_COMMON_VEDIO = 2;
    public static final int TYPE_COMMON_TXT_FILE = 30;
    private static HDOssManager instance = null;
    private HashMap<Integer, String> matchingRule = new HashMap<>();
    private OssUploadClient ossUploadClient;

    /**
     * 私有构造方法
     */
    private HDOssManager() {
        // Any env type not matched below keeps "prod".
        String envName = "prod";
        if(HDBaseConfig.getInstance().getHdEnv().getEnvType() == HDEnv.DEV.getEnvType()){
            envName = "dev";
        }else if(HDBaseConfig.getInstance().getHdEnv().getEnvType()== HDEnv.TEST.getEnvType()){
            envName = "test";
        }else if(HDBaseConfig.getInstance().getHdEnv().getEnvType()== HDEnv.QA.getEnvType()){
            envName = "qa";
        }else if(HDBaseConfig.getInstance().getHdEnv().getEnvType()== HDEnv.ONLINE.getEnvType()){
            envName = "prod";
        }
        // The app name is joined to envName with no separator, e.g. "hdteach/" + "dev" + app name
        // + "/{userId}/{name}.png".
        MATCHING_COMMON = "hdteach/" + envName + HDHttpConfig.getInstance().getoSSAppName() + "/%s/%s.png";
        MATCHING_COMMON_VEDIO = "hd-video/hdteach/" + envName + HDHttpConfig.getInstance().getoSSAppName() + "/%s/%s.%s";
        MATCHING_COMMON_TXT_FILE = "hdteach/" + envName + HDHttpConfig.getInstance().getoSSAppName() + "/%s/%s.txt";
        // matchingRule maps each TYPE_ constant to its path format; any other type gives null and
        // uploadFile does nothing.
        matchingRule.put(TYPE_COMMON, MATCHING_COMMON);
        matchingRule.put(TYPE_COMMON_VEDIO, MATCHING_COMMON_VEDIO);
        matchingRule.put(TYPE_COMMON_TXT_FILE, MATCHING_COMMON_TXT_FILE);
    }
    /**
     * Double-checked lazy singleton; the paths are fixed from the env and app name seen on the
     * first call.
     */
    public static HDOssManager getInstance(){
        if (instance == null) {
            synchronized (HDOssManager.class) {
                if (instance == null) {
                    instance = new HDOssManager();
                }
            }
        }
        return instance;
    }

    public void uploadFile(Context context, int type, String callBackUrl, String filePath,
                           OssUploadClient.OssUploadListener ossUploadListener) {
        // Default: keep the source file and pass isOne as true.
        uploadFile(context, type, callBackUrl, filePath, "", ossUploadListener, false, true);
    }


    public void uploadFile(Context context, int type, String callBackUrl, String filePath,
                           OssUploadClient.OssUploadListener ossUploadListener, boolean isDeleteSource) {
        uploadFile(context, type, callBackUrl, filePath, "", ossUploadListener, isDeleteSource,true);
    }

    /**
     * isCompress is passed on in the isDeleteSource position of the private method.
     */
    public void uploadFile(Context context, int type, String callBackUrl, String filePath,
                           OssUploadClient.OssUploadListener ossUploadListener, boolean isCompress, boolean isOne) {
        uploadFile(context, type, callBackUrl, filePath, "", ossUploadListener, isCompress,isOne);
    }

    private void uploadFile(Context context, int type, String callBackUrl, String filePath,
                        String model, OssUploadClient.OssUploadListener ossUploadListener, boolean isDeleteSource, boolean isOne) {
        initOssUploadClient();
        String ossPathFilter = matchingRule.get(type);
        String userId = HDHttpConfig.getInstance().getUserId();
        String cityId = HDHttpConfig.getInstance().getCityId();
        String token = HDHttpConfig.getInstance().getToken();
        if (type == TYPE_COMMON) {
            // Object name is the time in ms plus 4 random digits, e.g. "1700000000000" + "0427",
            // to avoid clashes between uploads in the same ms.
            String ossPath = String.format(ossPathFilter, userId,
                    String.valueOf(System.currentTimeMillis()) + getRandomCode(4));
            ossUploadClient.uploadFile(context, OssUploadClient.TYPE_HDTEACH, cityId, userId, token, callBackUrl, filePath,ossPath, model, ossUploadListener, isDeleteSource, isOne);
        }else if (type == TYPE_COMMON_VEDIO) {
            String vedioType = "mp4";
            try {
                File file = new File(filePath);
                String name = file.getName();
                // With no "." in the name, lastIndexOf gives -1 and the whole name becomes the
                // extension.
                vedioType = name.substring(name.lastIndexOf(".") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String ossPath = String.format(ossPathFilter, userId,
                    String.valueOf(System.currentTimeMillis()) + getRandomCode(4), vedioType);
            ossUploadClient.uploadBigFile(context, OssUploadClient.TYPE_HDTEACH, cityId, userId, token, callBackUrl, filePath,
                    ossPath, model, ossUploadListener, isDeleteSource, isOne);
        } else if(type == TYPE_COMMON_TXT_FILE){
            String ossPath = String.format(ossPathFilter, userId,
                    String.valueOf(System.currentTimeMillis()) + getRandomCode(4));
            ossUploadClient.uploadFile(context, OssUploadClient.TYPE_HDTEACH, cityId, userId, token, callBackUrl, filePath,ossPath, model, ossUploadListener, isDeleteSource, isOne);
        }
    }

    /**
     * 获取N位随机数字字符串
     */
    private String getRandomCode(int count) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            sb.append((int)(Math.random() * 10));
        }
        return sb.toString();
    }

    public void uploadBitmap(Context context,int type, Bitmap bitmap, String callBackUrl, OssUploadClient.OssUploadListener ossUploadListener) {
        if(bitmap==null){
            return;
        }
        // An empty path means the JPEG could not be written, and nothing is uploaded.
        String filePath = saveJpgFile(bitmap);
        if(TextUtils.isEmpty(filePath)){
            return;
        }
        // callBackUrl is not used here; an empty one is passed.
        uploadFile(context,type,"",filePath,ossUploadListener,false);
    }
    /**
     * The bytes are written to disk as they are, with no re-encoding.
     */
    public void uploadBitmapNoCompression(Context context,int type, byte[] bitmapBytes, String callBackUrl, OssUploadClient.OssUploadListener ossUploadListener) {
        String filePath = saveJpgFile(bitmapBytes);
        if(TextUtils.isEmpty(filePath)){
            return;
        }
        // Unlike uploadBitmap, this passes callBackUrl through, with an empty model.
        uploadFile(context,type,callBackUrl,filePath,"",ossUploadListener,false,true);
    }

    private String saveJpgFile(Bitmap mBitmap) {
        try {
            File filePic;
            File picDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "dwd");
            if (!picDir.exists()) {
                picDir.mkdirs();
            }
            filePic = new File(picDir, System.currentTimeMillis() + ".jpg");
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePic));
            try {
                // Quality 100 gives the highest JPEG quality.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            return filePic.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns null for null bytes or a failed write, and "" never; callers check with
     * TextUtils.isEmpty.
     */
    private String saveJpgFile(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        File picDir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "hdteach");
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        String pathName = null;
        try {
            String name = System.currentTimeMillis() + ".jpg";
            fos = new FileOutputStream(picDir + "/" + name);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            pathName = picDir.getAbsolutePath() + "/" + name;
        } catch (Exception e) {
            e.printStackTrace();
            pathName = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return pathName;
    }
    /**
     * Fetched lazily, so getInstance of OssUploadClient is not called until the first upload.
     */
    private void initOssUploadClient() {
        if (ossUploadClient == null) {
            ossUploadClient = OssUploadClient.getInstance();
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PictureType {}
}
