/*
 * Compares dotted version strings part by part and returns -1, 0 or 1, which match the VERSION_*
 * constants.
 */
package com.cyvotor.portra.utils;

/**
 * Version Util
 */

public class VersionUtils {
    public static final int VERSION_LESS = -1;
    public static final int VERSION_SAME = 0;
    public static final int VERSION_GREATER = 1;

    /**
     * 比较两个版本号的大小, 前者大则返回一个正数, 后者大返回一个负数, 相等则返回0
     *
     * @param one 版本号1 (ex: "1.2.60")
     * @param two 版本号2 (ex: "1.2.85")
     * @return 比较的结果
     */
    public static int compareTo(String one, String two) {
        String[] verStrOne = one.split("\\.");
        String[] verStrTwo = two.split("\\.");
        int i;
        // Stops at the first part whose text differs. Parts with equal text are skipped without
        // being parsed.
        for (i = 0; i < verStrOne.length && i < verStrTwo.length; i++) {
            if (!verStrOne[i].equals(verStrTwo[i])) {
                break;
            }
        }
        // A differing shared part decides the result numerically. For "1.2.60" vs "1.2.85" the
        // loop stops at index 2 and the result is -1. Non-numeric text in that part throws
        // NumberFormatException.
        if (i < verStrOne.length && i < verStrTwo.length) {
            int diff = Integer.valueOf(verStrOne[i]).compareTo(Integer.valueOf(verStrTwo[i]));
            return Integer.signum(diff);
        } else {
            // All shared parts match, so the string with more parts is greater: "1.2" vs "1.2.0"
            // gives -1.
            return Integer.signum(verStrOne.length - verStrTwo.length);
        }
    }
}
