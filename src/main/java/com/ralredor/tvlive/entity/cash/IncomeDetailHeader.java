/*
 * Holds a seconds timestamp and builds a year.month.day label from it in the device's default time
 * zone.
 */
package com.ralredor.tvlive.entity.cash;

import java.io.Serializable;
import java.util.Calendar;

public class IncomeDetailHeader implements Serializable {
    private long date;
    private String formattedDate;

    public long getDate() {
        return date;
    }

    public String getFormattedDate() {
        // Calendar months start at 0, hence the +1; there is no zero padding, so a fifth day of
        // the third month prints as .3.5, and formattedDate is rebuilt on each call.
        Calendar calendar = Calendar.getInstance();
        long millis = date * 1000L;
        calendar.setTimeInMillis(millis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        formattedDate = year + "." + month + "." + day;

        return formattedDate;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
