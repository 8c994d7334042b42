/*
 * Immutable holder of one success flag set at construction.
 */
package com.ralredor.tvlive.entity.user;

public class UserCointCp {

    public final boolean suc;

    public UserCointCp(boolean suc) {
        this.suc = suc;
    }
}
