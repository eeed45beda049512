/*
 * Empty base type that parsed action messages can extend.
 */
package com.syvirio.yuemao.common.widget.webkit.action.model;

public class ActionData {
}
