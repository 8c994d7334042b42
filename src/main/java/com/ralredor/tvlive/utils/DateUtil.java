/*
 * Formats and compares dates and times for display, mostly with Locale.CHINA patterns, and keeps
 * an offset between the device clock and a server clock. Most patterns have a lazily created
 * static SimpleDateFormat, returned by a getter and shared by every call to the matching format
 * method. syncServerTimeOffset measures server time minus device time on a background thread and
 * hands the result to the task manager. getCurrentServerTime, getServerDate,
 * formatCurrentServerDateTime and isSameDay read that offset back; the other methods use the plain
 * device clock. Most time arguments are epoch milliseconds, but isWithinDays, secondsToDays and
 * the two countdown formatters take seconds.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.plugin.manager.PluginManager;
import com.ralredor.tvlive.GlobalApplication;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;

public class DateUtil
{
    private static SimpleDateFormat dashDateTimeFormat;
    private static SimpleDateFormat dashMonthDayFormat;
    private static SimpleDateFormat dotMonthDayFormat;
    private static SimpleDateFormat monthDayTimeFormat;
    private static SimpleDateFormat slashMonthDayFormat;
    /**
     * Server time minus device time in milliseconds, written by syncServerTimeOffset. Readers take
     * the value from the task manager, not from this field.
     */
    private static long serverTimeOffset;

    public DateUtil()
    {
    }

    /**
     * Applies the "yyyy-MM-dd HH:mm" pattern to the server-corrected current time rather than the
     * device time.
     */
    public static String formatCurrentServerDateTime()
    {
        return formatDateTimeMinute(getCurrentServerTime());
    }

    /**
     * The pattern depends on displayFormat: 2 gives "MM.dd", 3 and 4 give "MM/dd", and any other
     * value gives "MM月dd日". It is applied to the current moment moved by offsetDays. Example:
     * offsetDays 1 with displayFormat 2, on the fifth of March, gives "03.06".
     */
    public static String formatDateOffset(int offsetDays, int displayFormat)
    {
        SimpleDateFormat formatter;
        switch (displayFormat)
        {
            default:
                formatter = getMonthDayFormat();
                break;

            case 4:
                formatter = getSlashMonthDayFormat();
                break;

            case 3:
                formatter = getDashMonthDayFormat();
                formatter = getSlashMonthDayFormat();
                break;

            case 2:
                formatter = getDotMonthDayFormat();
                break;
        }
        return formatter.format(new Date(getDateOffsetMillis(offsetDays)));
    }

    public static String formatDateTimeMinute(long timeMillis)
    {
        return getDashDateTimeFormat().format(new Date(timeMillis));
    }

    /**
     * Each formatter is created on first use and then shared. A caller that changes one, as
     * formatDateDaysAgo does with the time zone, changes it for every later user.
     */
    public static SimpleDateFormat getDashDateTimeFormat()
    {
        if (dashDateTimeFormat == null)
            dashDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return dashDateTimeFormat;
    }

    public static SimpleDateFormat getDashMonthDayFormat()
    {
        if (dashMonthDayFormat == null)
            dashMonthDayFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
        return dashMonthDayFormat;
    }

    public static SimpleDateFormat getDotMonthDayFormat()
    {
        if (dotMonthDayFormat == null)
            dotMonthDayFormat = new SimpleDateFormat("MM.dd", Locale.CHINA);
        return dotMonthDayFormat;
    }

    public static SimpleDateFormat getSlashMonthDayFormat()
    {
        if (slashMonthDayFormat == null)
            slashMonthDayFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);
        return slashMonthDayFormat;
    }

    /**
     * Runs on a new thread so the caller never waits on the network. The offset arrives some time
     * later; until then getCurrentServerTime uses whatever offset the task manager already holds.
     */
    public static void syncServerTimeOffset()
    {
        new Thread()
        {
            long serverTime;

            @Override
            public void run()
            {
                super.run();
                try
                {
                    // The plugin's value is tried first. Zero, a negative value or an exception
                    // all fall through to the web request below.
                    serverTime = 0L;
                    serverTime = PluginManager.getServerTime();
                }
                catch (Exception e)
                {
                    serverTime = 0L;
                }
                try
                {
                    // 插件未提供服务器时间时，取网页响应头中的时间
                    if (serverTime <= 0L)
                    {
                        // Only the response's Date header is used. URLConnection.getDate returns 0
                        // when the header is missing, and that leads to a zero offset below.
                        URLConnection connection = new URL("https://www.baidu.com").openConnection();
                        connection.connect();
                        serverTime = connection.getDate();
                    }
                }
                catch (MalformedURLException e)
                {
                    LogUtil.i(e);
                }
                catch (IOException e)
                {
                    LogUtil.i(e);
                }
                long time = serverTime;
                // Example: if the server reads 10:00:05 while the device reads 10:00:00, the
                // offset is +5000 ms. Any failure leaves the offset at 0, so server time equals
                // device time.
                if (time <= 0L)
                {
                    serverTimeOffset = 0L;
                }
                else
                {
                    serverTimeOffset = time - System.currentTimeMillis();
                }
                // Publishing the offset to the task manager is what makes it visible to
                // getCurrentServerTime and getServerDate.
                GlobalApplication.getInstance().getTaskManager().setServerTimeOffset(serverTimeOffset);
            }
        }.start();
    }

    /**
     * Uses style 0, which falls through to the default "MM月dd日" pattern.
     */
    public static String formatShortDate(long timeMillis)
    {
        return formatDateWithStyle(timeMillis, 0);
    }

    private static SimpleDateFormat monthDayFormat;

    public static SimpleDateFormat getMonthDayFormat()
    {
        if (monthDayFormat == null)
            monthDayFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        return monthDayFormat;
    }

    /**
     * Uses the same style mapping as formatDateOffset, but on a given time: 2 gives "MM.dd", 3 and
     * 4 give "MM/dd", and anything else gives "MM月dd日".
     */
    public static String formatDateWithStyle(long timeMillis, int displayFormat)
    {
        SimpleDateFormat formatter;
        switch (displayFormat)
        {
            default:
                formatter = getMonthDayFormat();
                break;

            case 4:
                formatter = getSlashMonthDayFormat();
                break;

            case 3:
                formatter = getDashMonthDayFormat();
                formatter = getSlashMonthDayFormat();
                break;

            case 2:
                formatter = getDotMonthDayFormat();
                break;
        }
        return formatter.format(new Date(timeMillis));
    }

    private static SimpleDateFormat compactDateFormat;

    public static SimpleDateFormat getCompactDateFormat()
    {
        if (compactDateFormat == null)
            compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return compactDateFormat;
    }

    private static SimpleDateFormat chineseMonthDayTimeFormat;

    public static SimpleDateFormat getChineseMonthDayTimeFormat()
    {
        if (chineseMonthDayTimeFormat == null)
            chineseMonthDayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        return chineseMonthDayTimeFormat;
    }

    /**
     * Calendar.add on DATE moves whole local calendar days and keeps the time of day. A negative
     * offset goes back, and month and year roll over as needed.
     */
    public static long getDateOffsetMillis(int offsetDays)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offsetDays);
        return calendar.getTimeInMillis();
    }

    public static String formatChineseMonthDayTime(long timeMillis)
    {
        return getChineseMonthDayTimeFormat().format(new Date(timeMillis));
    }

    public static String formatMonthDayTime(long timeMillis)
    {
        return getMonthDayTimeFormat().format(new Date(timeMillis));
    }

    public static SimpleDateFormat getMonthDayTimeFormat()
    {
        if (monthDayTimeFormat == null)
            monthDayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        return monthDayTimeFormat;
    }

    private static SimpleDateFormat monthDayTimeSecondsFormat;

    public static SimpleDateFormat getMonthDayTimeSecondsFormat()
    {
        if (monthDayTimeSecondsFormat == null)
            monthDayTimeSecondsFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.CHINA);
        return monthDayTimeSecondsFormat;
    }

    private static SimpleDateFormat dashDateFormat;

    public static SimpleDateFormat getDashDateFormat()
    {
        if (dashDateFormat == null)
            dashDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return dashDateFormat;
    }

    private static SimpleDateFormat dotDateFormat;

    public static SimpleDateFormat getDotDateFormat()
    {
        if (dotDateFormat == null)
            dotDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        return dotDateFormat;
    }

    /**
     * Adds the stored offset to the device clock. If the application or task manager is not
     * reachable, the exception is ignored and the plain device time is returned.
     */
    public static long getCurrentServerTime()
    {
        long currentTime = System.currentTimeMillis();
        try
        {
            currentTime += GlobalApplication.getAppInstance().getTaskManager().getServerTimeOffset();
        }
        catch (Exception ignored)
        {
        }
        return currentTime;
    }


    /**
     * Clamps at zero, so past times give 0. Example: a time 36 hours ahead is 129600 s, which is
     * 1.5 days, rounded up to 2.
     */
    public static int getDaysUntil(long timeMillis)
    {
        return Math.max(daysBetween(timeMillis, System.currentTimeMillis()), 0);
    }

     /**
      * Positive when the first time is the later one. The difference is truncated to whole seconds
      * before secondsToDays rounds it.
      */
     public static int daysBetween(long firstTimeMillis, long secondTimeMillis)
     {
         return secondsToDays((firstTimeMillis - secondTimeMillis) / 1000L);
     }

    /**
     * Divides in float and rounds toward positive infinity. So 1 s gives 1 day, while -90000 s
     * (about -1.04 days) gives -1.
     */
    public static int secondsToDays(long seconds)
    {
        return (int) Math.ceil((seconds / 86400.0F));
    }

    public static String formatTime(long timeMillis)
    {
        return getTimeFormat().format(new Date(timeMillis));
    }

    private static SimpleDateFormat timeFormat;
    public static SimpleDateFormat getTimeFormat()
    {
        if (timeFormat == null)
            timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return timeFormat;
    }

    public static String formatTimeWithSeconds(long timeMillis)
    {
        return getTimeWithSecondsFormat().format(new Date(timeMillis));
    }

    private static SimpleDateFormat timeWithSecondsFormat;
    public static SimpleDateFormat getTimeWithSecondsFormat()
    {
        if (timeWithSecondsFormat == null)
            timeWithSecondsFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        return timeWithSecondsFormat;
    }

    /**
     * Returns the server-corrected date as "yyyyMMdd", or "" if reading the offset throws.
     */
    public static String getServerDate()
    {
        String date = "";
        try
        {
            long currentTime = System.currentTimeMillis();
            long serverTime = currentTime + GlobalApplication.getInstance().getTaskManager().getServerTimeOffset();
            date = getCompactDateFormat().format(new Date(serverTime));
        }
        catch (Exception ignored)
        {
        }
        return date;
    }


    //int类型
    public static int getSecondsUntilTomorrow()
    {
        // Counts from now to the next local midnight, truncated to whole seconds. Example: at
        // 23:00:00 it returns 3600.
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long tomorrowTime = calendar.getTimeInMillis();

        return (int) ((tomorrowTime - currentTime) / 1000);
    }

    /**
     * Local midnight at the start of today, in epoch seconds; isWithinDays measures from this
     * point.
     */
    public static long getTodayStartSeconds()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    private static SimpleDateFormat displayFormat;

    /**
     * The weekday as shown beside a date, like 星期六.
     */
    public static SimpleDateFormat getDisplayFormat()
    {
        if (displayFormat == null)
            displayFormat = new SimpleDateFormat("EEEE", Locale.CHINA);
        return displayFormat;
    }

    // result like 星期六
    public static String formatChineseWeekday(long unixTimeMilliseconds)
    {
        // Uses the device's default calendar. Exactly one branch matches a valid day, so the
        // result is a single "星期X" label.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(unixTimeMilliseconds));
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);

        String chineseDay = "";
        if (weekday == Calendar.SUNDAY)
        {
            chineseDay += "星期日";
        }
        if (weekday == Calendar.MONDAY)
        {
            chineseDay += "星期一";
        }
        if (weekday == Calendar.TUESDAY)
        {
            chineseDay += "星期二";
        }
        if (weekday == Calendar.WEDNESDAY)
        {
            chineseDay += "星期三";
        }
        if (weekday == Calendar.THURSDAY)
        {
            chineseDay += "星期四";
        }
        if (weekday == Calendar.FRIDAY)
        {
            chineseDay += "星期五";
        }
        if (weekday == Calendar.SATURDAY)
        {
            chineseDay += "星期六";
        }
        return chineseDay;
    }

    // date like yyyy-MM-dd
    public static String getChineseWeekdayFromString(String date)
    {
        // Parses "yyyy-MM-dd" text with the shared dash formatter and returns the short "周X"
        // label. A parse failure, including null input, prints the stack trace and returns "".
        String chineseDay = "";
        try
        {
            SimpleDateFormat dateFormat = getDashDateFormat();
            long unixTimeMilliseconds = dateFormat.parse(date).getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(unixTimeMilliseconds));
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);

            if (weekday == Calendar.SUNDAY)
            {
                chineseDay += "周日";
            }
            if (weekday == Calendar.MONDAY)
            {
                chineseDay += "周一";
            }
            if (weekday == Calendar.TUESDAY)
            {
                chineseDay += "周二";
            }
            if (weekday == Calendar.WEDNESDAY)
            {
                chineseDay += "周三";
            }
            if (weekday == Calendar.THURSDAY)
            {
                chineseDay += "周四";
            }
            if (weekday == Calendar.FRIDAY)
            {
                chineseDay += "周五";
            }
            if (weekday == Calendar.SATURDAY)
            {
                chineseDay += "周六";
            }
        }
        catch (Exception nfe)
        {
            nfe.printStackTrace();
        }
        return chineseDay;
    }

    /**
     * Both bounds are epoch milliseconds written as decimal strings, and both are inclusive. A
     * null or non-numeric bound gives false. The device clock is used, not server time.
     */
    public static boolean isInTimeRange(String startTime, String endTime)
    {
        try
        {
            long now = System.currentTimeMillis();
            long start = Long.parseLong(startTime);
            long stop = Long.parseLong(endTime);
            if (now >= start && now <= stop)
            {
                return true;
            }
        }
        catch (Exception ignored)
        {
        }

        return false;
    }

    /**
     * unixTime is in seconds. The result is true when it falls no earlier than midnight (days − 1)
     * days before today, and future times always pass. Example: days 1 allows only today onward,
     * while days 3 reaches back to midnight two days ago.
     */
    public static boolean isWithinDays(long unixTime, int days)
    {
        long today = DateUtil.getTodayStartSeconds();
        long start = today - unixTime;
        long maxTime = (days - 1) * 24 * 60 * 60L;
        return start <= maxTime;
    }

    private static SimpleDateFormat dotDateTimeSecondsFormat;

    public static SimpleDateFormat getDotDateTimeSecondsFormat()
    {
        if (dotDateTimeSecondsFormat == null)
        {
            dotDateTimeSecondsFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);
        }
        return dotDateTimeSecondsFormat;
    }

    public static String formatDotDateTimeSeconds(long timeMillis)
    {
        return getDotDateTimeSecondsFormat().format(new Date(timeMillis));
    }

    /**
     * 判断给定时间与服务器校正后的当前时间是否为一年中的同一天
     * @param timeMillis 毫秒时间
     */
    public static boolean isSameDay(long timeMillis)
    {
        // The given time is compared with server-corrected now, but both are split into days in
        // the device's default time zone. Only the day-of-year numbers are compared.
        long now = DateUtil.getCurrentServerTime();

        Calendar pre = Calendar.getInstance(Locale.CHINA);
        pre.setTimeInMillis(timeMillis);
        int preDay = pre.get(Calendar.DAY_OF_YEAR);

        pre.setTimeInMillis(now);
        int nowDay = pre.get(Calendar.DAY_OF_YEAR);
        return (preDay == nowDay);
    }

    /**
     * Expects text like yyyy-MM-ddTHH:mm:ss followed by a numeric offset such as +08:00. Any parse
     * failure, including null input, yields 0.
     */
    public static long parseIsoDate(String dateString)
    {
        long unixTime = 0;
        try
        {
            unixTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ").parseDateTime(dateString).toDate().getTime();
        }
        catch (Exception e)
        {

        }

        return unixTime;
    }
    /**
     * duration is in milliseconds. Values outside the open range from 0 to 24 hours give "00:00".
     * Examples: 3725000 ms gives "1:02:05", and 65000 ms gives "01:05".
     */
    public static String formatDuration(long duration)
    {
        if (duration <= 0 || duration >= 1000*3600*24)
        {
            return "00:00";
        }

        duration /= 1000;
        int seconds = (int) (duration % 60);
        int minutes = (int) ((duration / 60) % 60);
        int hours = (int) (duration / 3600);

        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.getDefault());

        // The hour field is not padded; the 24-hour limit above keeps it at 23 or below.
        if (hours > 0)
        {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        else
        {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }


    /**
     * In range, the result is always six digits: 3725000 ms gives "010205" and 65000 ms gives
     * "000105". Out-of-range input gives "".
     */
    public static String formatCompactDuration(long duration)
    {
        if (duration <= 0 || duration >= 1000*3600*24)
        {
            return "";
        }

        duration /= 1000;
        int seconds = (int) (duration % 60);
        int minutes = (int) ((duration / 60) % 60);
        int hours = (int) (duration / 3600);

        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.getDefault());

        if (hours > 0)
        {
            return formatter.format("%02d%02d%02d", hours, minutes, seconds).toString();
        }
        else
        {
            return formatter.format("00%02d%02d", minutes, seconds).toString();
        }
    }


    private static SimpleDateFormat compactDateTimeFormat;

    public static SimpleDateFormat getCompactDateTimeFormat()
    {
        if (compactDateTimeFormat == null)
        {
            compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
        }
        return compactDateTimeFormat;
    }
    /**
     * Formats through the shared "yyyyMMddHHmm" formatter, down to the minute.
     */
    public static String formatCompactDateTime(long timeMillis)
    {
        return getCompactDateTimeFormat().format(new Date(timeMillis));
    }


    /**
     * Builds a new formatter on every call instead of sharing a cached one.
     */
    public static String formatCompactDateTimeSeconds(long timeMillis)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return formatter.format(new Date(timeMillis));
    }

    /**
     * Example: daysAgo 1 gives yesterday as yyyyMMdd. Setting the zone changes the shared compact
     * formatter that getServerDate also uses.
     */
    public static String formatDateDaysAgo(int daysAgo)
    {
        SimpleDateFormat formatter = getCompactDateFormat();
        Calendar calendar = Calendar.getInstance();
        formatter.setTimeZone(calendar.getTimeZone());
        calendar.add(Calendar.DATE, -daysAgo);
        return formatter.format(calendar.getTime());
    }

    /**
     * Gives the same output as formatDateTimeMinute, through the same shared formatter.
     */
    public static String formatDashDateTime(long timeMillis)
    {
        return getDashDateTimeFormat().format(new Date(timeMillis));
    }

    /**
     * 按给定格式显示时间
     * @param formatPattern SimpleDateFormat格式
     */
    public static String formatWithPattern(long timeMillis, String formatPattern)
    {
        // Creates a fresh formatter per call, so a pattern passed here never touches the shared
        // ones.
        SimpleDateFormat format = new SimpleDateFormat(formatPattern, Locale.CHINA);
        return format.format(new Date(timeMillis));
    }

    /**
     * Input is in seconds, and the day count has no upper bound. Example: 90061 gives
     * "1天01时01分01秒". Zero or negative input returns "00:00:00:00", which has a different shape.
     */
    public static String formatDaysHoursMinutesSeconds(long seconds)
    {
        if (seconds <= 0)
        {
            return "00:00:00:00";
        }
        int ss = (int) (seconds % 60);
        int mm = (int) (seconds / 60) % 60;
        int hh = (int) (seconds / 3600) % 24;
        int dd = (int) (seconds / (3600 * 24));

        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.getDefault());


        return formatter.format("%d天%02d时%02d分%02d秒", dd, hh, mm, ss).toString();

    }


    /**
     * Minutes are not folded into hours. Example: 3725 s gives "62:05".
     */
    public static String formatMinutesSeconds(int seconds)
    {
        if (seconds <= 0)
        {
            return "00:00";
        }
        int ss = seconds % 60;
        int mm = (seconds - ss) / 60;

        // Each part is padded by hand to at least two digits; larger values print all their
        // digits.
        String s = ss < 10 ? "0" + String.valueOf(ss) : String.valueOf(ss);
        String m = mm < 10 ? "0" + String.valueOf(mm) : String.valueOf(mm);
        return m + ":" + s;
    }

}
