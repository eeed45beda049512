/*
 * Event carrying one public int action code, 0 unless set.
 */
package com.syvirio.yuemao.mechanism.event;

/**
 * 心跳的事件
 * 
 */
public class TickerLoopEvent {

	public int action;

}
