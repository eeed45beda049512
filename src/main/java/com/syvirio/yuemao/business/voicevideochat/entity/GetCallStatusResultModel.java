/*
 * Response holder whose nested status object groups three integer codes: status, request_status
 * and ack_status.
 */
package com.syvirio.yuemao.business.voicevideochat.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

public class GetCallStatusResultModel extends BaseModel {

    public GetCallStatusModel status;



    public static class GetCallStatusModel {

        public int status;
        public int request_status;
        public int ack_status;

    }

}
