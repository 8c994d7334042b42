/*
 * Empty event: there is no state, only the type itself.
 */
package com.ralredor.tvlive.entity.event;

public class TelephoneChargeExchangeEvent {
    public TelephoneChargeExchangeEvent(){

    }
}
