/*
 * Callback that a view calls to run its setup again, such as after a failed load.
 */
package com.syvirio.yuemao.common.widget.base;

public interface RetryCallback {
	void onRefresh();
}
