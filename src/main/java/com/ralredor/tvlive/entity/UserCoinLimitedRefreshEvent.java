/*
 * Empty class with no fields or methods; an instance signals only through its type.
 */
package com.ralredor.tvlive.entity;

public class UserCoinLimitedRefreshEvent {
}
