/*
 * Event type with no fields or data; only its class carries meaning.
 */
package com.syvirio.yuemao.business.pay.event;

public class PaymentSuccessEvent {
    public PaymentSuccessEvent() {
    }
}
