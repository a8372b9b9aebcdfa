package com.calvario.sdk.http;

import com.calvario.sdk.http.filter.IEncryptFilter;
import com.calvario.sdk.http.filter.IHeaderFilter;
import com.calvario.sdk.http.filter.IResponseFilter;
import com.calvario.sdk.http.filter.IToastFilter;

/**
 * Shared HTTP settings and filters in one process-wide instance; filters are set directly, other
 * fields only through Builder.build.
 */
public class HDHttpConfig {

    private String token;
    private String baseUrl;
    private String IP;
    private String userId;
    private String cityId;
    /**
     * Default path used when no other value is given.
     */
    private String ossAppName = "/comment";
    private IHeaderFilter iHeaderFilter;
    private IResponseFilter iResponseFilter;
    private IToastFilter iToastFilter;
    private IEncryptFilter iEncryptFilter;

    private static volatile HDHttpConfig instance;

    /**
     * Checked again inside the lock, so threads that pass the outer null check share one instance.
     */
    public static HDHttpConfig getInstance() {
        if (instance == null) {
            synchronized (HDHttpConfig.class) {
                if (instance == null) {
                    instance = new HDHttpConfig();
                }
            }
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getIP() {
        return IP;
    }

    public String getUserId() {
        return userId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getoSSAppName() {
        return ossAppName;
    }

    public IHeaderFilter getiHeaderFilter() {
        return iHeaderFilter;
    }

    public void setiHeaderFilter(IHeaderFilter iHeaderFilter) {
        this.iHeaderFilter = iHeaderFilter;
    }

    public IResponseFilter getiResponseFilter() {
        return iResponseFilter;
    }

    public void setiResponseFilter(IResponseFilter iResponseFilter) {
        this.iResponseFilter = iResponseFilter;
    }

    public IToastFilter getiToastFilter() {
        return iToastFilter;
    }

    public void setiToastFilter(IToastFilter iToastFilter) {
        this.iToastFilter = iToastFilter;
    }

    public IEncryptFilter getiEncryptFilter() {
        return iEncryptFilter;
    }

    public void setiEncryptFilter(IEncryptFilter iEncryptFilter) {
        this.iEncryptFilter = iEncryptFilter;
    }


    public static class Builder {

        private String token;
        private String baseUrl;
        private String IP;
        private String userId;
        private String cityId;
        private String ossAppName = "/comment";

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setIP(String IP) {
            this.IP = IP;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setCityId(String cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder setOSSAppName(String ossAppName) {
            this.ossAppName = ossAppName;
            return this;
        }

        /**
         * Overwrites token, baseUrl, IP, userId, cityId and ossAppName on the shared instance,
         * with null for any left unset (ossAppName keeps its default), while the filters stay as
         * they were.
         */
        public HDHttpConfig build() {
            getInstance();
            instance.token = token;
            instance.baseUrl = baseUrl;
            instance.IP = IP;
            instance.userId = userId;
            instance.cityId = cityId;
            instance.ossAppName = ossAppName;
            return instance;
        }
    }
}
