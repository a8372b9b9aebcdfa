package com.calvario.sdk.http.http;

/**
 * Marks how a request is handled by the REQUEST_TYPE header. The clients skip encryption only when
 * the header equals NORMAL; a missing header or any other value is encrypted.
 */
@SuppressWarnings("unused")
public class RequestType {

    public static final String REQUEST_TYPE = "REQUEST_TYPE";

    public static final String ENCRYPT = "ENCRYPT";
    public static final String UPLOAD = "UPLOAD";
    public static final String DOWNLOAD = "DOWNLOAD";
    public static final String NORMAL = "NORMAL";

    /**
     * The same pairs written as single "name:value" header strings.
     */
    public static final String REQUEST_ENCRYPT = "REQUEST_TYPE:ENCRYPT";
    public static final String REQUEST_UPLOAD = "REQUEST_TYPE:UPLOAD";
    public static final String REQUEST_DOWNLOAD = "REQUEST_TYPE:DOWNLOAD";
    public static final String REQUEST_NORMAL = "REQUEST_TYPE:NORMAL";

}
