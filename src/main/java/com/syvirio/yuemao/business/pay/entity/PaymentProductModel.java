/*
 * Serializable name and description of a product, nested in PaymentCreateModel.
 */
package com.syvirio.yuemao.business.pay.entity;

import java.io.Serializable;

public class PaymentProductModel implements Serializable {
    public String name;
    public String desc;
}
