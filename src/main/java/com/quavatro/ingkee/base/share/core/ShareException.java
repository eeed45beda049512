/*
 * Unchecked exception for share failures that can carry a numeric code alongside its message or
 * cause.
 */
package com.quavatro.ingkee.base.share.core;

public class ShareException extends RuntimeException {
    /**
     * Stays -1 unless set through the (message, code) constructor or setCode.
     */
    private int mCode = -1;

    public ShareException(String detailMessage) {
        super(detailMessage);
    }

    public ShareException(String detailMessage, int code) {
        super(detailMessage);
        mCode = code;
    }

    public ShareException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ShareException(Throwable throwable) {
        super(throwable);
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }
}
