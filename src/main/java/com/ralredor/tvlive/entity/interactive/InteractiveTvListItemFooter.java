/*
 * Empty type with no fields; only its class identifies it.
 */
package com.ralredor.tvlive.entity.interactive;

public class InteractiveTvListItemFooter {
    public InteractiveTvListItemFooter() {

    }
}
