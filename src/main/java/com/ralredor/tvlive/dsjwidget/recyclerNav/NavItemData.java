/*
 * One navigation entry: an opaque payload plus the view type NavAdapter reports for it.
 */
package com.ralredor.tvlive.dsjwidget.recyclerNav;

public class NavItemData {
    public Object innerData = null;
    public int viewType = 0;
}
