/*
 * Fieldless class, distinct from the other cash events only by type.
 */
package com.ralredor.tvlive.entity.cash;

public class CashRefreshEvent3 {
}
