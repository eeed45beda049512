/*
 * Part of the backend stand-in: an endpoint of the calls that CallStore keeps, for the signed-in
 * user; 604 without a live session.
 */
package com.syvirio.yuemao.backend;

abstract class CallEndpoint extends SessionEndpoint {
    protected final CallStore calls;

    CallEndpoint(UserStore users, CallStore calls) {
        super(users);
        this.calls = calls;
    }
}
