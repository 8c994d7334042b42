/*
 * Empty marker class with no fields or methods, so its instances carry no data.
 */
package com.ralredor.tvlive.entity;

public class PangleSvFreshEvent {
}
