/*
 * Has no fields or methods, so an instance conveys only its class.
 */
package com.ralredor.tvlive.entity.coin;

public class CompleteTaskEvent {
}
