/*
 * InkeDefaultURLBuilder whose body is the entity's single field serialized on its own, so a List
 * field goes out as a JSON array.
 */
package com.syvirio.yuemao.mechanism.http.build;

public class InkeJSONArrayDefaultURLBuilder extends InkeDefaultURLBuilder {
    @Override
    public byte getReqType() {
        return 5;
    }
}
