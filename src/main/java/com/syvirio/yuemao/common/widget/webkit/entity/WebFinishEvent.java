/*
 * Empty event type that carries no data beyond its class.
 */
package com.syvirio.yuemao.common.widget.webkit.entity;

public class WebFinishEvent {
}
