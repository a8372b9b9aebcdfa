package com.calvario.sdk.http.manager;

/**
 * Upload state for one order; errorMessage holds the status text, where "" means success.
 */
public class OrderPhotoKeeper {
    public String orderId;
    public String platformId;
    public String errorMessage;
    private OrderPhotoKeeper() {

    }
    public OrderPhotoKeeper(String orderId, String errorMessage) {
        this.orderId = orderId;
        this.errorMessage = errorMessage;
    }
}
