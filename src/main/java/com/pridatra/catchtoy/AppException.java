/*
 * Wraps the three ways a network or parsing call can fail into one checked exception. Each
 * instance is tagged with a type constant and, for a bad HTTP status, carries that status as its
 * code. The constructor is private, so instances come only from the static factories.
 */
package com.pridatra.catchtoy;

public class AppException extends Exception {

    public static final int TYPE_HTTP_CODE = 3;
    public static final int TYPE_HTTP_ERROR = 4;
    public static final int TYPE_JSON = 8;

    private final int type;
    private final int code;

    private AppException(int type, int code, String message, Exception cause) {
        super(message, cause);
        this.type = type;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    /** The server answered with a non-2xx HTTP status; code = status */
    public static AppException http(int statusCode) {
        return new AppException(TYPE_HTTP_CODE, statusCode, "HTTP status " + statusCode, null);
    }

    public static AppException http(Exception e) {
        // Transport failures keep code 0. The caught exception is both the cause and, through
        // toString(), the message.
        return new AppException(TYPE_HTTP_ERROR, 0, e.toString(), e);
    }

    public static AppException json(Exception e) {
        return new AppException(TYPE_JSON, 0, e.toString(), e);
    }
}
