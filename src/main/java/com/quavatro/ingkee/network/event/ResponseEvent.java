/*
 * Posted on the EventBus by CallEmitter for every response: the URL, the HTTP status and the body.
 */
package com.quavatro.ingkee.network.event;

public class ResponseEvent {
    public final String url;
    public final int code;
    public final String body;

    public ResponseEvent(String url, int code, String body) {
        this.url = url;
        this.code = code;
        this.body = body;
    }
}
