/*
 * Plain bean for a recommend-lives response: an Integer errCode and a list of DataBean groups,
 * each with a title, an Integer type and a list of ChannelsBean entries. ChannelsBean holds a
 * channel's name, id, sort, cover, desc and type, plus a ChannelEntity attached through setEntity.
 * No method here does more than read or write a field. Every field is a boxed type or reference,
 * so anything never set stays null rather than 0.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.db.ChannelEntity;

import java.util.List;

public class RecommendLives {


    /**
     * data : [{"channels":[{"channelName":"CCTV1","channelId":"CCTV1","cover":"","desc":"","sort":1},{"channelName":"CCTV2","channelId":"CCTV2","cover":"","desc":"","sort":2},{"channelName":"CCTV3","channelId":"CCTV3","cover":"","desc":"","sort":3},{"channelName":"CCTV4","channelId":"CCTV4","cover":"","desc":"","sort":4},{"channelName":"CCTV5","channelId":"CCTV5","cover":"","desc":"","sort":5},{"channelName":"CCTV6","channelId":"CCTV6","cover":"","desc":"","sort":6},{"channelName":"CCTV7","channelId":"CCTV7","cover":"","desc":"","sort":7},{"channelName":"CCTV-8","channelId":"CCTV8","cover":"","desc":"","sort":8},{"channelName":"CCTV-9","channelId":"CCTV9","cover":"","desc":"","sort":9},{"channelName":"CCTV-10","channelId":"CCTV10","cover":"","desc":"","sort":10},{"channelName":"CCTV-11","channelId":"CCTV11","cover":"","desc":"","sort":11},{"channelName":"CCTV-12","channelId":"CCTV12","cover":"","desc":"","sort":12},{"channelName":"CCTV-13","channelId":"CCTV13","cover":"","desc":"","sort":13},{"channelName":"CCTV-14","channelId":"CCTV14","cover":"","desc":"","sort":14},{"channelName":"CCTV-15","channelId":"CCTV15","cover":"","desc":"","sort":15},{"channelName":"CCTV-16","channelId":"CCTV17","cover":"","desc":"","sort":16}],"title":"央视频道","type":1},{"channels":[{"channelName":"北京卫视","channelId":"BTV1","cover":"","desc":"","sort":1},{"channelName":"北京ih视","channelId":"202","cover":"","desc":"","sort":2},{"channelName":"北京新闻","channelId":"BTV14","cover":"","desc":"","sort":3},{"channelName":"浙江卫视","channelId":"ZJWSHD","cover":"","desc":"","sort":4},{"channelName":"湖南卫视","channelId":"4","cover":"","sort":5},{"channelName":"东方卫视","channelId":"181","cover":"","desc":"","sort":6},{"channelName":"山东卫视","channelId":"120","cover":"","sort":7},{"channelName":"天津卫视","channelId":"96","cover":"","sort":8},{"channelName":"黑龙江卫视","channelId":"122","cover":"","sort":9},{"channelName":"广东卫视","channelId":"175","cover":"","sort":10},{"channelName":"深圳卫视","channelId":"155","cover":"","sort":11},{"channelName":"广西卫视","channelId":"178","cover":"","sort":12},{"channelName":"辽宁卫视","channelId":"83","cover":"","sort":13},{"channelName":"吉林卫视","channelId":"172","cover":"","sort":14},{"channelName":"贵州卫视","channelId":"142","cover":"","sort":15},{"channelName":"重庆卫视","channelId":"148","cover":"","sort":16},{"channelName":"四川卫视","channelId":"127","cover":"","sort":17},{"channelName":"云南卫视","channelId":"173","cover":"","sort":18},{"channelName":"陕西卫视","channelId":"35","cover":"","sort":19},{"channelName":"河南卫视","channelId":"184","cover":"","sort":20},{"channelName":"江西卫视","channelId":"228","cover":"","sort":21},{"channelName":"甘肃卫视","channelId":"240","cover":"","sort":22}],"title":"卫视频道","type":1}]
     * errCode : 200
     */

    private Integer errCode;
    /**
     * Groups are kept in the order given. The sample above shows two groups, both with type 1,
     * each listing channels with ascending sort values.
     */
    private List<DataBean> data;

    public Integer getErrCode() {
        return errCode;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One titled group of channels. Its type field is separate from the type field of each channel
     * inside it.
     */
    public static class DataBean {
        /**
         * channels : [{"channelName":"CCTV1","channelId":"CCTV1","cover":"","desc":"","sort":1},{"channelName":"CCTV2","channelId":"CCTV2","cover":"","desc":"","sort":2},{"channelName":"CCTV3","channelId":"CCTV3","cover":"","desc":"","sort":3},{"channelName":"CCTV4","channelId":"CCTV4","cover":"","desc":"","sort":4},{"channelName":"CCTV5","channelId":"CCTV5","cover":"","desc":"","sort":5},{"channelName":"CCTV6","channelId":"CCTV6","cover":"","desc":"","sort":6},{"channelName":"CCTV7","channelId":"CCTV7","cover":"","desc":"","sort":7},{"channelName":"CCTV-8","channelId":"CCTV8","cover":"","desc":"","sort":8},{"channelName":"CCTV-9","channelId":"CCTV9","cover":"","desc":"","sort":9},{"channelName":"CCTV-10","channelId":"CCTV10","cover":"","desc":"","sort":10},{"channelName":"CCTV-11","channelId":"CCTV11","cover":"","desc":"","sort":11},{"channelName":"CCTV-12","channelId":"CCTV12","cover":"","desc":"","sort":12},{"channelName":"CCTV-13","channelId":"CCTV13","cover":"","desc":"","sort":13},{"channelName":"CCTV-14","channelId":"CCTV14","cover":"","desc":"","sort":14},{"channelName":"CCTV-15","channelId":"CCTV15","cover":"","desc":"","sort":15},{"channelName":"CCTV-16","channelId":"CCTV17","cover":"","desc":"","sort":16}]
         * title : 央视频道
         * type : 1
         */

        private String title;
        /**
         * Boxed, so an unset type stays null. Unboxing it into an int would throw a
         * NullPointerException.
         */
        private Integer type;
        /**
         * Null until set, so callers iterating the channels should check it first.
         */
        private List<ChannelsBean> channels;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public List<ChannelsBean> getChannels() {
            return channels;
        }

        public void setChannels(List<ChannelsBean> channels) {
            this.channels = channels;
        }
    }

    /**
     * One channel entry. The sample keys cover name, id, cover, desc and sort; type and entity are
     * not among them.
     */
    public static class ChannelsBean {
        /**
         * channelName : CCTV1
         * channelId : CCTV1
         * cover :
         * desc :
         * sort : 1
         */

        private String channelName;
        /**
         * A string that need not match channelName. The sample uses both letter codes and plain
         * digit strings as ids.
         */
        private String channelId;
        /**
         * Position of the channel within its group in the sample. Boxed, so unboxing an unset
         * value throws.
         */
        private Integer sort;

        /**
         * The sample gives cover and desc as empty strings, and several entries leave desc out
         * entirely.
         */
        private String cover;
        private String desc;
        /**
         * The channel's own type, independent of the enclosing DataBean's type; null until set.
         */
        private Integer type;

        /**
         * Not among the sample keys. Links this entry to a ChannelEntity through setEntity and
         * stays null until then.
         */
        private ChannelEntity entity;

        public ChannelEntity getEntity() {
            return entity;
        }

        public void setEntity(ChannelEntity entity) {
            this.entity = entity;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }


        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Returns null when sort was never set, so comparators must handle that before unboxing.
         */
        public Integer getSort() {
            return sort;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

    }
}
