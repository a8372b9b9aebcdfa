package com.calvario.sdk.http.manager;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 用于记录订单中的照片的提交状态，
 * 判断是否在已有正在上传或者上传失败后调用了上传逻辑
 * */
public class OrderPhotoManager {

    /**
     * Empty string marks success; refreshKeeper with SUCCESS clears a stored error.
     */
    public static final String SUCCESS = "";
    public static final String ERROR_GET_OSS_TOKEN_ERROR = "获取OSS TOKEN失败";
    public static final String ERROR_CAMERA_PERMISSION_FORBIDDEN = "未开启相机权限";
    public static final String ERROR_FILE_STORAGE_PERMISSION_FORBIDDEN = "未开启文件存储权限";
    public static final String ERROR_EMPTY_FILE_PATH = "未获取系统返回路径";
    public static final String ERROR_UPLOAD_IMAGE = "上传图片失败";

    private static OrderPhotoManager instance = new OrderPhotoManager();

    public static OrderPhotoManager getInstance() {
        return instance;
    }

    private HashMap<String,OrderPhotoKeeper> keeper = new HashMap<String, OrderPhotoKeeper>();

    private OrderPhotoManager() {}

    /**
     * Empty order ids are ignored and a status for an existing id replaces the old one.
     */
    public void addKeeper(String orderId, OrderPhotoKeeper status) {
        if (TextUtils.isEmpty(orderId)) return;
        this.keeper.put(orderId, status);
    }

    public void removeKeeper(String orderId) {
        if (TextUtils.isEmpty(orderId)) return;
        this.keeper.remove(orderId);
    }

    public void clearKeeper() {
        keeper.clear();
    }

    public OrderPhotoKeeper getKeeper(String orderId) {
        return this.keeper.get(orderId);
    }

    /**
     * Creates the entry if it is missing, then overwrites the message with status.
     */
    public void refreshKeeper(String orderId, String status) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        OrderPhotoKeeper orderPhotoKeeper = keeper.get(orderId);
        if (orderPhotoKeeper == null) {
            keeper.put(orderId, new OrderPhotoKeeper(orderId, ""));
            orderPhotoKeeper = keeper.get(orderId);
        }
        if (orderPhotoKeeper != null) {
            orderPhotoKeeper.errorMessage = status;
        }
    }

    /**
     * Empty status is ignored; otherwise the text is added after a space, so a fresh entry starts
     * with " ".
     */
    public void appendMessage(String orderId, String status) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (TextUtils.isEmpty(status)) {
            return;
        }
        OrderPhotoKeeper orderPhotoKeeper = keeper.get(orderId);
        if (orderPhotoKeeper == null) {
            keeper.put(orderId, new OrderPhotoKeeper(orderId, ""));
            orderPhotoKeeper = keeper.get(orderId);
        }
        if (orderPhotoKeeper != null) {
            orderPhotoKeeper.errorMessage = orderPhotoKeeper.errorMessage + " " + status;
        }
    }
}
