/*
 * Carries one integer message type, which the constructor always sets.
 */
package com.syvirio.yuemao.business.voicevideochat.entity;

public class VoiceChatCMDMessageEvent {

    public int msg_type = 0;//消息类型

    public VoiceChatCMDMessageEvent(int msg_type) {
        this.msg_type = msg_type;
    }

}
