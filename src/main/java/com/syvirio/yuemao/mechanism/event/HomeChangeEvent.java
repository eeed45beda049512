/*
 * Event carrying the currentPage int supplied when the home page changes.
 */
package com.syvirio.yuemao.mechanism.event;

/**
 * 首页切换事件
 */
public class HomeChangeEvent {
    public int currentPage;
    public HomeChangeEvent(int currentPage){
        this.currentPage = currentPage;
    }
}
