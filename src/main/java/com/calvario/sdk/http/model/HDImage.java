package com.calvario.sdk.http.model;

import java.io.Serializable;

/**
 * Serializable so an image can be passed as a serialized extra.
 */
public class HDImage implements Serializable{

    //本地路径
    public String localUrl;
    //服务器路径
    public String httpUrl;

}
