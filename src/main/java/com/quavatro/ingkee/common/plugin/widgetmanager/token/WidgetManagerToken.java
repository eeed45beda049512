/*
 * Ties a string token to a manager class; the single constant pairs "TAB_WIDGET_MANAGER" with
 * WidgetManager.
 */
package com.quavatro.ingkee.common.plugin.widgetmanager.token;

import com.quavatro.ingkee.common.plugin.widgetmanager.WidgetManager;

public enum WidgetManagerToken {

    TAB_WIDGET_MANAGER("TAB_WIDGET_MANAGER", WidgetManager.class),;
    /**
     * The empty default is always overwritten by the constructor.
     */
    private String token = "";
    private Class managerClass;

    <T extends Object> WidgetManagerToken(String token, Class<T> managerClass) {
        this.token = token;
        this.managerClass = managerClass;
    }

    public String getToken() {
        return token;
    }

    public Class getManagerClass() {
        return managerClass;
    }

}
