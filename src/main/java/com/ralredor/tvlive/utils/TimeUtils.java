package com.ralredor.tvlive.utils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Server time minus local time, in ms. It stays 0 until syncTimeOffset's thread finishes or
     * when the server gives no date.
     */
    private static long timeOffset;

    public static long getTimeOffset() {
        return timeOffset;
    }

    /**
     * Returns 0 on null input or any parse failure. The pattern uses the default locale and time
     * zone.
     */
    public static long parseTime(String text, String pattern) {
        long millis = 0;
        try {
            millis = new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static String formatDayOffset(int daysAgo) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar instance = Calendar.getInstance();
        simpleDateFormat.setTimeZone(instance.getTimeZone());
        // Field 5 is Calendar.DATE, so daysAgo counts days back, e.g. i = 1 gives yesterday as yyyyMMdd.
        instance.add(5, -daysAgo);
        return simpleDateFormat.format(instance.getTime());
    }

    public static String formatDuration(long seconds) {
        // seconds is in seconds and leftover seconds are dropped, e.g. 3725 gives "01:02". Hours above
        // 99 print in full, e.g. 360000 gives "100:00".
        return padTwoDigits(seconds / 3600) + ":" + padTwoDigits((seconds / 60) % 60);
    }

    // Compares only the day-of-month part of the corrected current time and the file's modification time
    public static boolean isModifiedOnSameDay(File file) {
        boolean sameDay = true;
        // With "yy/MM/dd", index 2 is the day of month only, so 5 March and 5 April compare equal.
        // A failed nowParts leaves the result true.
        String[] nowParts = formatDate(System.currentTimeMillis() + getTimeOffset()).split("/");
        String[] fileParts = formatDate(file.lastModified()).split("/");
        try {
            sameDay = nowParts[2].equals(fileParts[2]);
        } catch (IndexOutOfBoundsException e) {
        }
        return sameDay;
    }

    public static String getWeekdayName(int daysAgo) {
        String emptyName = "";
        Calendar instance = Calendar.getInstance();
        instance.add(5, -daysAgo);
        // Field 7 is Calendar.DAY_OF_WEEK, where 1 is Sunday.
        switch (instance.get(7)) {
            case 1:
                return "周日";
            case 2:
                return "周一";
            case 3:
                return "周二";
            case 4:
                return "周三";
            case 5:
                return "周四";
            case 6:
                return "周五";
            case 7:
                return "周六";
            default:
                return emptyName;
        }
    }

    public static String formatTime(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(Long.valueOf(millis));
    }

    // Stores the difference between the server's HTTP Date header and the local clock
    public static void syncTimeOffset() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                long time = System.currentTimeMillis();
                try {
                    URLConnection openConnection = new URL("http://www.baidu.com").openConnection();
                    openConnection.connect();
                    // If the connection fails, time keeps the earlier local reading, so the offset
                    // below comes out at about zero.
                    time = openConnection.getDate();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // getDate() returns 0 when the response has no Date header. The offset is reset
                // then, rather than set to minus the local clock.
                if (time == 0) {
                    TimeUtils.timeOffset = 0;
                } else {
                    TimeUtils.timeOffset = time - System.currentTimeMillis();
                }
            }
        }.start();
    }

    public static String formatDate(long millis) {
        // Formats in the default time zone, so the result depends on the device setting.
        return new SimpleDateFormat("yy/MM/dd").format(new Date(millis));
    }

    private static String padTwoDigits(long value) {
        if (value < 10) {
            return "0" + value;
        }
        return "" + value;
    }
}
