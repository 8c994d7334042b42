/*
 * Holder carried in Message.obj by CastManager: display text plus optional payload.
 */
package com.ralredor.tvlive.media.cast;

public class CastMessage {

    public String text;
    public Object payload;
}
