/*
 * Holds a list of preview entries, each describing a program on a channel with start and end
 * timestamps in seconds. Each entry converts those times to milliseconds and compares them with
 * DateUtil's server time to choose a button label and background: ended, live, reserved or
 * reservable. getEntity copies the entry's fields into a cached ContentEntity, and the reserved
 * check reads through it. getDesc shows just a time when the start falls on the current server
 * day, and a styled date otherwise.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 播放预览集合
 */
public class LivePreviewResponse extends BaseRes implements Serializable {
    private List<LivePreviewInfo> data;

    public List<LivePreviewInfo> getData() {
        return data;
    }

    public void setData(List<LivePreviewInfo> data) {
        this.data = data;
    }

    /**
     * 播放预览实体数据
     */
    public static class LivePreviewInfo implements Serializable {
        @SerializedName(value = "adImg")
        private String adImg; //广告图片
        @SerializedName(value = "channelCode")
        private String channelCode; //频道编码
        @SerializedName(value = "channelName")
        private String channelName; //频道名称
        @SerializedName(value = "source")
        private String source; //来源
        @SerializedName(value = "showDetail")
        private String showDetail;
        @SerializedName(value = "copyWriter")
        private String copyWriter; //文案内容
        /**
         * Held in seconds as an int. getEndTimeMills multiplies it by 1000L, so the product is
         * computed as a long and does not overflow int.
         */
        @SerializedName(value = "endTime")
        private int endTime; //节目结束时间戳:秒
        /**
         * Only the value 2 counts as reserved in getEntity; any other value, including a missing
         * key (0), means not reserved.
         */
        @SerializedName(value = "isBook")
        private int isBook; //是否预约：2：已预约
        @SerializedName(value = "picUrl")
        private String picUrl; //图片地址
        @SerializedName(value = "programId")
        private String programId; //节目标识
        @SerializedName(value = "showDescrip")
        private String showDesc; //节目内容详情
        @SerializedName(value = "showTitle")
        private String showTitle; //节目名称
        @SerializedName(value = "startTime")
        private int startTime; //节目开始时间戳:秒
        /**
         * Transient cache that getEntity builds lazily. Java serialization does not carry it, so a
         * deserialized entry builds a fresh one on first use.
         */
        private transient ContentEntity entity;

        public String getAdImg() {
            return adImg;
        }

        //根据当前时间获取按钮背景
        public int getBtnResource() {
            long curServerTime = DateUtil.getCurrentServerTime();
            long endTime = getEndTimeMills(); //节目结束时间
            long startTime = getStartTimeMills(); //节目开始时间
            if (curServerTime >= endTime) { //已结束
                return R.drawable.shape_circle_normal_btn;
            } else if (curServerTime >= startTime) { //直播中
                return R.drawable.shape_circle_live_btn;
            } else {
                // Reached only before the start time; a reserved upcoming program gets the same
                // background as an ended one.
                boolean orderState = getEntity().isOrder(); //当前节目是否已预约
                if (orderState) {//已预约
                    return R.drawable.shape_circle_normal_btn;
                } else { //未预约
                    return R.drawable.shape_circle_item_btn;
                }
            }
        }

        /**
         * Uses the same order of tests as getBtnResource and returns the matching text. Each call
         * reads the server time afresh, so two calls made across a boundary can disagree.
         */
        public String getBtnStr() {
            long curServerTime = DateUtil.getCurrentServerTime();
            long endTime = getEndTimeMills(); //节目结束时间
            long startTime = getStartTimeMills(); //节目开始时间
            if (curServerTime >= endTime) { //已结束
                return "已结束";
            } else if (curServerTime >= startTime) { //直播中
                return "直播中";
            } else {
                boolean orderState = getEntity().isOrder(); //当前节目是否已预约
                if (orderState) {//已预约
                    return "已预约";
                } else { //未预约
                    return "预约";
                }
            }
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getCopyWriter() {
            return copyWriter;
        }

        //获取节目开始时间
        public String getDesc() {
            long currentStartTime = getStartTimeMills();
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTimeInMillis(currentStartTime);
            int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            int currentYear = calendar.get(Calendar.YEAR);
            // The same calendar is reused here; the start-time fields were already read into
            // locals before it is overwritten.
            calendar.setTimeInMillis(DateUtil.getCurrentServerTime());//获取当前时间
            int curCurrentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            int curYear = calendar.get(Calendar.YEAR);
            if (currentYear == curYear && currentDayOfYear == curCurrentDayOfYear) { //同一年同一天
                return DateUtil.formatTime(currentStartTime);
            } else {
                return DateUtil.formatDateWithStyle(currentStartTime, 3);
            }
        }

        public int getEndTime() {
            return endTime;
        }

        //节目结束时间
        public long getEndTimeMills() {
            // Converts stored seconds to milliseconds by widening to long. For example, 3,000,000
            // s becomes 3,000,000,000 ms, which is beyond int range.
            try {
                return endTime * 1000L;
            } catch (Throwable throwable) {
                LogUtil.i(throwable);
                return endTime;
            }
        }

        /**
         * Creates the ContentEntity once, then overwrites its channel, title, times and reserved
         * flag on every call, so it reflects any setter changes since the last call. All callers
         * share one instance per entry.
         */
        public ContentEntity getEntity() {
            if (entity == null) {
                entity = new ContentEntity();
            }
            entity.setChannelId(getChannelCode());
            entity.setTitle(getShowTitle());
            entity.setChannelName(getChannelName());
            entity.setStartTime(getStartTimeMills());
            entity.setEndTime(getEndTimeMills());
            entity.setOrder(getIsBook() == 2);
            return entity;
        }

        public int getIsBook() {
            return isBook;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getProgramId() {
            return programId;
        }

        public String getShowDesc() {
            return showDesc;
        }

        public String getShowDetail() {
            return showDetail;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public String getSource() {
            return source;
        }

        public int getStartTime() {
            return startTime;
        }

        //节目开始时间
        public long getStartTimeMills() {
            // Performs the same seconds-to-milliseconds widening as getEndTimeMills; getDesc, the
            // button methods and getEntity all depend on it.
            try {
                return startTime * 1000L;
            } catch (Throwable throwable) {
                LogUtil.i(throwable);
                return startTime;
            }
        }

        public void setAdImg(String adImg) {
            this.adImg = adImg;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setCopyWriter(String copyWriter) {
            this.copyWriter = copyWriter;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public void setIsBook(int isBook) {
            this.isBook = isBook;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public void setShowDesc(String showDesc) {
            this.showDesc = showDesc;
        }

        public void setShowDetail(String showDetail) {
            this.showDetail = showDetail;
        }

        public void setShowTitle(String showTitle) {
            this.showTitle = showTitle;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }
    }
}
