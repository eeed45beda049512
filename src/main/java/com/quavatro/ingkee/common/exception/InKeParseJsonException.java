/*
 * Checked exception for JSON parsing failures, catchable on its own or as an InKeException;
 * getMessage adds nothing to the inherited behaviour.
 */
package com.quavatro.ingkee.common.exception;

public class InKeParseJsonException extends InKeException {

    public InKeParseJsonException(String detailMessage) {
        super(detailMessage);
    }

    public InKeParseJsonException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public InKeParseJsonException(Throwable throwable) {
        super(throwable);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
