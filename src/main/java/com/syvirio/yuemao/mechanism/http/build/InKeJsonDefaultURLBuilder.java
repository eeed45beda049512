/*
 * InkeDefaultURLBuilder whose body is JSON sent as application/json.
 */
package com.syvirio.yuemao.mechanism.http.build;

public class InKeJsonDefaultURLBuilder extends InkeDefaultURLBuilder {
    @Override
    public byte getReqType() {
        return 1;
    }
}
