/*
 * Event object that carries one URL string, stored as given.
 */
package com.syvirio.yuemao.common.widget.webkit.entity;

public class WxAuthUrlEvent {
    public WxAuthUrlEvent(String url) {
        this.url = url;
    }
    public String url;
}
