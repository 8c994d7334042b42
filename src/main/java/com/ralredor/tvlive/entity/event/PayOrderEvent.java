/*
 * Carries a public cancel-pay flag given at construction.
 */
package com.ralredor.tvlive.entity.event;

public class PayOrderEvent {
    public boolean isCancelPay;

    public PayOrderEvent(boolean cancelPay) {
        isCancelPay = cancelPay;
    }
}
