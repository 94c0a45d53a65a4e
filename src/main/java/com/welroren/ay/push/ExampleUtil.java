package com.welroren.ay.push;

public class ExampleUtil {

    /**
     * True for null, "" and a string of blanks only.
     */
    public static boolean isEmpty(String s) {
        // trim strips every character up to U+0020, so tabs and newlines count as blank; the
        // full-width space U+3000 does not.
        return s == null || s.trim().length() == 0;
    }
}
