/*
 * Generates numeric IDs that pack the current second, a per-second counter and a small machine
 * number into one long. Class initialization fixes a start point in the year 2000 and fetches the
 * machine number over HTTP, so the first use of the class blocks on that request. nextIdAt is
 * synchronized and keeps lastTimestamp and sequence as shared state. As a result, IDs from one
 * process keep growing even if the clock moves back.
 */
package com.ralredor.tvlive.utils.m4;

import android.os.Build;

import com.ralredor.tvlive.config.ApiUrls;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;

//雪花算法ID生成器：秒级时间戳 + 16位序列号 + 机器ID
public class SnowflakeIdGenerator {
    static {
        LoggerFactory.getLogger(SnowflakeIdGenerator.class);
        Pattern.compile("^.*\\D+([0-9]+)$");
    }

    /**
     * Epoch seconds of the fixed start point, subtracted in compose to keep the time part small;
     * it is declared before workerId, so it is set first.
     */
    private static long epochOffset = initEpoch();
    /**
     * Always between 0 and 7, fetched once at class load; any failure gives 0.
     */
    private static final long workerId = fetchWorkerId();
    /**
     * Counter within the current second; 0 marks a fresh second and is never packed into an ID.
     */
    private static long sequence = 0L;
    private static long lastTimestamp = 0L;

    /**
     * Time goes in bits 21 and up, sequence in bits 5 to 20, machine ID in the low bits. Example:
     * 10 s past the offset, sequence 1 and worker 3 give 10<<21 | 1<<5 | 3 = 20971520 + 32 + 3 =
     * 20971555.
     */
    private static long compose(long timestamp, long sequence, long machineId) {
        return (timestamp - epochOffset) << 21 | sequence << 5 | machineId;
    }

    /**
     * Assigns epochOffset as a side effect and also returns it for the field initializer. The
     * older-API branch takes midnight in the device's default time zone, since a Locale argument
     * sets no zone, while the newer branch uses UTC.
     */
    private static long initEpoch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            epochOffset = LocalDate.of(2000, 1, 1).atStartOfDay(ZoneId.of("Z")).toEpochSecond();
        } else {
            Calendar c = Calendar.getInstance(Locale.CHINA);
            c.set(Calendar.YEAR, 2000);
            c.set(Calendar.MONTH, Calendar.JANUARY);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            epochOffset = c.getTimeInMillis() / 1000;
        }
        return epochOffset;
    }

    // Asks the backend (the configured base) for the caller's IP info.
    private static long fetchWorkerId() {
        String id = null;
        try {
            URL url_ipinfo = new URL(ApiUrls.buildUrl("/xlive/web-room/v1/index/getIpInfo"));
            HttpURLConnection urlConnection_ipinfo = (HttpURLConnection) url_ipinfo.openConnection();
            // Only a 200 response is read; any other code leaves id null, which parseLong below
            // rejects.
            if (urlConnection_ipinfo.getResponseCode() == 200) {
                InputStream in_ipinfo = urlConnection_ipinfo.getInputStream();
                BufferedReader reader_in_ipinfo = null;
                reader_in_ipinfo = new BufferedReader(new InputStreamReader(in_ipinfo, "utf-8"));
                StringBuilder strbd_ipinfo = new StringBuilder();
                String line_ipinfo = null;
                while ((line_ipinfo = reader_in_ipinfo.readLine()) != null) {
                    strbd_ipinfo.append(line_ipinfo + "\n");
                }
                in_ipinfo.close();
                // Keeps the text from the first brace to the last, dropping anything around the
                // JSON object; with no braces, substring throws and the outer catch handles it.
                String rawData_ipinfo = strbd_ipinfo.substring(strbd_ipinfo.indexOf("{"), strbd_ipinfo.lastIndexOf("}") + 1);
                if (rawData_ipinfo != null) {
                    try {
                        JSONObject jobj_ipinfo = new JSONObject(rawData_ipinfo);
                        JSONObject jobj_data_ipinfo = jobj_ipinfo.getJSONObject("data");
                        id = jobj_data_ipinfo.getString("addr");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only a value that parses to 0 through 7 is kept. For example, addr "5" gives 5,
            // while "12", a non-numeric string or a null id falls through to 0.
            long value = Long.parseLong(id);
            if (value >= 0 && value < 8) {
                return value;
            }
        } catch (Throwable t) {
        }

        return 0;
    }

    public static long nextId() {
        return nextIdAt(System.currentTimeMillis() / 1000); //毫秒转为秒
    }

    private static synchronized long nextIdAt(long timestamp) {
        // If the clock moved back, the last second is reused instead, so IDs keep growing.
        if (timestamp < lastTimestamp) timestamp = lastTimestamp;

        if (lastTimestamp != timestamp) {
            lastTimestamp = timestamp;
            resetSequence();
        }

        // The mask keeps 16 bits. After 65535 IDs in one second the counter wraps to 0, and the
        // call recurses with the next second, which resets the counter and yields sequence 1
        // there.
        sequence++;
        sequence &= 0xffff;
        if (sequence == 0L) {
            return nextIdAt(timestamp + 1);
        }
        return compose(timestamp, sequence, workerId);
    }

    private static void resetSequence() {
        sequence = 0L;
    }


}
