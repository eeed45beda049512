/*
 * Raw result of one network or cache read. It carries the json text, a success flag with its
 * message, whether it came from the cache, and when it was produced.
 */
package com.quavatro.ingkee.network.http;

/**
 * 添加缓存时间戳和缓存加载状态属性
 */
public class ResponseData {
    public boolean fromCache = false;

    public boolean success = true;
    /**
     * 完成的Json字符串
     */
    public String resultJson;
    /**
     * 错误提示
     */
    public String errorMessage = "";
    /**
     * 数据缓存时间戳
     */
    public long timestamp;

    public ResponseData(String resultJson) {
        this.resultJson = resultJson;
        timestamp = System.currentTimeMillis();
    }

    public ResponseData(String resultJson, long timestamp) {
        this.resultJson = resultJson;
        this.timestamp = timestamp;
    }

    /**
     * Recording a message also marks the data as failed.
     */
    public void setErrorMessage(String message) {
        success = false;
        this.errorMessage = message;
    }
}
