/*
 * One channel's programme schedule: an id, the time it was fetched and a list of ContentEntity
 * items. getCurrentContent checks that list against the device clock to find the title on air now.
 * equals compares both id and fetchTime, while hashCode uses id alone, so two fetches of the same
 * id at different times are unequal but share a hash.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;

import java.io.Serializable;
import java.util.List;

public class ProgramEntity implements Serializable {

    private String id;
    private long fetchTime;
    private List<ContentEntity> content;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ProgramEntity)) {
            return false;
        }
        return TextUtils.equals(id, ((ProgramEntity) obj).id) && fetchTime == ((ProgramEntity) obj).fetchTime;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    /**
     * Works in two passes. In the first, the first item whose start-to-end range includes now
     * wins. If none does, the second pass walks adjacent pairs without breaking, so later pairs
     * overwrite earlier ones. Example with starts at 10:00, 11:00 and 12:00 and now at 11:30 in a
     * gap: pair (0,1) picks item 1, and pair (1,2) picks item 1 again. If now is before the first
     * start, the result stays empty.
     */
    public String getCurrentContent() {
        // Device clock in milliseconds, compared directly with each item's start and end times.
        long currentTime = System.currentTimeMillis();
        int size = content == null ? 0 : content.size();
        String currentProgram = "";
        for (int i = 0; i < size; i++) {
            ContentEntity contentEntity = content.get(i);

            long startTime = contentEntity.getStartTime();
            long endTime = contentEntity.getEndTime();

            if (currentTime >= startTime && currentTime <= endTime) {
                currentProgram = contentEntity.getTitle();
                break;
            }
        }
        if (TextUtils.isEmpty(currentProgram)) {
            if(size > 0) {
                for (int i = 0; i < size - 1; i++) {
                    ContentEntity contentEntity = content.get(i);
                    ContentEntity nextEntity = content.get(i + 1);

                    long startTime = contentEntity.getStartTime();
                    long nextStartTime = nextEntity.getStartTime();
                    if (currentTime >= startTime && currentTime < nextStartTime) {
                        currentProgram = contentEntity.getTitle();
                    } else if (currentTime >= nextStartTime) {
                        currentProgram = nextEntity.getTitle();
                    }
                }
            }
        }
        // Only a non-empty title goes through trimHtmlSpace; an empty result is returned
        // unchanged.
        if (!TextUtils.isEmpty(currentProgram)) {
            currentProgram = DeviceInfoUtil.trimHtmlSpace(currentProgram);
        }
        LogUtil.d("PlayBillBug", "getCurrentContent: " + currentProgram);
        return currentProgram;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    public void setId(String id) {
        this.id = id;
    }
}
