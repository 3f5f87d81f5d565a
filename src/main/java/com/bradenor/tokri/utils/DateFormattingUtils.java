/*
 * Converts date text between SimpleDateFormat patterns and measures how far a parsed instant lies
 * from the device clock or from a second instant. Most methods parse the text with a pattern, then
 * either format it again or reduce it to epoch milliseconds for subtraction. Those reading
 * ISO-style timestamps first turn every 'Z' of text ending in 'Z' into '+0000', so the RFC 822 'Z'
 * pattern letter reads it as UTC. No state is shared between calls, and the relative-time methods
 * read the clock on each call, so one input gives different results later. Failures are printed
 * and mapped per method to the input text, null, 0, false or an error phrase.
 */
package com.bradenor.tokri.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers that convert date text between SimpleDateFormat patterns and compute time gaps
 * from the current clock. Each call builds its own formatters in the device's default time zone
 * and locale, so month and day names are printed in the device language; RFC 1123 text is read in
 * English. Text that does not parse comes back as it is, and a time gap then gives its error text
 * or 0.
 */
public class DateFormattingUtils {

    /**
     * Turns text like "2021-03-05 14:20:00" into "05 Mar, 2021". A parse failure is logged and the
     * text is returned as it came.
     */
    public static String ConvertToDate(String msg) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("dd MMM, yyyy");
        Date d = null;
        try
        {
            d = input.parse(msg);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return msg;
        }
        msg = output.format(d);
        Log.d("ConvertToDate", "msg : "+msg);

