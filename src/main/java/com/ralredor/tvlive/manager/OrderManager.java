/*
 * Keeps the user's program reservations as ContentEntity objects in one static list, and
 * separately reads, adds and deletes events in the Android calendar provider, each with a
 * 10-minute alert reminder. The list is loaded lazily by checkEpgData from a JSON preference, plus
 * a one-time merge from an older cache when the app's version code is below 344, and it is written
 * back by cacheEpgData after every change. The public methods that touch the list call
 * checkEpgData first and are synchronized on the class; getCurPlaybillStatus reaches the list
 * through getEpgContentList. When StateUtil.isLocalOrderEnabled() is true, JudgeCalendarEvent
 * answers from the list instead of the calendar.
 */
package com.ralredor.tvlive.manager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.StateUtil;
import com.ralredor.tvlive.utils.manager.CacheManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrderManager {
    // 新旧版本的预约缓存Key
    private static final String KEY_CACHE_DATA = "KEY_CACHE_DATA_V3";
    private static final String KEY_CACHE_DATA_OLD = "KEY_CACHE_DATA_V2";

    /**
     * Raw provider URIs for calendars, events and reminders, used throughout in place of the
     * CalendarContract URI constants.
     */
    private static final String CALANDER_URL = "content://com.android.calendar/calendars";
    private static final String CALANDER_EVENT_URL = "content://com.android.calendar/events";
    private static final String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";


    /**
     * Describe the calendar that addCalendarAccount creates; the account name is also used as the
     * owner account and as a sync-adapter query parameter.
     */
    private static final String CALENDARS_NAME = "tvlive";
    private static final String CALENDARS_ACCOUNT_NAME = "reminder@calendar.example";
    private static final String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
    private static final String CALENDARS_DISPLAY_NAME = "提醒账户";


    /**
     * Shared order list. An empty list means "not loaded yet" to checkEpgData, so when no
     * reservations are stored the preference is re-read on every access. Copy-on-write lets
     * getEpgContentList return the live list while later writes do not disturb iterators already
     * in use.
     */
    private static final CopyOnWriteArrayList<ContentEntity> sEpgContentList = new CopyOnWriteArrayList<>();

    /**
     * 判断是否有日历事件
     *
     * @return 日历中是否已存在标题与开始时间都相同的事件
     */
    public static synchronized boolean JudgeCalendarEvent(Context context, ContentEntity contentEntity) {
        if (contentEntity == null) {
            return false;
        }

        // In local mode, membership uses ContentEntity.equals rather than the title-and-start
        // comparison used against the calendar.
        if (StateUtil.isLocalOrderEnabled()) {
            checkEpgData();
            return sEpgContentList.contains(contentEntity);

        }
        String title = contentEntity.getTitle();
        long beginTime = contentEntity.getStartTime();

        boolean isEventExist = false;
        // Reads every event of every calendar with no selection, so the cost grows with the user's
        // calendar size; try-with-resources closes the cursor on every path.
        try (Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALANDER_EVENT_URL), null, null, null, null)) {
            if (eventCursor == null) { //查询返回空值
                return false;
            }
            //遍历所有事件，找到名称相同的那个
            int count = eventCursor.getCount();
            LogUtil.d("OrderRefreshBug", "JudgeCalendarEvent, eventCursorCount:" + count);
            if (count > 0) {
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    long dtStart = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.DTSTART));
                    // Needs a non-empty title equal to the event title and an identical start in
                    // milliseconds; an event with the same title starting one second later is not
                    // a match.
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle) && dtStart == beginTime) {
                        isEventExist = true;
                        break;
                    }
                    eventCursor.moveToNext();
                }

            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException when calendar permission is absent, is
            // reported as "no event".
            LogUtil.i(e);
            return false;
        }

        return isEventExist;
    }


    /**
     * 添加日历事件
     */
    public static boolean addCalendarEvent(Context context, String title, String desc, long beginTime, long endTime) {
        try {

            // Reuses an existing calendar or creates one; a negative id means none could be found
            // or created, so nothing is inserted.
            int calID = checkAndAddCalendarAccount(context);
            if (calID < 0) { //没有
                return false;
            }

            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, desc);
            event.put(CalendarContract.Events.CALENDAR_ID, calID); //插入账户的id

            // Each round trip through Calendar returns the same millisecond value it was given, so
            // both times are unchanged here.
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(beginTime);
            beginTime = instance.getTime().getTime();

            instance.setTimeInMillis(endTime);
            endTime = instance.getTime().getTime();

            // 若时间有偏差，则后延5分钟
            if (beginTime <= 0) {
                // Example: beginTime 0 becomes server time plus 300000 ms. The endTime check runs
                // afterwards, so an endTime of 0 becomes the possibly shifted beginTime plus
                // 300000 ms.
                beginTime = DateUtil.getCurrentServerTime() + 5 * 60 * 1000L;
            }

            if (endTime <= 0) {
                endTime = beginTime + 5 * 60 * 1000;
            }

            event.put(CalendarContract.Events.DTSTART, beginTime);
            event.put(CalendarContract.Events.DTEND, endTime);
            event.put(CalendarContract.Events.HAS_ALARM, 1); //设置有闹钟提醒
            // DTSTART and DTEND are UTC milliseconds; this zone only tells the provider how to
            // interpret the event.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai"); //这个是时区，必须有，

            Uri newEvent = context.getContentResolver().insert(Uri.parse(CALANDER_EVENT_URL), event);
            if (newEvent == null) { //添加日历事件失败直接返回
                return false;
            }
            //事件提醒的设定
            long id = ContentUris.parseId(newEvent);
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, id);
            values.put(CalendarContract.Reminders.MINUTES, 10);                     // 提前10分钟有提醒
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri uri = context.getContentResolver().insert(Uri.parse(CALANDER_REMIDER_URL), values);
            return uri != null;
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return false;
    }


    // 查检系统日历中的账户，不存在则添加后返回
    private static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            // The id returned by the insert is only checked for failure; the calendar id actually
            // used comes from querying again.
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }


    // 检查是否存在默认日历账户
    private static int checkCalendarAccount(Context context) {
        // Returns the first calendar row of any account, so an existing calendar on the device is
        // used before the app creates its own.
        try (Cursor userCursor = context.getContentResolver().query(Uri.parse(CALANDER_URL), null, null, null, null)) {
            if (userCursor == null) { //查询返回空值
                return -1;
            }
            int count = userCursor.getCount();
            if (count > 0) { //存在现有账户，取第一个账户的id返回
                userCursor.moveToFirst();
                return userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } catch (Exception e) {
            LogUtil.i(e);
            return -1;
        }
    }

    // 当前无默认日历时，添加默认日历并返回
    private static long addCalendarAccount(Context context) {
        try {
            TimeZone timeZone = TimeZone.getDefault();
            ContentValues value = new ContentValues();
            value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

            value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
            value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
            value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
            value.put(CalendarContract.Calendars.VISIBLE, 1);
            value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
            value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

            value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
            value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
            value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

            Uri calendarUri = Uri.parse(CALANDER_URL);
            // The calendar provider accepts new calendar rows only from a sync adapter, so the
            // caller flag plus the matching account name and type are added as query parameters.
            calendarUri = calendarUri.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                    .build();

            Uri resultUri = context.getContentResolver().insert(calendarUri, value);
            return resultUri != null ? ContentUris.parseId(resultUri) : -1;
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return -1;
    }


    /**
     * 删除日历事件
     */
    public static boolean deleteCalendarEvent(Context context, String title, long beginTime, long endTime) {
        // Scans events from every calendar. Each event whose title equals the given title, or
        // that starts at beginTime and ends no earlier than endTime, is deleted. Returns true
        // even when nothing matched.
        try (Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALANDER_EVENT_URL), null, null, null, null)) {
            if (eventCursor == null) { //查询返回空值
                return false;
            }

            if (eventCursor.getCount() > 0) {
                //遍历所有事件，找到名称相同或时间段包含查询时间段的事件
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    boolean deleteFlag = false;
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    // A title match takes precedence; times are compared only when the titles
                    // differ.
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        deleteFlag = true;
                    } else {
                        long dtStart = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.DTSTART));
                        long dtEnd = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.DTEND));
                        // 事件开始时间相同且时间段包含查询的时间段
                        if (dtStart == beginTime &&
                                dtEnd >= endTime) {
                            deleteFlag = true;
                        }
                    }

                    if (deleteFlag) {
                        int calenderEventID = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Events._ID));
                        Uri deleteEventUri = ContentUris.withAppendedId(Uri.parse(CALANDER_EVENT_URL), calenderEventID);
                        int rows = context.getContentResolver().delete(deleteEventUri, null, null);
                        LogUtil.d("OrderRefreshBug", "JudgeCalendarEvent, deleteCalendarEvent， rows: " + rows);
                        if (rows == -1) {
                            return false;
                        }
                    }
                    eventCursor.moveToNext();
                }
            }
            return true;
        } catch (Exception e) {
            LogUtil.i(e);
        }


        return false;
    }


    /**
     * Entries equal to an existing one are ignored, and the cache is written only when the list
     * actually grows.
     */
    public static synchronized void addOrder(ContentEntity contentEntity) {
        checkEpgData();
        if (!sEpgContentList.contains(contentEntity)) {
            sEpgContentList.add(contentEntity);
            cacheEpgData();
        }
    }

    /**
     * Migration runs only while the installed version code is below 344. It reads the V2
     * ArrayList, drops entries that have already started, sorts the rest, merges any that are
     * missing, saves them under V3 and deletes V2. Throwable is caught so that deserialization
     * errors are logged. If anything throws before the remove call, the V2 key is kept and read
     * again on the next load.
     */
    private static void addEpgCompatData() {
        int versionCode = DeviceInfoUtil.getVersionCode(GlobalApplication.appContext);
        if (versionCode < 344) {
            try {
                Object cacheData = CacheManager.getInstance(GlobalApplication.appContext).getAsObject(KEY_CACHE_DATA_OLD);
                if (cacheData instanceof ArrayList) {
                    ArrayList<ContentEntity> cacheList = (ArrayList) cacheData;
                    syncValidOrderEpgData(cacheList);
                    if (!cacheList.isEmpty()) {
                        for (ContentEntity tmp : cacheList) {
                            if (!sEpgContentList.contains(tmp)) {
                                sEpgContentList.add(tmp);
                            }
                        }
                    }
                }
                cacheEpgData();
                CacheManager.getInstance(GlobalApplication.appContext).remove(KEY_CACHE_DATA_OLD);
            } catch (Throwable e) {
                LogUtil.i(e);
            }
        }
    }

    private static void cacheEpgData() {
        // An empty list removes the key instead of storing "[]", so the next load finds nothing.
        if (!sEpgContentList.isEmpty()) {
            try {
                String jsonString = GsonUtil.getInstance().toJson(sEpgContentList);
                PreferenceStore.getInstance().setStringValue(KEY_CACHE_DATA, jsonString);
            } catch (Exception e) {
                LogUtil.i(e);
            }
        } else {
            PreferenceStore.getInstance().removeKey(KEY_CACHE_DATA);
        }

    }

    /**
     * Removes, in place, every entry whose start time is in the past, then sorts the remainder by
     * ContentEntity's natural order. Anything thrown, including by sorting, is logged and leaves
     * the list as it was at that point.
     */
    private static void syncValidOrderEpgData(List<ContentEntity> data) {
        try {
            if (data != null && !data.isEmpty()) {
                List<ContentEntity> expired = new ArrayList<>();
                Iterator<ContentEntity> it = data.iterator();
                while (it.hasNext()) {
                    ContentEntity entity = it.next();
                    // The comparison uses whole seconds. Example: a start at 1000999 ms with the
                    // current time at 1000500 ms gives 1000 against 1000, so the entry is kept.
                    long time = DateUtil.getCurrentServerTime() / 1000L;
                    if (entity.getStartTime() / 1000 < time) {
                        expired.add(entity);
                        continue;
                    }
                }
                // Expired entries are collected first and removed after the scan, because the list
                // is not modified through the iterator.
                data.removeAll(expired);

                Collections.sort(data);
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    /**
     * 取消预定
     */
    public static synchronized boolean cancelOrder(ContentEntity contentEntity) {
        // Returns false when the entity was not in the list; the cache is rewritten only after an
        // actual removal.
        checkEpgData();
        try {
            boolean removeResult = sEpgContentList.remove(contentEntity);
            if (removeResult) {
                cacheEpgData();
            }
            return removeResult;
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return false;
    }


    /**
     * 是否是已预定的节目
     */
    public static synchronized boolean isHitOrder(ContentEntity contentEntity) {
        if (contentEntity == null) {
            return false;
        }
        checkEpgData();
        return sEpgContentList.contains(contentEntity);
    }

    /**
     * Prunes and sorts on every call and returns the shared live list, not a copy, so callers see
     * later additions and removals.
     */
    public static synchronized List<ContentEntity> getEpgContentList() {
        checkEpgData();
        syncValidOrderEpgData(sEpgContentList);
        return sEpgContentList;
    }

    @SuppressWarnings("unchecked")
    private static void checkEpgData() {
        // Stored data is loaded only into an empty list; a null or empty parse result adds
        // nothing.
        if (sEpgContentList.isEmpty()) {
            String jsonData = PreferenceStore.getInstance().getStringOr(KEY_CACHE_DATA, "");
            try {
                Type listtype=new TypeToken<List<ContentEntity>>() {}.getType();
                List<ContentEntity> list = (List<ContentEntity>) GsonUtil.getInstance().fromJson(jsonData, listtype);
                if (list != null && !list.isEmpty()) {
                    sEpgContentList.addAll(list);
                }
            } catch (Throwable e) {
                LogUtil.i(e);
            }

            // This runs after the V3 load, so V2 entries already present are skipped. Merged
            // entries are written under the V3 key before the old key is removed.
            addEpgCompatData();
        }
    }

    /**
     * 获取当前节目单的预约状态
     *
     * @return 状态值：1直播中 2未开始 3、预约 0属于历史节目 -1参数无效
     */
    public static int getCurPlaybillStatus(String channelName, String title, long startTime, long endTime) {
        // Example: a 20:00–21:00 program gives 0 at 21:30, 1 at 20:30, and 3 at 19:00 if a
        // reserved entry has the same title, start and end, otherwise 2. channelName is validated
        // but not used for matching.
        if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(title) || startTime <= 0 || endTime < startTime) {
            return -1;
        }
        long curerntTime = DateUtil.getCurrentServerTime();
        if (endTime < curerntTime) {
            return 0;
        }

        if (startTime <= curerntTime) {
            return 1;
        }

        // Entries whose start time has passed are pruned here, so only future reservations can
        // produce status 3.
        List<ContentEntity> orderList = getEpgContentList();
        boolean hasOrder = false;
        if (orderList != null && !orderList.isEmpty()) {
            for (ContentEntity entity : orderList) {
                if (TextUtils.equals(title, entity.getTitle())
                        && entity.getStartTime() == startTime
                        && entity.getEndTime() == endTime) {
                    hasOrder = true;
                    break;
                }
            }
        }

        return hasOrder ? 3 : 2;
    }

}
