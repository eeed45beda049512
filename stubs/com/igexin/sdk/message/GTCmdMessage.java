/*
 * Stand-in for the Getui push SDK: the result of a push command. The stand-in runs no commands,
 * so it has no members and GTIntentService never reports one.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
