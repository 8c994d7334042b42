/*
 * An empty class with no fields or methods, so only its type can carry any meaning.
 */
package com.ralredor.tvlive.entity.ads;

public class MainFeedAdClickEvent {
}
