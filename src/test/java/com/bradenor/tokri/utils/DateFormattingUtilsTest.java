/*
 * Checks DateFormattingUtils on fixed inputs: UTC timestamps, an English RFC 1123 date read while
 * the default locale is French, and unparseable text that must come back as a fallback value
 * instead of throwing.
 */
package com.bradenor.tokri.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The date helpers read UTC times, English RFC 1123 text, and survive text that does not parse. */
@RunWith(RobolectricTestRunner.class)
public class DateFormattingUtilsTest {

    @Test
    public void utcTimesEndingInZAndEnglishDayNamesAreReadOnADeviceInAnotherLanguage() {
        // 10:00Z to 11:30Z is 90 minutes.
        assertEquals(90, DateFormattingUtils.getTimeDifferenceInMinute("2021-03-05T10:00:00Z", "2021-03-05T11:30:00Z"));
        Locale device = Locale.getDefault();
        // With a French default locale, the English "Fri" and "Mar" must still parse. The finally
        // block restores the device locale for later tests.
        Locale.setDefault(Locale.FRENCH);
        try {
            String date = DateFormattingUtils.ConvertToDateWithGMT("Fri, 05 Mar 2021 12:00:00 GMT");
            // Only the day prefix and year suffix are checked, and the date itself is the failure
            // message.
            assertTrue(date, date.startsWith("05 ") && date.endsWith(", 2021"));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void textThatDoesNotParseComesBackInsteadOfCrashing() {
        assertEquals("tomorrow", DateFormattingUtils.ConvertToDate("tomorrow"));
        assertEquals("tomorrow", DateFormattingUtils.ConvertToDate("tomorrow", "yyyy-MM-dd", "dd MMM"));
        assertEquals("something went wrong", DateFormattingUtils.getDateDifferenceWithGMT("tomorrow"));
        // Unparseable input yields 0 minutes.
        assertEquals(0, DateFormattingUtils.getTimeDifferenceInMinute("tomorrow", "2021-03-05T11:30:00Z"));
    }
}
