package com.calvario.sdk.hybridengine.config;

public class HEConfig {
    
    private static final String TAG = HEConfig.class.getSimpleName();
    
    private static HEConfig instance;
    
    private HDLogBuglyListener logBuglyListener;
    
    public static HEConfig getInstance() {
        if (instance == null) {
            synchronized (HEConfig.class) {
                instance = new HEConfig();
            }
        }
        
        return instance;
    }
    
    /**
     * Null until a Builder has set a listener.
     */
    public HDLogBuglyListener getLogBuglyListener() {
        return logBuglyListener;
    }
    
    
    /**
     * build() writes into the shared instance, so each build replaces the previous listener, even
     * with null.
     */
    public static class Builder {
        
        private HDLogBuglyListener logBuglyListener;
        
        public Builder setLogBuglyListener(HDLogBuglyListener logBuglyListener) {
            this.logBuglyListener = logBuglyListener;
            return this;
        }
        
        public HEConfig build() {
            
            HEConfig.getInstance().logBuglyListener = this.logBuglyListener;
            
            return HEConfig.getInstance();
        }
        
    }
}
