/*
 * Immutable carrier of one message string, fixed in the constructor and read through the public
 * field.
 */
package com.ralredor.tvlive.entity;

public class VipClickTopList {
    public final String message;
    public VipClickTopList(String message) {
        this.message = message;
    }
}
