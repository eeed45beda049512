/*
 * Stand-in for the Easemob chat SDK: the content of a message (text, voice or image).
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
