/*
 * Package-private class with no members; ShareHolder keeps one instance.
 */
package com.quavatro.ingkee.base.share.core;

class ShareHelper {
}
