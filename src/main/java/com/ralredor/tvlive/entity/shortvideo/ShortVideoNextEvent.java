/*
 * Holds no state, so an instance carries meaning only through its type.
 */
package com.ralredor.tvlive.entity.shortvideo;

public class ShortVideoNextEvent {
}
