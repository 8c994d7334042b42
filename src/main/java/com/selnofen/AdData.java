package com.selnofen;

/** One ad that an H5 ad page shows: its id and the page's HTML. */
public class AdData {

    public String adId;
    public String page;
}