        return msg;
    }

    /**
     * Parses a date-only text and prints it with its short weekday: '2021-03-05' gives 'Fri Mar
     * 05, 2021' with English names. Unparseable text comes back unchanged.
     */
    public static String ConvertToDateWithoutTime(String msg) {
        // DateFormat.parse(String) may stop before the end of the text, so '2021-03-05 14:20:00'
        // also parses here and its time part is ignored.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat output = new SimpleDateFormat("EEE MMM dd, yyyy");
        Date d = null;
        try
        {
            d = input.parse(msg);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return msg;
        }
        msg = output.format(d);
        Log.d("ConvertToDate", "msg : "+msg);

        return msg;
    }

    /**
     * Returns midnight, in the device time zone, of the given yyyy-MM-dd day. It returns null when
     * the text does not parse, so callers must check for null.
     */
    public static Date ConvertToDateForRescheduleCalendar(String msg) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try
        {
            d = input.parse(msg);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return  d;
    }

    /**
     * Reads RFC 1123 text such as 'Fri, 05 Mar 2021 20:00:00 GMT' and prints the day in the device
     * zone, so the date can move. On a device at UTC+05:30 that instant is 01:30 on 6 March and
     * gives '06 Mar, 2021'.
     */
    public static String ConvertToDateWithGMT(String msg) {

        SimpleDateFormat input = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        SimpleDateFormat output = new SimpleDateFormat("dd MMM, yyyy");
        Date d = null;

        try
        {
            d = input.parse(msg);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return msg;
        }
        msg = output.format(d);
        Log.d("ConvertToDateWithGMT", "msg : "+msg);

        return msg;
    }

    /**
     * Reformats date from fromFormat to toFormat. For example, '2021-03-05T14:20:00Z' read with
     * yyyy-MM-dd'T'HH:mm:ssZ and printed with h:mm a gives '7:50 PM' on a device at UTC+05:30,
     * because the output formatter uses the device zone.
     */
    public static String ConvertToDateFromFormat1ToFormat2(String date,String fromFormat,String toFormat) {

        // date must be non-null, because endsWith runs outside the try block. replace changes
        // every 'Z', not only the last one.
        if (date.endsWith("Z")) {
            date = date.replace("Z", "+0000");
        }

        SimpleDateFormat input = new SimpleDateFormat(fromFormat);
        SimpleDateFormat output = new SimpleDateFormat(toFormat);
        Date d = null;

        try
        {
            d = input.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            // The text returned on failure already carries the '+0000' rewrite, so it may differ
            // from what the caller passed.
            return date;
        }

        date = output.format(d);

        Log.d("ConvertToDateFromFormat1ToFormat2", "msg : "+date);

        return date;
    }

    /**
     * Overload that moves a date forward by one calendar day and tags it with 'Z'. With both
     * patterns set to yyyy-MM-dd'T'HH:mm:ss, '2021-03-05T00:00:00Z' gives '2021-03-06T00:00:00Z'.
     */
    public static String ConvertToDate(String date,String fromFormat,String toFormat) {

        // The 'Z' is dropped rather than rewritten, so fromFormat must have no zone field, and the
        // text is read as device-local time.
        if (date.endsWith("Z")) {
            date = date.replace("Z", "");
        }

        SimpleDateFormat input = new SimpleDateFormat(fromFormat);
        SimpleDateFormat output = new SimpleDateFormat(toFormat);
        Date d = null;

        try
        {
            d = input.parse(date);
            // Date.setDate normalises an out-of-range day, so 31 March plus one becomes 1 April
            // and 31 December rolls into the next year.
            d.setDate(d.getDate() + 1);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return date;
        }

        date = output.format(d);

        Log.d("ConvertToDateFromFormat1ToFormat2", "msg : "+date);

        return date+"Z";
    }

    /**
     * Same one-day shift, but with no 'Z' handling: '2021-12-31' with yyyy-MM-dd in and out gives
     * '2022-01-01'. Unparseable text is returned unchanged.
     */
    public static String ConvertToDateForPublish(String date,String fromFormat,String toFormat) {

        SimpleDateFormat input = new SimpleDateFormat(fromFormat);
        SimpleDateFormat output = new SimpleDateFormat(toFormat);
        Date d = null;

        try
        {
            d = input.parse(date);
            d.setDate(d.getDate() + 1);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return date;
        }

        date = output.format(d);

        Log.d("ConvertToDateFromFormat1ToFormat2", "msg : "+date);

        return date;
    }


    /**
     * Parses an ISO-style timestamp such as '2021-03-05T14:20:00Z' to its instant. Returns null
     * when the text does not match yyyy-MM-dd'T'HH:mm:ssZ.
     */
    public static Date dateForInProgress(String date){
        if (date.endsWith("Z")) {
            date = date.replace("Z", "+0000");
        }
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date d = null;
        try
        {
            d = inFormat.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Returns the current instant cut to whole seconds, or null if the round trip fails.
     */
    public static Date getCurrentDate() {
        Calendar nowCalendar = Calendar.getInstance();
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // The formatted text carries the device's own offset, such as '+0530', and a parsed offset
        // takes precedence over the formatter's zone. Parsing it back therefore gives the same
        // instant without its milliseconds.
        String currentDate = input.format(nowCalendar.getTime());
        Date currentDate1 = null;
        try {
            input.setTimeZone(TimeZone.getTimeZone("gmt"));
            currentDate1 = input.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentDate1;
    }

    /**
     * Returns now plus one calendar day at the same local clock time. Adding to DAY_OF_YEAR lets
     * Calendar carry over month and year ends.
     */
    public static Date getTomorrowDate(){
        Calendar dateCal = Calendar.getInstance();
        dateCal.add(Calendar.DAY_OF_YEAR, 1);
        Date milkDateDate  = new Date(dateCal.getTimeInMillis());
        return milkDateDate;
    }

    /**
     * Labels a timestamp by its distance from now. Within 24 hours either way it gives the clock
     * time as h:mm a. A gap of one whole day gives ' Yesterday ', and a gap over 365 days gives '
     * Year ago'. Any other gap gives the weekday name, such as 'Tuesday'. A gap under one second
     * gives 'something went wrong'.
     */
    public static String getDateDifferenceWithGMT(String date) {

        if (date.endsWith("Z")) {
            date = date.replace("Z", "+0000");
        }

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        Date d = null;
        try
        {
            d = input.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return "something went wrong";
        }

        //milliseconds
        long areaDateTimeInMillis, nowDateTimeInMillis;
        Calendar now = Calendar.getInstance();
        Calendar thenDateTime = Calendar.getInstance();
        now.setTime(new Date());
        thenDateTime.setTime(d);

        nowDateTimeInMillis = now.getTimeInMillis();
        areaDateTimeInMillis = thenDateTime.getTimeInMillis();

        long difference;

        // Only the size of the gap is used, so a time three hours ahead is labelled the same way
        // as one three hours past.
        if (nowDateTimeInMillis > areaDateTimeInMillis) {
            difference = nowDateTimeInMillis - areaDateTimeInMillis;
        } else {
            difference = areaDateTimeInMillis - nowDateTimeInMillis;
        }

        // Integer division truncates each unit separately. A gap of 5,400,000 ms gives 5400
        // seconds, 90 minutes, 1 hour and 0 days, so the hours branch is chosen.
        long seconds = difference / 1000;
        long minutes = difference / (60 * 1000);
        long hours = difference / (60 * 60 * 1000);
        long days = difference / (24 * 60 * 60 * 1000);

        String when = "";

        if (seconds > 0) {
            if (seconds < 60) {
                when = (seconds <= 1) ? ConvertToDateFromFormat1ToFormat2(date,"yyyy-MM-dd'T'HH:mm:ssZ","h:mm a") : ConvertToDateFromFormat1ToFormat2(date,"yyyy-MM-dd'T'HH:mm:ssZ","h:mm a");
            } else if (minutes < 60) {
                when = (minutes == 1) ? ConvertToDateFromFormat1ToFormat2(date,"yyyy-MM-dd'T'HH:mm:ssZ","h:mm a") : ConvertToDateFromFormat1ToFormat2(date,"yyyy-MM-dd'T'HH:mm:ssZ","h:mm a");
            } else if (hours < 24) {
                when = (hours == 1) ? ConvertToDateFromFormat1ToFormat2(date,"yyyy-MM-dd'T'HH:mm:ssZ","h:mm a") : ConvertToDateFromFormat1ToFormat2(date,"yyyy-MM-dd'T'HH:mm:ssZ","h:mm a");
            } else if (days > 0) {
                when = (days == 1) ? " Yesterday " : (days > 365) ? " Year ago" : (days < 30) ? ConvertToDateFromFormat1ToFormat2(date,"yyyy-MM-dd'T'HH:mm:ssZ","EEEE") : ConvertToDateFromFormat1ToFormat2(date,"yyyy-MM-dd'T'HH:mm:ssZ","EEEE");
            } else {
                when = ConvertToDateFromFormat1ToFormat2(date, "yyyy-MM-dd'T'HH:mm:ssZ", "EEEE");
            }
        }

        else {
            when = "something went wrong";
        }

        return when;
    }

    /**
     * Phrases the gap to a timestamp with ' ago' for past times and ' left' for future ones. For
     * example, 45 s past gives '45 seconds ago', 90 s past gives '1 minute ago' and 10 days ahead
     * gives '10 days left'. 75 days past gives '2 months ago', since 75 / 30 truncates to 2. Any
     * gap over 365 days gives ' Year ago' in either direction.
     */
    public static String getDateDifferenceinGMTForMyMosCard(String date) {

        if (date.endsWith("Z")) {
            date = date.replace("Z", "+0000");
        }

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        Date d = null;
        try
        {
            d = input.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return "something went wrong";
        }

        //milliseconds
        long areaDateTimeInMillis, nowDateTimeInMillis;
        Calendar now = Calendar.getInstance();
        Calendar thenDateTime = Calendar.getInstance();
        now.setTime(new Date());
        thenDateTime.setTime(d);

        nowDateTimeInMillis = now.getTimeInMillis();
        areaDateTimeInMillis = thenDateTime.getTimeInMillis();

        long difference;
        String ago;

        if (nowDateTimeInMillis > areaDateTimeInMillis) {
            ago = " ago";
            difference = nowDateTimeInMillis - areaDateTimeInMillis;
        } else {
            ago = " left";
            difference = areaDateTimeInMillis - nowDateTimeInMillis;
        }

        long seconds = difference / 1000;
        long minutes = difference / (60 * 1000);
        long hours = difference / (60 * 60 * 1000);
        long days = difference / (24 * 60 * 60 * 1000);

        String when = "";

        // A gap under 1000 ms truncates to 0 seconds and yields 'something went wrong', whichever
        // side of now it lies on.
        if (seconds > 0) {
            if (seconds < 60) {
                when = (seconds <= 1) ? "just a moment" + ago : seconds + " seconds" + ago;
            } else if (minutes < 60) {
                when = (minutes == 1) ? minutes + " minute" + ago : minutes + " minutes" + ago;
            } else if (hours < 24) {
                when = (hours == 1) ? hours + " hour" + ago : hours + " hours" + ago;
            } else if (days > 0) {
                when = (days == 1) ? days + " day" + ago : (days > 365) ? " Year ago" : (days < 30) ? days + " days" + ago : days / 30 + " months" + ago;
            } else {
                when = ConvertToDateFromFormat1ToFormat2(date, "yyyy-MM-dd'T'HH:mm:ssZ", "EEEE");
            }
        }

        else {
            when = "something went wrong";
        }

        return when;
    }

    /**
     * Returns signed seconds from now until the timestamp: positive ahead, negative once it has
     * passed, truncated toward zero, so 1,500 ms ago gives -1. A parse failure also returns 0, the
     * same value as a start under one second away.
     */
    public static long getTimeDifferenceInSecondForSessionStart(String date) {

        if (date.endsWith("Z")) {
            date = date.replace("Z", "+0000");
        }

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        Date d = null;
        try
        {
            d = input.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return 0;
        }

        //milliseconds
        long areaDateTimeInMillis, nowDateTimeInMillis;
        Calendar now = Calendar.getInstance();
        Calendar thenDateTime = Calendar.getInstance();
        now.setTime(new Date());
        thenDateTime.setTime(d);

        nowDateTimeInMillis = now.getTimeInMillis();
        areaDateTimeInMillis = thenDateTime.getTimeInMillis();

        long difference = areaDateTimeInMillis - nowDateTimeInMillis;
        long seconds = difference / 1000;
        return seconds;
    }

    /**
     * Returns whole minutes from now until the timestamp, floored at 0. For example, 150 s ahead
     * gives 2, while 30 s ahead, any past time or a parse failure gives 0.
     */
    public static long getTimeDifferenceInMinutesForSessionStart(String date) {

        if (date.endsWith("Z")) {
            date = date.replace("Z", "+0000");
        }

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        Date d = null;
        try
        {
            d = input.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return 0;
        }

        //milliseconds
        long areaDateTimeInMillis, nowDateTimeInMillis;
        Calendar now = Calendar.getInstance();
        Calendar thenDateTime = Calendar.getInstance();
        now.setTime(new Date());
        thenDateTime.setTime(d);

        nowDateTimeInMillis = now.getTimeInMillis();
        areaDateTimeInMillis = thenDateTime.getTimeInMillis();

        long difference = areaDateTimeInMillis - nowDateTimeInMillis;
        long minutes = difference / (60 * 1000);

        if(minutes <=  0) {
            minutes = 0;
        }
        return minutes;
    }

    /**
     * Uses the same parse as dateForInProgress: an ISO-style start time becomes its instant, or
     * null when it does not match.
     */
    public static Date getDateFromStartTime(String startTime){
        if (startTime.endsWith("Z")) {
            startTime = startTime.replace("Z", "+0000");
        }

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        Date d = null;
        try
        {
            d = input.parse(startTime);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Whole minutes from startTime to endTime. Example: 10:00 to 11:30 gives 90, and an end before
     * the start gives 0.
     */
    public static long getTimeDifferenceInMinute(String startTime, String endTime){
        if (startTime.endsWith("Z")) {
            startTime = startTime.replace("Z", "+0000");
        }
        if (endTime.endsWith("Z")) {
            endTime = endTime.replace("Z", "+0000");
        }

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        Date s = null;
        Date e = null;
        try
        {
            // If either text fails to parse, 0 is returned, the same value as an empty or reversed
            // range.
            s = input.parse(startTime);
            e = input.parse(endTime);
        }
        catch (ParseException ex)
        {
            ex.printStackTrace();
            return 0;
        }

        //milliseconds
        long areaDateTimeInMillis, nowDateTimeInMillis;
        Calendar now = Calendar.getInstance();
        Calendar thenDateTime = Calendar.getInstance();
        // now holds the end instant and thenDateTime the start, so the difference below is end
        // minus start.
        now.setTime(e);
        thenDateTime.setTime(s);

        nowDateTimeInMillis = now.getTimeInMillis();
        areaDateTimeInMillis = thenDateTime.getTimeInMillis();

        long difference = nowDateTimeInMillis - areaDateTimeInMillis;
        long minutes = difference / (60 * 1000);

        if(minutes <=  0) {
            minutes = 0;
        }

        return minutes;
    }

    public static String convertLocalTimeToUTC() {
        SimpleDateFormat sdf;
        long ts = System.currentTimeMillis();
        Date localTime = new Date(ts);
        String format = "yyyy/MM/dd HH:mm:ss";
        // Convert Local Time to UTC
        sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date gmtTime = new Date(sdf.format(localTime));
        Log.d("DateFormatUtils", "Local:" + localTime.toString() + "," + localTime.getTime()
                + " --> UTC time:" + gmtTime.toString() + "," + gmtTime.getTime());

        return "";
    }

    /**
     * Returns true only when strDate1 is strictly before strDate2; equal instants and parse
     * failures give false. Unlike the methods above, no 'Z' rewrite is done, so both texts go to
     * the pattern as passed.
     */
    public static boolean compareTwoDates(String strDate1, String strDate2){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        boolean isValidDateSelected = false;
        try
        {
            Date date1 = sdf.parse(strDate1);
            Date date2 = sdf.parse(strDate2);
            if (date1.before(date2)){
                isValidDateSelected = true;
            } else {
                isValidDateSelected = false;
            }
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return isValidDateSelected;
    }
}
