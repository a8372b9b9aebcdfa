package com.calvario.sdk.hybridengine.model;

import java.io.Serializable;

/**
 * Serializable toast options. All fields are null when not set.
 */
public class ToastParams implements Serializable {
    public String message;
    /**toast背景类型
     */
    public String bgType;
    /**气泡样式对应的图片名
     */
    public String imageName;
    public String bgColor;
}
