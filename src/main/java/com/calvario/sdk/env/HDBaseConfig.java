package com.calvario.sdk.env;

import android.app.Application;

import com.calvario.sdk.env.interfaces.HDLogListener;

/**
 * Process-wide SDK settings held in one shared instance; Builder.build writes into that same
 * instance rather than creating a new one.
 */
public class HDBaseConfig {

    private boolean debug;
    private IHDApplication hdApplication;
    private Application application;
    private HDEnv hdEnv = HDEnv.ONLINE;
    private HDLogListener logListener;


    private static HDBaseConfig instance;

    /**
     * The null check is outside the lock and not repeated inside it, so two threads entering
     * together can each create an instance and the later one replaces the earlier.
     */
    public static HDBaseConfig getInstance() {
        if (instance == null) {
            synchronized (HDBaseConfig.class) {
                instance = new HDBaseConfig();
            }
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public IHDApplication getHDApplication() {
        return hdApplication;
    }

    public HDEnv getHdEnv() {
        return hdEnv;
    }

    public boolean isDebug() {
        return debug;
    }

    public HDLogListener getLogListener() {
        return logListener;
    }

    public static class  Builder{
        private boolean debug;
        private IHDApplication hdApplication;
        private Application application;
        private HDEnv hdEnv;
        private HDLogListener logListener;

        public Builder() {

        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setHDApplication(IHDApplication hdApplication) {
            this.hdApplication = hdApplication;
            return this;
        }

        public Builder setHdEnv(HDEnv hdEnv) {
            this.hdEnv = hdEnv;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLogListener(HDLogListener logListener) {
            this.logListener = logListener;
            return this;
        }

        /**
         * Every call overwrites the shared instance's application, listener and debug flag, even
         * with null or false values never set on this Builder.
         */
        public HDBaseConfig build() {
            getInstance();
            instance.application = application;
            instance.hdApplication = hdApplication;
            instance.debug = debug;
            instance.logListener = logListener;
            // A null hdEnv keeps the current value, which starts as ONLINE, so an unset
            // environment never clears a chosen one.
            if (hdEnv != null) {
                instance.hdEnv = hdEnv;
            }
            return instance;
        }
    }
}
