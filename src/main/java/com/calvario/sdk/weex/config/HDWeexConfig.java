package com.calvario.sdk.weex.config;

/**
 * Process-wide Weex settings; Builder.build writes into the shared instance.
 */
public class HDWeexConfig {
    private static final HDWeexConfig instance = new HDWeexConfig();
    private HDWeexListener weexListener;

    public static HDWeexConfig getInstance() {
        return instance;
    }

    /**
     * null until a Builder has been built with a listener.
     */
    public HDWeexListener getWeexListener() {
        return weexListener;
    }

    public static class Builder {
        private HDWeexListener weexListener;

        public Builder setWeexListener(HDWeexListener weexListener) {
            this.weexListener = weexListener;
            return this;
        }

        public HDWeexConfig build() {
            // Every build overwrites the shared listener, and building without one clears it.
            instance.weexListener = weexListener;
            return instance;
        }
    }
}
