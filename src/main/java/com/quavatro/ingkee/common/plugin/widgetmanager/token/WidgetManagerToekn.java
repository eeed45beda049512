package com.quavatro.ingkee.common.plugin.widgetmanager.token;

import com.quavatro.ingkee.common.plugin.widgetmanager.WidgetManager;

public enum WidgetManagerToekn {

    TAB_WIDGET_MANAGER("TAB_WIDGET_MANAGER", WidgetManager.class),;
    private String token = "";
    private Class iDataModelManager;

    <T extends Object> WidgetManagerToekn(String token, Class<T> iDataModelManager) {
        this.token = token;
        this.iDataModelManager = iDataModelManager;
    }

    public String getToken() {
        return token;
    }

    public Class getDataModelManager() {
        return iDataModelManager;
    }

}
