/*
 * Stand-in for the Easemob chat SDK: the checked exception of the stand-in IM client.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
