/*
 * Stand-in for the Weibo SDK: the error that a sign-in reports. The stand-in reports none.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
