/*
 * Holds a page of reserved programs as OrderData entries plus a total, and converts them into
 * ContentEntity objects on demand. getContentList fills its cached list from dataList only while
 * that list is empty. Once it has been filled, later changes to dataList are not reflected.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预约节目数据
 */
public class OrderDatas implements Serializable {
    private List<OrderData> dataList;
    private List<ContentEntity> contentList;
    /**
     * Set independently of dataList; nothing here checks it against the list size.
     */
    private int total;

    /**
     * Example: two entries with non-null content give a list of two. Calling again returns the
     * same instance without adding anything, because the list is no longer empty. A null or empty
     * dataList returns an empty list.
     */
    public List<ContentEntity> getContentList() {
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        if (dataList != null && !dataList.isEmpty() && contentList.isEmpty()) {
            for (OrderData orderData : dataList) {
                ContentEntity contentEntity = orderData.getContent();
                if (contentEntity != null) {
                    contentList.add(contentEntity);
                }
            }
        }
        return contentList;
    }

    public List<OrderData> getDataList() {
        return dataList;
    }

    public int getTotal() {
        return total;
    }

    public void setDataList(List<OrderData> dataList) {
        this.dataList = dataList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * 预约节目实体数据
     */
    public static class OrderData implements Serializable {
        private String channelCode; //频道标识
        private String channelName; //频道名称
        private String showTitle; //节目名称
        private long startTime; //节目开播时间
        /**
         * Defaults to 1, so an entry without a status is treated as not over; any other value,
         * such as 0 or 2, marks the content as over.
         */
        private int status = 1; //预约状态, 非1表示已结束

        public String getChannelCode() {
            return channelCode;
        }

        public String getChannelName() {
            return channelName;
        }

        /**
         * Builds a new ContentEntity on each call. It copies the title, channel and start time and
         * sets over when status is not 1; no end time or reserved flag is set.
         */
        public ContentEntity getContent() {
            ContentEntity entity = new ContentEntity();
            entity.setTitle(getShowTitle());
            entity.setChannelName(getChannelName());
            entity.setChannelId(getChannelCode());
            entity.setStartTime(getStartTime());
            entity.setOver(status != 1);
            return entity;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setShowTitle(String showTitle) {
            this.showTitle = showTitle;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
