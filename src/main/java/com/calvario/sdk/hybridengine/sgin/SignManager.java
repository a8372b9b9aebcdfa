package com.calvario.sdk.hybridengine.sgin;

import com.calvario.sdk.hybridengine.model.SignParams;

/**
 * Process-wide holder for the listener that computes request signatures.
 */
public class SignManager {
    private static SignManager instance;

    private SignManager() {
    }

    /**
     * Returns the single shared instance, creating it on first call.
     */
    public static SignManager getInstance() {
        if (instance == null) {
            synchronized (SignManager.class) {
                instance = new SignManager();
            }
        }
        return instance;
    }

    private SignListener signListener;

    /**
     * Returns null until setSignListener has been called.
     */
    public SignListener getSignListener() {
        return signListener;
    }

    public void setSignListener(SignListener signListener) {
        this.signListener = signListener;
    }

    /**
     * Returns the signature string for the given parameters.
     */
    public interface SignListener {
        String sign(SignParams params);
    }
}
