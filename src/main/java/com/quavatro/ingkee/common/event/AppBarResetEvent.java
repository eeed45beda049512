/*
 * Has no fields, so an instance carries meaning only through its class.
 */
package com.quavatro.ingkee.common.event;

public class AppBarResetEvent {
}
