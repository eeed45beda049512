/*
 * Serializable banner entry holding a link and an image string; toString prints both fields in
 * bracketed form.
 */
package com.syvirio.yuemao.business.main.entity;

import java.io.Serializable;

/**
 * 横幅项
 */
public class TickerModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public String link;
	
	public String image;

	@Override
	public String toString() {
		return "TickerModel [link=" + link + ", image=" + image + "]";
	}
}
