/*
 * Empty marker object: having no fields, its class alone carries the message.
 */
package com.ralredor.tvlive.entity.event;

public class AdExchangeSuccessEvent {
}
