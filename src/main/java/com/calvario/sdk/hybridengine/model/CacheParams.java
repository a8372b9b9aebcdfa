package com.calvario.sdk.hybridengine.model;

import java.io.Serializable;

/**
 * Serializable cache request. All three fields are null when not set.
 */
public class CacheParams implements Serializable {
    //缓存id
    public String id;
    //缓存数据
    public String data;
    //缓存统一数据key,需要定义基础key，确保多业务间复用,避免覆盖
    public String cacheType;

}
