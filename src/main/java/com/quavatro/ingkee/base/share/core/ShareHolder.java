/*
 * Owns a single ShareHelper, created along with each holder.
 */
package com.quavatro.ingkee.base.share.core;

public class ShareHolder {
    private final ShareHelper helper = new ShareHelper();
}
