package com.ralredor.tvlive.dsjwidget.recyclerNav;

import java.util.List;

/** Checks shared by the nav list and its adapter. */
public class NavUtils {

    /** True when position is an index of the list; false for a null list. */
    public static boolean isValidPosition(List<?> list, int position) {
        return list != null && position >= 0 && position < list.size();
    }
}
