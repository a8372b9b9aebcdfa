/*
 * Stand-in for Weex (not served here): the engine's settings; only the HTTP adapter is used.
 */
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;

public class InitConfig {
    private final IWXHttpAdapter httpAdapter;

    private InitConfig(IWXHttpAdapter httpAdapter) {
        this.httpAdapter = httpAdapter;
    }

    public IWXHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public static class Builder {
        private IWXHttpAdapter httpAdapter;

        public Builder setHttpAdapter(IWXHttpAdapter httpAdapter) {
            this.httpAdapter = httpAdapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(httpAdapter);
        }
    }
}
