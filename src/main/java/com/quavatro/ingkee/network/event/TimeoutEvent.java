/*
 * Posted on the EventBus by CallEmitter each time a request to url times out.
 */
package com.quavatro.ingkee.network.event;

public class TimeoutEvent {
    public final String url;

    public TimeoutEvent(String url) {
        this.url = url;
    }
}
