/*
 * Books and cancels reminders for TV programs and loads program schedules, behind a single lazily
 * created instance. Booking runs through sendOrderRequest: it may show a calendar permission
 * dialog and stop, or it writes to the system calendar and then subscribes to getOrderObservable.
 * That observable posts to the booking API and updates OrderManager when the call succeeds.
 * Schedule loading wraps getPlaybillListSync in an Observable. getPlaybillListSync reads
 * ProgramBillCacheManager entries keyed by channel id and date, fetches protobuf schedules for any
 * misses, and turns each channel into ContentEntity rows through dealProgram. Every subscription
 * goes into one shared CompositeDisposable, which clearRes disposes and discards.
 */
package com.ralredor.tvlive.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.CommonProgramOrderStateSyncEvent;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlvie.model.ProgramResponseOuterClass;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ProgramAndOrderManager {

    private static final String TAG = "ProgramAndOrderManager";
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to an
     * instance that is only partly constructed.
     */
    private static volatile ProgramAndOrderManager instance;

    /**
     * Created on first use by getDisposableMgr and set back to null by clearRes, so the next
     * subscription after a clear gets a fresh container.
     */
    private CompositeDisposable disposableMgr;

    /**
     * Written to the NAME column of the calendar row that addCalendarAccount inserts.
     */
    private static final String CALENDARS_NAME = "tvlive";

    // content://com.android.calendar/calendars
    private static final String CALENDER_URL = "content://com.android.calendar/calendars";
    // content://com.android.calendar/events
    private static final String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    // content://com.android.calendar/reminders
    private static final String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";
    // 提醒名字
    private static final String CALENDARS_ACCOUNT_NAME = "calendar@app.example";
    // 提醒类型
    private static final String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
    // 本地显示的名字
    private static final String CALENDARS_DISPLAY_NAME = "提醒账户";

    // 插入自己的账户
    private long addCalendarAccount(Context context) {
        // Stays -1 when the insert returns null or throws, and checkAndAddCalendarAccount treats
        // any negative value as failure.
        long id=-1;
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

            // CalendarContract only lets a sync adapter insert into the Calendars table, so the
            // URI marks the caller as a sync adapter and names the account it writes for.
            Uri uri = Uri.parse(CALENDER_URL).buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                    .build();
            // A null result means the provider rejected the row; otherwise the new row id is
            // parsed from the end of the returned URI.
            Uri calendarUri = context.getContentResolver().insert(uri, value);
            if (calendarUri != null) {
                id = ContentUris.parseId(calendarUri);
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return id;
    }

    /**
     * 检查是否存在现有账户，存在则返回账户id，否则返回-1
     */
    private int checkCalendarAccount(Context context) {
        // No projection, selection or sort order is given, so every calendar on the device is
        // returned, not just the one this class creates.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null,
                null, null, null)) {
            if (cursor == null) { //查询返回空值
                return -1;
            }
            int count = cursor.getCount();
            //存在现有账户，取第一个账户的id返回
            if (count > 0) {
                cursor.moveToFirst();
                // Whichever calendar the provider lists first is used, whatever account owns it;
                // its _ID is read as an int.
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return -1;
    }

    /**
     * Returns an existing calendar id when the query finds one. Otherwise it inserts a calendar
     * and runs the query again instead of using the returned id, so the result is the first listed
     * row. Returns -1 when both the lookup and the insert fail.
     */
    private int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 添加日历事件
     */
    @SuppressLint("MissingPermission")
    public boolean addCalendarEvent(Context context, String title, String description, long beginTime, long actTime) {
        // Returns true only when the calendar id, the event row and the reminder row are all
        // obtained; a failed step or any exception gives false.
        try {
            // 获取日历账户ID
            int calId = checkAndAddCalendarAccount(context);
            if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
                return false;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            // 插入账户的id
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            // Setting and reading back the same millisecond value leaves it unchanged, so start
            // and end are beginTime and actTime as passed in.
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(beginTime);//设置开始时间
            long start = mCalendar.getTime().getTime();
            mCalendar.setTimeInMillis(actTime);//设置结束时间
            long end = mCalendar.getTime().getTime();
            // A non-positive start becomes server time plus five minutes, for example 1,000,000 ms
            // gives 1,300,000. An end of zero then becomes start plus another 300,000 ms, giving
            // 1,600,000.
            if (start <= 0) {
                start = DateUtil.getCurrentServerTime() + 5 * 60 * 1000L;
            }
            if (end <= 0) {
                end = start + 5 * 60 * 1000L;
            }
            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, end);
            // The alarm flag goes with the reminder row inserted below, which points at this
            // event's id.
            event.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
            event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");//时区
            //添加事件
            Uri eventUri = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);
            if (eventUri == null) {
                return false;
            }
            // The id at the end of the event URI links the reminder row to this event.
            long eventId = ContentUris.parseId(eventUri);

            //事件提醒的设定
            ContentValues reminders = new ContentValues();
            reminders.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // The reminder fires ten minutes before DTSTART, shown as an alert.
            reminders.put(CalendarContract.Reminders.MINUTES, 10);// 提前10分钟有提醒
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri reminderUri = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), reminders);

            // When only the reminder insert fails, the event row already written stays in the
            // calendar, but false is returned.
            if (reminderUri == null) {
                return false;
            }
            return true;
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return false;
    }

    /**
     * Scans every event in every calendar. An event is deleted if its title equals a non-empty
     * title, or if its span equals the given span exactly. For example, an event from 19:30 to 20:00
     * matches a program from 19:30 to 20:00 and is removed.
     */
    @SuppressLint("MissingPermission")
    public boolean deleteCalendarEvent(Context context, String title, long newOrderTime, long newEndTime) {
        // Returns false when the cursor is null or a delete reports -1. It returns true after a
        // full pass, including when nothing matched or the cursor is empty.
        try (Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null, null, null, null)) {
            if (eventCursor == null) {  //查询返回空值
                return false;
            }
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    String curTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));

                    boolean isObsoleteData = false;
                    // A title match settles the case first, so the span comparison only runs when
                    // the title is empty or differs. Both times must match to the millisecond.
                    if (!TextUtils.isEmpty(title) && title.equals(curTitle)) {
                        isObsoleteData = true;
                    } else {
                        long dtstart = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.DTSTART));
                        long dtend = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.DTEND));
                        if (dtstart == newOrderTime && dtend == newEndTime) {
                            isObsoleteData = true;
                        }
                    }
                    if (isObsoleteData) {
                        // The row id is read as an int and appended to the events URI to address
                        // this single event.
                        int idCol = eventCursor.getInt(eventCursor.getColumnIndex("_id"));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), idCol);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        LogUtil.d("OrderRefreshBug", "JudgeCalendarEvent, deleteCalendarEvent，" + " rows: " + rows);
                        // delete reports the number of rows removed, so a result of 0 does not
                        // stop the scan.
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
     * Converts one protobuf channel into display rows. The channel name comes from the local
     * database by id. A null program, an empty channel id or an empty program list gives an empty
     * list.
     */
    private List<ContentEntity> dealProgram(ProgramResponseOuterClass.ProgramChannelDto program) {
        List<ContentEntity> pList = new ArrayList<>();
        String cId = program == null ? "" : program.getChannelId();
        String cName = "";
        if (!TextUtils.isEmpty(cId)) {
            ChannelEntity channel = DbManager.getInstance().queryChannelEntityById(cId);
            cName = channel == null ? "" : channel.getName();
        }
        List<ProgramResponseOuterClass.ProgramDto> pList1 = program == null ? null : program.getProgramsList();
        // Entries are built only when there are programs and a channel id, because every row needs
        // the id.
        if ((pList1 == null ? 0 : pList1.size()) > 0 && !TextUtils.isEmpty(cId)) {
            for (ProgramResponseOuterClass.ProgramDto programDto : pList1) {
                String name1 = programDto.getName();
                long start1 = programDto.getStartTime();
                long end1 = programDto.getEndTime();
                ContentEntity entity = new ContentEntity();
                entity.setChannelId(cId);
                entity.setChannelName(cName);
                entity.setTitle(name1);
                // The server sends times in seconds and rows hold milliseconds: 72000 becomes
                // 72,000,000.
                entity.setStartTime(start1 * 1000);
                entity.setEndTime(end1 * 1000);
                entity.setProgramId(programDto.getProgramId());
                entity.setSource(programDto.getSource());
                entity.setOpenId(programDto.getOpenId());
                entity.setProgramName(programDto.getProgramName());
                // The order flag is read from OrderManager for each entry, so it reflects
                // local bookings at the time of parsing.
                entity.setOrder(OrderManager.isHitOrder(entity));
                pList.add(entity);
            }
        }
        return pList;
    }

    /**
     * onOrderSuccess receives the new order state. onOrderFailure's flag is the state before the
     * request, so true means a cancel failed. onOrderComplete is called only when sendOrderRequest
     * gives up on invalid input. onOrderPermissionRequest follows the system permission request.
     */
    public interface OrderCallback {
        void onOrderSuccess(boolean result);

        void onOrderFailure(boolean isCancel, Throwable throwable);

        void onOrderComplete();

        void onOrderPermissionRequest();
    }

    /**
     * Failure is reported for empty arguments, for an empty result list and for stream errors.
     */
    public interface GetProgramOrderDataCallback {
        void onGetProgramOrderDataSuccess(List<ContentEntity> epgList);

        void onGetProgramOrderDataFailure(Throwable throwable);
    }

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static ProgramAndOrderManager getInstance() {
        if (instance == null) {
            synchronized (ProgramAndOrderManager.class) {
                if (instance == null) {
                    instance = new ProgramAndOrderManager();
                }
            }
        }
        return instance;
    }

    private ProgramAndOrderManager() {

    }

    /**
     * Created lazily, so a manager dropped by clearRes is replaced on the next subscription.
     */
    private CompositeDisposable getDisposableMgr() {
        if (disposableMgr == null) {
            disposableMgr = new CompositeDisposable();
        }
        return disposableMgr;
    }

    /**
     * Blocks on the HTTP call inside subscribe, so the schedulers applied by the caller decide
     * which thread does the network work. It always emits exactly one BaseRes and then completes.
     */
    private Observable<BaseRes> getOrderObservable(final ContentEntity epg, final boolean isCancel) {
        return Observable.create(new ObservableOnSubscribe<BaseRes>() {

            @Override
            public void subscribe(ObservableEmitter<BaseRes> emitter) {
                // The cache entry for this program's channel and start time is removed before the
                // request.
                ProgramBillCacheManager.getInstance().removeCache(epg.getChannelId(), epg.getStartTime());
                String urlStr = ApiUrls.getUrl("/api/livePreview/bookProgram");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("channelCode", epg.getChannelId());
                    jsonObject.put("showTitle", epg.getTitle());
                    // The API takes the start time in seconds: 72,000,000 ms is sent as 72000.
                    jsonObject.put("startTime", epg.getStartTime() / 1000);
                } catch (Throwable t) {
                    LogUtil.i(t);
                }
                String jsonStr = jsonObject.toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                        , jsonStr);
                BaseRes res = null;
                try {
                    HttpUrl url = HttpUrl.parse(urlStr);
                    // bookType 2 asks for a cancel and 1 for a booking, following the isCancel
                    // argument.
                    url = url.newBuilder().addQueryParameter("bookType", isCancel ? "2" : "1").build();
                    Request request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    Response resp = HttpClientHelper.executeSync(request);
                    String result = resp.body().string();
                    res = GsonUtil.getInstance().fromJson(result, BaseRes.class);
                } catch (Exception e) {
                    LogUtil.i(e);
                    // Exceptions become a response with errCode -1, so observers get that value
                    // through onNext rather than onError from this path.
                    res = new BaseRes();
                    res.errCode = -1;
                } finally {
                    // This also covers Gson returning null for an empty body, so the emitted value
                    // is never null.
                    if (res == null) {
                        res = new BaseRes();
                        res.errCode = -1;
                    }
                    // Listeners are told the result before OrderManager is updated. Code
                    // that reacts in onNext may still see the old order list.
                    emitter.onNext(res);
                    emitter.onComplete();
                    // OrderManager is changed only when the server returns errCode 0; any other
                    // code leaves local bookings as they were.
                    if (res.errCode == 0) {
                        if (isCancel) {
                            OrderManager.cancelOrder(epg);
                        } else {
                            OrderManager.addOrder(epg);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fragment-based entry point. The current order flag decides the action: booked means cancel,
     * and not booked means book. The calendar is written first and the API is called after it.
     */
    public void sendOrderRequest(Fragment fragment, ContentEntity epg, boolean calendarFlag, OrderCallback orderCallback) {
        if (epg == null || !epg.isRequestParamValid() || fragment == null || fragment.isDetached()) {
            if (orderCallback != null) {
                orderCallback.onOrderComplete();
            }
            return;
        }
        final ContentEntity content = epg;
        boolean curOrderState = epg.isOrder();
        final boolean old = curOrderState;
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            if (orderCallback != null) {
                orderCallback.onOrderComplete();
            }
            return;
        }
        // With calendarFlag true, the permission check and calendar step are both skipped and the
        // request goes straight to the API.
        if (!calendarFlag) {
            List<String> permissions = new ArrayList<>();
            // A permission is listed only when it is missing and no rationale should be shown.
            // When a rationale is due it is not listed, and the flow goes on to the calendar step
            // without it.
            if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALENDAR)) {
                permissions.add(Manifest.permission.READ_CALENDAR);
            }
            if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR)) {
                permissions.add(Manifest.permission.WRITE_CALENDAR);
            }
            if (permissions.size() > 0) {
                // onSure starts the system permission request through the fragment and tells the
                // callback, but sends no order; the caller has to call again later. onCancel does
                // nothing, so no callback fires on that path.
                PermissionHelper.showCalendarPermissionDialog(activity,fragment.getClass().getSimpleName() + "_CalenderDialog" , new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onSure() {
                        String[] permissionsArr = new String[permissions.size()];
                        permissions.toArray(permissionsArr);
                        fragment.requestPermissions(permissionsArr, 2025);
                        if (orderCallback != null) {
                            orderCallback.onOrderPermissionRequest();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Leaving here means neither the calendar nor the API is touched in this call.
                return;
            }
        }

        // The calendar result is only logged; the API request below runs whether the calendar
        // write succeeded or not.
        if (!calendarFlag) {
            boolean calendarOrderResult;
            // An unbooked program gets a new event, while a booked one has every event with the
            // same title or exact span removed.
            if (!curOrderState) {
                calendarOrderResult = addCalendarEvent(activity, epg.getTitle(),
                        epg.getChannelName(), epg.getStartTime(), epg.getEndTime());
            } else {
                calendarOrderResult = deleteCalendarEvent(activity, epg.getTitle(), epg.getStartTime(), epg.getEndTime());
            }
            LogUtil.d(TAG, "sendOrderRequest, curOrderState: " + curOrderState + "calendarOrderResult: " + calendarOrderResult + ", start api request");
        }

        // On errCode 0 the entity's flag is flipped from the captured old value, for example false
        // to true after a booking. Any other code reports a failure with the server message and
        // leaves the flag as it was.
        DisposableObserver<BaseRes> disposable = new DisposableObserver<BaseRes>() {
            @Override
            public void onNext(@NonNull BaseRes baseRes) {
                if (baseRes.errCode == 0) {
                    content.setOrder(!old);
                    if (orderCallback != null) {
                        orderCallback.onOrderSuccess(content.isOrder());
                    }
                } else if (orderCallback != null) {
                    orderCallback.onOrderFailure(old, new Exception(baseRes.msg));
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (orderCallback != null) {
                    // onError gets a fixed message chosen by the old state, cancel-failed or
                    // book-failed, instead of the throwable.
                    orderCallback.onOrderFailure(old, new Exception(old ? "取消失败" : "预约失败"));
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // The disposable is kept in the shared container so clearRes can dispose of it while the
        // request is still running.
        getOrderObservable(epg, curOrderState).compose(RxSchedulers.applyFragmentSchedulers()).subscribe(disposable);
        getDisposableMgr().add(disposable);
    }

    /**
     * Activity-based entry point that follows the fragment version. It checks only isFinishing,
     * requests permissions through ActivityCompat, uses applySchedulers, and posts a sync event on
     * success.
     */
    public void sendOrderRequest(FragmentActivity activity, ContentEntity epg, boolean calendarFlag, OrderCallback orderCallback) {
        if (epg == null || !epg.isRequestParamValid() || activity == null || activity.isFinishing()) {
            if (orderCallback != null) {
                orderCallback.onOrderComplete();
            }
            return;
        }
        final ContentEntity content = epg;
        boolean curOrderState = epg.isOrder();
        final boolean old = curOrderState;

        if (!calendarFlag) {
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALENDAR)) {
                permissions.add(Manifest.permission.READ_CALENDAR);
            }
            if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR)) {
                permissions.add(Manifest.permission.WRITE_CALENDAR);
            }
            if (permissions.size() > 0) {
                PermissionHelper.showCalendarPermissionDialog(activity,activity.getClass().getSimpleName() + "_CalenderDialog" , new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onSure() {
                        String[] permissionsArr = new String[permissions.size()];
                        permissions.toArray(permissionsArr);
                        // The permission result goes to the activity, not a fragment, so the
                        // caller's activity has to handle it.
                        ActivityCompat.requestPermissions(activity, permissionsArr, 2025);
                        if (orderCallback != null) {
                            orderCallback.onOrderPermissionRequest();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return;
            }
        }

        if (!calendarFlag) {
            boolean calendarOrderResult;
            if (!curOrderState) {
                calendarOrderResult = addCalendarEvent(activity, epg.getTitle(),
                        epg.getChannelName(), epg.getStartTime(), epg.getEndTime());
            } else {
                calendarOrderResult = deleteCalendarEvent(activity, epg.getTitle(), epg.getStartTime(), epg.getEndTime());
            }
            LogUtil.d(TAG, "sendOrderRequest, curOrderState: " + curOrderState + "calendarOrderResult: " + calendarOrderResult + ", start api request");
        }
        DisposableObserver<BaseRes> disposable = new DisposableObserver<BaseRes>() {
            @Override
            public void onNext(@NonNull BaseRes baseRes) {
                if (baseRes.errCode == 0) {
                    content.setOrder(!old);
                    if (orderCallback != null) {
                        orderCallback.onOrderSuccess(content.isOrder());
                        // The sticky sync event is posted only inside the callback branch, so a
                        // null callback means no event even when the server call succeeds.
                        EventBus.getDefault().postSticky(new CommonProgramOrderStateSyncEvent());
                    }
                } else if (orderCallback != null) {
                    orderCallback.onOrderFailure(old, new Exception(baseRes.msg));
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (orderCallback != null) {
                    orderCallback.onOrderFailure(old, new Exception(old ? "取消失败" : "预约失败"));
                }
            }

            @Override
            public void onComplete() {

            }
        };
        getOrderObservable(epg, curOrderState).compose(RxSchedulers.applySchedulers()).subscribe(disposable);
        getDisposableMgr().add(disposable);
    }

    /**
     * Defaults to today's date and the current server time as a millisecond string.
     */
    public List<ContentEntity> getPlaybillListSync(String channelIds) {
        return getPlaybillListSync(channelIds, DateUtil.formatDateDaysAgo(0), "" + DateUtil.getCurrentServerTime());
    }

    /**
     * Takes comma-separated channel ids and blocks on the network when needed. It never returns
     * null; any throwable, including a null channelIds, is logged and whatever was collected so
     * far is returned.
     */
    public List<ContentEntity> getPlaybillListSync(String channelIds, String dateStr, String msStr) {
        List<ContentEntity> programs = new ArrayList<>();
        try {
            String[] arr = channelIds.split(",");
            int cacheNum = 0;
            List<String> cachedIds = new ArrayList<>();
            for (int i = 0; arr != null && i < arr.length; i++) {
                // Cache keys are id, underscore, date. For ids "a,b" with only "a" cached,
                // cacheNum ends at 1 of 2 and the request below asks for "a,b".
                String key = arr[i] + "_" + dateStr;
                // A key cached with a null value still counts as a hit and adds no rows, so a
                // channel known to have no schedule is not requested again for that date.
                if (ProgramBillCacheManager.getInstance().hasCacahe(key)) {
                    cacheNum++;
                    cachedIds.add(arr[i]);
                    ProgramResponseOuterClass.ProgramChannelDto program = ProgramBillCacheManager.getInstance().getCache(key);
                    if (null != program) {
                        List<ContentEntity> pList = dealProgram(program);
                        programs.addAll(pList);
                    }
                    LogUtil.d(TAG, "get cache key=" + key + ", num=" + cacheNum);
                } else {
                    LogUtil.d(TAG, "xxxxxx> key=" + key);
                }
            }
            boolean isNeedReq = true;
            // The network is skipped only when every id hits the cache. On any miss, the request
            // asks for all ids and adds every returned channel not already taken from the cache.
            if (arr != null && cacheNum == arr.length && cacheNum != 0) {
                isNeedReq = false;
                LogUtil.d(TAG, "get all data------>" + channelIds);
            }
            if (isNeedReq) {
                HttpUrl url = HttpUrl.parse(ApiUrls.getUrl("/api/programs"));
                // cid carries the full id list, date the day and tm the millisecond timestamp
                // string.
                url = url.newBuilder().addQueryParameter("cid", channelIds).addQueryParameter("date", dateStr).addQueryParameter("tm", msStr).build();
                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .build();
                Response resp = HttpClientHelper.executeSync(request);
                byte[] bytes = resp.body().bytes();
                // The body is a protobuf ProgramResponse, so the raw bytes are parsed directly
                // with no JSON step.
                ProgramResponseOuterClass.ProgramResponse response = ProgramResponseOuterClass.ProgramResponse.parseFrom(bytes);
                int errCode = response.getErrCode();
                Map<String, ProgramResponseOuterClass.ProgramChannelDto> map = response.getDataMap();
                // A non-zero errCode leaves the result and the cache untouched.
                if (errCode == 0) {
                    if (response.getDataMap() != null && response.getDataMap().size() > 0) {
                        Iterator<String> iterator = response.getDataMap().keySet().iterator();
                        while (iterator.hasNext()) {
                            String channelId = iterator.next();
                            ProgramResponseOuterClass.ProgramChannelDto program = map.get(channelId);
                            List<ContentEntity> pList = dealProgram(program);
                            // Channels already taken from the cache are not added twice, but their
                            // cache entries are still overwritten with the fresh response below.
                            if (!cachedIds.contains(channelId)) {
                                programs.addAll(pList);
                            }
                            String key = channelId + "_" + dateStr;
                            ProgramBillCacheManager.getInstance().addCache(key, program);
                            LogUtil.d(TAG, "cache Key=" + key);
                        }
                    } else {
                        // An empty data map caches null for every requested id, so later calls for
                        // the same date hit the cache and skip the network.
                        if (arr != null) {
                            for (String channelId : arr) {
                                String key = channelId + "_" + dateStr;
                                ProgramBillCacheManager.getInstance().addCache(key, null);
                                LogUtil.d(TAG, "cache null Key=" + key);
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            LogUtil.i(t);
        }
        return programs;
    }

    /**
     * Same as the four-argument form with today's date and the current server time.
     */
    public void getPlaybillList(String channelIds, GetProgramOrderDataCallback dataCallback) {
        getPlaybillList(channelIds, DateUtil.formatDateDaysAgo(0), "" + DateUtil.getCurrentServerTime(), dataCallback);
    }

    public void getPlaybillList(String channelIds, String dateStr, String msStr, GetProgramOrderDataCallback dataCallback) {
        // Empty arguments are reported as a failure at once and nothing is subscribed.
        if (TextUtils.isEmpty(channelIds) || TextUtils.isEmpty(dateStr) || TextUtils.isEmpty(msStr)) {
            if (dataCallback != null) {
                dataCallback.onGetProgramOrderDataFailure(new IllegalStateException("channelId | dataStr | msStr is null."));
            }
            return;
        }

        DisposableObserver<List<ContentEntity>> disposableObserver = new DisposableObserver<List<ContentEntity>>() {
            @Override
            public void onNext(@NonNull List<ContentEntity> mEpgList) {
                // The sync loader swallows errors, so a network failure usually arrives here as an
                // empty list and is reported as a failure, not through onError.
                if (mEpgList.isEmpty()) {
                    if (dataCallback != null) {
                        dataCallback.onGetProgramOrderDataFailure(new IllegalStateException("epg list is empty."));
                    }
                } else {
                    if (dataCallback != null) {
                        dataCallback.onGetProgramOrderDataSuccess(mEpgList);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (dataCallback != null) {
                    dataCallback.onGetProgramOrderDataFailure(throwable);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        getPlaybillList(channelIds, dateStr, msStr).compose(RxSchedulers.applySchedulers()).subscribe(disposableObserver);
        getDisposableMgr().add(disposableObserver);
    }

    /**
     * Always emits one list, never null, then completes; threading is left to the caller's
     * compose.
     */
    public Observable<List<ContentEntity>> getPlaybillList(String channelIds, String dateStr, String msStr) {
        return Observable.create(new ObservableOnSubscribe<List<ContentEntity>>() {

            @Override
            public void subscribe(ObservableEmitter<List<ContentEntity>> emitter) {
                LogUtil.d("VideoDetailActivity_tag", "> getPlaybillOb");
                List<ContentEntity> epgList = null;
                try {
                    epgList = getPlaybillListSync(channelIds, dateStr, msStr);
                    if (epgList == null) {
                        epgList = new ArrayList<>();
                    }
                } catch (Throwable t) {
                    LogUtil.i(t);
                } finally {
                    if (epgList == null) {
                        epgList = new ArrayList<>();
                    }
                    emitter.onNext(epgList);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Loads the schedule for the calendar day of ms and returns the first row whose start and end
     * enclose ms and that has already started by server time. Returns null when nothing matches.
     */
    public ContentEntity getEpgByTime(String channelId, long ms) {
        Date date = new Date(ms);
        // The date string comes from the compact format applied to ms, so it can name a day other
        // than today.
        DateFormat targetFormat = DateUtil.getCompactDateFormat();
        List<ContentEntity> epgList = getPlaybillListSync(channelId, targetFormat.format(date), DateUtil.getCurrentServerTime() + "");
        long time = DateUtil.getCurrentServerTime();
        if (epgList != null && !epgList.isEmpty()) {
            for (ContentEntity epg : epgList) {
                long st = epg.getStartTime();
                long et = epg.getEndTime();
                // Both bounds are inclusive. With rows 1000–2000 and 2000–3000, ms 2000 matches
                // whichever row is listed first. A row starting after the current server time is
                // skipped even if it encloses ms.
                if (st <= ms && ms <= et && st < time) {
                    return epg;
                }
            }
        }
        return null;
    }

    /**
     * Clearing disposes every subscription held, so pending callbacks stop. Setting the field to
     * null makes the next subscription create a new container.
     */
    public void clearRes() {
        if (disposableMgr != null) {
            disposableMgr.clear();
            disposableMgr = null;
        }
    }
}
