/*
 * Has no state; an instance is distinguished purely by its type.
 */
package com.ralredor.tvlive.entity.interactive;

public class InteractiveTvListItemHeader {
    public InteractiveTvListItemHeader() {

    }
}
