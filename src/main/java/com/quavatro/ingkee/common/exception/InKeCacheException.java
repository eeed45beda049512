/*
 * Checked exception for cache failures, catchable on its own or as an InKeException; its
 * getMessage override only returns the inherited message.
 */
package com.quavatro.ingkee.common.exception;

public class InKeCacheException extends InKeException {

    public InKeCacheException(String detailMessage) {
        super(detailMessage);
    }

    public InKeCacheException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public InKeCacheException(Throwable throwable) {
        super(throwable);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
