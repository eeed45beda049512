/*
 * Declares one method, getContext, for views that expose an Android Context to callers.
 */
package com.syvirio.yuemao.business.main.ui.contract;

import android.content.Context;

/**
 * 上下文接口
 */
public interface ContextProvider {
    Context getContext();
}
