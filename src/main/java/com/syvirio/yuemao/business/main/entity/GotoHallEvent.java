/*
 * Carries a hall navigation type plus an optional tab; the one-argument constructor leaves hallTab
 * at -1.
 */
package com.syvirio.yuemao.business.main.entity;

public class GotoHallEvent {
	
	public int goToHallType;
	public int hallTab = -1;
	
	public GotoHallEvent(int goToHallType) {
		this.goToHallType = goToHallType;
	}
	
	public GotoHallEvent(int goToHallType, int hallTab) {
		this.goToHallType = goToHallType;
		this.hallTab = hallTab;
	}

}
