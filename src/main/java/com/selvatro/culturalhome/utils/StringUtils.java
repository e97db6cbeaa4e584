/*
 * Static helper that joins list elements into one comma-separated string.
 */
package com.selvatro.culturalhome.utils;

import java.util.List;

public class StringUtils {
    /**
     * 将字符串列表以逗号拼接成一个字符串，列表为空时返回null
     */
    public static String stringListToString(List<String> list) {
        String linkName = "";
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String chr : list) {
                sb.append(chr + ",");
            }
            // Drops the trailing comma: ["a","b"] builds "a,b," and returns "a,b"; a null list
            // also skips this and returns null.
            linkName = sb.toString().substring(0, sb.toString().lastIndexOf(","));
            return linkName;
        }
        return null;
    }
}
