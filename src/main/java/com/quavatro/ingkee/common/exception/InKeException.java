/*
 * Base checked exception for the application. The three constructors mirror Exception's message,
 * message-and-cause and cause-only forms, and getMessage returns the inherited message unchanged.
 */
package com.quavatro.ingkee.common.exception;

public class InKeException extends Exception {

    private static final long serialVersionUID = 692340523824602780L;

    public InKeException(String detailMessage) {
        super(detailMessage);
    }

    public InKeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public InKeException(Throwable throwable) {
        super(throwable);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
