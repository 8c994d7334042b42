/*
 * Empty class with no fields or methods; instances differ only by type.
 */
package com.ralredor.tvlive.entity.cash;

public class CashRefreshEvent {
}
