/*
 * Holds an optional Bundle of extras. toString includes the Bundle's own string form, or null.
 */
package com.quavatro.ingkee.common.plugin.view.tab;

import android.os.Bundle;

/**
 * 打开页面时传给页面view的参数.
 */
public class BaseViewParam {

    public Bundle extras;

    @Override
    public String toString() {
        return "BaseViewParam{extras=" + extras + '}';
    }
}
