// Stand-in for a string helper of the Alibaba UTDID SDK (com.ta.utdid2), which no registry serves.
package com.ta.utdid2.core.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
