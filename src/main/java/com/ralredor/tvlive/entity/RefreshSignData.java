/*
 * Carries no data, so receivers can tell it apart only by its class.
 */
package com.ralredor.tvlive.entity;

public class RefreshSignData {

    public RefreshSignData(){

    }

}
