package com.quavatro.ingkee.common.plugin.widgetmanager;

public interface WidgetManager {

}
