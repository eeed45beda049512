/*
 * Empty ShareParams implementation that ShareConfig supplies by default.
 */
package com.quavatro.ingkee.base.share.core;

class DefaultShareParams implements ShareParams {
}
