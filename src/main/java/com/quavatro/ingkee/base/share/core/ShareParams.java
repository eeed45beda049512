/*
 * Marker interface for share parameters; DefaultShareParams is the default implementation.
 */
package com.quavatro.ingkee.base.share.core;

public interface ShareParams {
}
