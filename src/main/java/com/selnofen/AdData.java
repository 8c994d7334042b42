package com.selnofen;

/** One ad that an H5 ad page shows; the page's web view keeps it while the page is loaded. */
public class AdData {
}
