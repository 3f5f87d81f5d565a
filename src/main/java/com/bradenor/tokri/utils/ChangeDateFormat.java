package com.bradenor.tokri.utils;

import java.text.SimpleDateFormat;

/**
 * Turns the server's date text into the date shown to the user.
 */
public class ChangeDateFormat {

    /**
     * "2021-03-05 14:20:00" or "2021-03-05" becomes "05 Mar, 2021". Text that does not start
     * with a yyyy-MM-dd date is returned unchanged.
     */
    public static String changeDateFormat(String date) {
        try {
            return new SimpleDateFormat("dd MMM, yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
