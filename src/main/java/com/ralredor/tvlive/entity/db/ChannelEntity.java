/*
 * Describes one TV channel both as an ORMLite row in tb_channel_info and as a Gson and
 * Java-serializable object passed around the app. Persisted columns hold identity, display fields,
 * flags and raw JSON blobs, while fields without @DatabaseField cache parsed or per-session data.
 * Streams come from streamsJson for user channels or from DispatchStreamCenter for the others, tag
 * names are resolved against ChannelDataManager's tag list, and guide entries are parsed into
 * playbills and scanned by the current time. Equality and hashing use channelId, id, name,
 * parentItemId and the user-channel flag, not the generated row key.
 */
package com.ralredor.tvlive.entity.db;

import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.entity.ChannelTagResponse;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.ProgramEntity;
import com.ralredor.tvlive.entity.ResourcesEntity;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.manager.ChannelDataManager;
import com.ralredor.tvlive.manager.ChannelStreamCompatHelper;
import com.ralredor.tvlive.manager.DispatchStreamCenter;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "tb_channel_info")
public class ChannelEntity implements Cloneable, Serializable {

    /**
     * Values for userSelfSourceType; isUserChannel treats only 10 and 11 as user channels, and -1
     * is the field's default.
     */
    public static final int USER_DEFINED_TYPE_NONE = -1;

    public static final int USER_DEFINED_TYPE_CODE = 10;

    public static final int USER_DEFINED_TYPE_USER_ADD = 11;

    private static final long serialVersionUID = 1;

    @DatabaseField
    public int channelType;

    @DatabaseField
    public int chnType;

    @DatabaseField
    public int delayDay;

    @DatabaseField
    private String epgContent;

    @DatabaseField
    public int viewed;

    @DatabaseField
    public long lastModifiedTime;

    @DatabaseField
    public long lastCollectTime;

    @DatabaseField
    public int userSelfSourceType = -1;

    @DatabaseField
    public long watchDuration;

    @DatabaseField
    public int deviceCapacity;

    /**
     * Copies only the nine fields below; everything else keeps its declared default, so for
     * example streamsJson stays "" and userSelfSourceType stays -1.
     */
    public ChannelEntity(ChannelEntity channelEntity) {
        this.id = channelEntity.getId();
        this.channelId = channelEntity.getChannelId();
        this.name = channelEntity.getName();
        this.englishName = channelEntity.getEnglishName();
        this.cornerImg = channelEntity.getCornerImg();
        this.adImg = channelEntity.getAdImg();
        this.adImgWidth = channelEntity.getAdImgWidth();
        this.adImgHeight = channelEntity.getAdImgHeight();
        this.deviceCapacity = channelEntity.getDeviceCapacity();
    }

    public ChannelEntity() {
    }

    public static long getSerialVersionUID() {
        return 1L;
    }

    /**
     * Marks setCollect's parameter; the annotation declares no members, so any int is still
     * accepted.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface CollectState {
    }

    /**
     * super.clone already makes a shallow copy of every field, so the assignments below re-copy
     * the same references; lists such as streams and playbills stay shared with the source.
     * Returns null only if the clone call throws.
     */
    @Override
    public Object clone() {

        ChannelEntity o = null;
        try {
            o = (ChannelEntity) super.clone();
            o.id = getId();
            o.parentItemId = getParentItemId();
            o.name = getName();
            o.icon = getIcon();
            o.urlExtra = getUrlExtra();
            o.isPlay = isPlay();
            o.userSelfSourceType = getUserSelfSourceType();
            o.isHeader = isHeader();
        } catch (CloneNotSupportedException e) {
            LogUtil.i(e);
        }
        return o;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so channels with null channelId still compare by
     * the other fields. Two objects with the same ids but different user-source types are unequal.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ChannelEntity)) {
            return false;
        }

        ChannelEntity channel = (ChannelEntity) obj;
        return TextUtils.equals(channelId, channel.getChannelId())
                && TextUtils.equals(id, channel.getId())
                && TextUtils.equals(name, channel.getName())
                && TextUtils.equals(parentItemId, channel.getParentItemId())
                && isUserChannel() == channel.isUserChannel();
    }

    /**
     * The two hashes are combined with bitwise OR, so equal objects, which share channelId, id and
     * name, always hash alike; when either id is empty it falls back to name alone.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(id)) {
            return channelId.hashCode() | id.hashCode();
        }
        return name.hashCode();
    }

    /* 收藏标记, 0 非收藏 */
    @DatabaseField
    public int isCollect = 0;

    @DatabaseField
    public int isUpload = 0;

    /*频道状态*/
    @DatabaseField
    public int statusChannel = 0;

    /*父分类Id*/
    @DatabaseField
    public String parentItemId = "";

    /*频道播放地址json存储*/
    @DatabaseField
    public String streamsJson = "";

    /*频道资源地址json存储*/
    @DatabaseField
    public String resourcesJson = "";

    @DatabaseField
    public long favoriteId = 0L;

    @SerializedName(value = "name", alternate = {"channelName"})
    @DatabaseField
    public String name = "";/*频道名称*/

    @DatabaseField
    public String channelArea = "";

    @DatabaseField
    public String posterUrl = "";

    @DatabaseField
    public String icon = "";

    @DatabaseField
    public String streamsInvalidPicUrl = "";

    @DatabaseField
    public String cornerImg = "";/*频道角标*/

    @DatabaseField
    public String englishName = "";/*频道英文名称*/

    @DatabaseField
    public String adImg = "";/*频道广告*/

    @DatabaseField
    public String adImgWidth;/*频道广告宽度*/

    @DatabaseField
    public String adImgHeight;/*频道广告高度*/

    /**
     * Held only in memory; not a column and not kept by Java serialization.
     */
    private transient List<ChannelEntity> aboutChannels;

    @DatabaseField
    public int channelNum;

    /**
     * Assigned by the database on insert, so it is null on a freshly built or parsed object.
     */
    @DatabaseField(generatedId = true)
    public Long tb_id;

    @DatabaseField
    public String channelId;

    @DatabaseField
    public String id = "";

    @DatabaseField
    public String tagCode = "";/*标签*/

    /**
     * Not a column, so it is lost when the row is reloaded.
     */
    public String tempUuid = null;

    @DatabaseField
    public int num;

    @DatabaseField
    public int isTimeShift;

    @DatabaseField
    private String vodChannelGroupId = "";/*所属的回看分类*/

    @DatabaseField
    public int isVip = 0;

    @DatabaseField
    public int isShopChannel;

    private String content = "";

    @DatabaseField
    public String subName = "";

    @DatabaseField
    public String city = "";

    /**
     * Includes the raw JSON blobs and the nested lists' own toString output, so the result can be
     * long.
     */
    @Override
    public String toString() {
        return "{" +
                "tb_id=" + tb_id +
                ", name='" + name + '\'' +
                ", channelArea='" + channelArea + '\'' +
                ", posterUrl='" + posterUrl + '\'' +
                ", icon='" + icon + '\'' +
                ", streamsInvalidPicUrl='" + streamsInvalidPicUrl + '\'' +
                ", cornerImg='" + cornerImg + '\'' +
                ", englishName='" + englishName + '\'' +
                ", adImg='" + adImg + '\'' +
                ", adImgWidth='" + adImgWidth + '\'' +
                ", adImgHeight='" + adImgHeight + '\'' +
                ", channelNum=" + channelNum +
                ", channelType=" + channelType +
                ", chnType=" + chnType +
                ", channelId='" + channelId + '\'' +
                ", id='" + id + '\'' +
                ", tagCode='" + tagCode + '\'' +
                ", tempUuid='" + tempUuid + '\'' +
                ", num=" + num +
                ", isCollect=" + isCollect +
                ", isUpload=" + isUpload +
                ", statusChannel=" + statusChannel +
                ", parentItemId='" + parentItemId + '\'' +
                ", streamsJson='" + streamsJson + '\'' +
                ", resourcesJson='" + resourcesJson + '\'' +
                ", favoriteId=" + favoriteId +
                ", isTimeShift=" + isTimeShift +
                ", vodChannelGroupId='" + vodChannelGroupId + '\'' +
                ", isVip=" + isVip +
                ", delayDay=" + delayDay +
                ", viewed=" + viewed +
                ", lastModifiedTime=" + lastModifiedTime +
                ", lastCollectTime=" + lastCollectTime +
                ", userSelfSourceType=" + userSelfSourceType +
                ", watchDuration=" + watchDuration +
                ", deviceCapacity=" + deviceCapacity +
                ", cover='" + cover + '\'' +
                ", isShopChannel=" + isShopChannel +
                ", epgContent='" + epgContent + '\'' +
                ", subName='" + subName + '\'' +
                ", city='" + city + '\'' +
                ", isCheck=" + isCheck +
                ", streams=" + streams +
                ", resources=" + resources +
                ", playUrl='" + playUrl + '\'' +
                ", isFromLocal=" + isFromLocal +
                ", isFromHot=" + isFromHot +
                ", radioData=" + radioData +
                ", mLookBackEpg=" + mLookBackEpg +
                ", regionId='" + regionId + '\'' +
                ", isPlay=" + isPlay +
                ", urlExtra='" + urlExtra + '\'' +
                ", content='" + content + '\'' +
                ", nextContent='" + nextContent + '\'' +
                ", playTime='" + playTime + '\'' +
                ", isChecked=" + isChecked +
                ", isFavoriteOperation=" + isFavoriteOperation +
                ", isAbleInput=" + isAbleInput +
                '}';
    }

    /*播放的视频列表*/
    private List<StreamEntity> streams;
    /**
     * Not a column; filled by setResources or lazily by getResources.
     */
    public List<ResourcesEntity> resources;
    /**
     * 播放链接
     */
    public String playUrl = "";

    private boolean isFromLocal;
    private boolean isFromHot;

    public RadioChannel radioData = null;

    /**
     * 是否支持回放功能
     */
    private transient boolean isSupportPlayback = true;

    private ContentEntity mLookBackEpg;
    private String regionId;

    /**
     * Any non-zero isCollect counts as collected.
     */
    public boolean getIsUserCollect() {
        return isCollect != 0;
    }

    public void setCollect(@CollectState int isCollect) {
        this.isCollect = isCollect;
    }

    public void setFromLocal(boolean fromLocal) {
        isFromLocal = fromLocal;
    }

    public boolean isFromLocal() {
        return isFromLocal;
    }

    public void setFromHot(boolean fromHot) {
        isFromHot = fromHot;
    }

    public boolean isFromHot() {
        return isFromHot;
    }

    public void setUserCollect(boolean collect) {
        if (collect) {
            this.isCollect = 1;
        } else {
            this.isCollect = 0;
        }
    }

    private boolean isPlay;

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * True whenever playUrl holds any text.
     */
    public boolean isPreVideo() {
        return !TextUtils.isEmpty(playUrl);
    }

    public boolean isRadio() {
        return radioData != null;
    }

    private boolean isAutoBannerChannel;

    public boolean isAutoBannerChannel() {
        return isAutoBannerChannel;
    }

    public void setAutoBannerChannel(boolean autoBannerChannel) {
        isAutoBannerChannel = autoBannerChannel;
    }

    private List<String> tags;
    private String urlExtra;

    @DatabaseField
    public String cover;

    public boolean isCoverEmpty() {
        return (TextUtils.isEmpty(getCover())
                || TextUtils.equals(getCover().toLowerCase(), "empty")
                || !getCover().startsWith("http")
        );
    }

    public List<ChannelEntity> getAboutChannels() {
        return aboutChannels;
    }

    public void setAboutChannels(List<ChannelEntity> aboutChannels) {
        this.aboutChannels = aboutChannels;
    }

    /**
     * True only when channelId is exactly "2147483647".
     */
    public boolean isAdType() {
        if (TextUtils.isEmpty(getChannelId())) {
            return false;
        }
        return getChannelId().equals(String.valueOf(Integer.MAX_VALUE));
    }

    public boolean isUserChannel() {
        return userSelfSourceType == USER_DEFINED_TYPE_CODE || userSelfSourceType == USER_DEFINED_TYPE_USER_ADD;
    }

    public String getParentItemId() {
        return parentItemId;
    }

    public void setParentItemId(String parentItemId) {
        this.parentItemId = parentItemId;
    }

    /**
     * User channels parse streamsJson once and cache the result in streams; a parse failure is
     * logged and leaves streams null. ChannelStreamCompatHelper is called on every invocation,
     * cached or not. Other channels pass the current streams field, never parsed here, to the
     * dispatcher and return its result.
     */
    public List<StreamEntity> getChannelStreamDataSync() {
        if (isUserChannel()) {
            if (streams == null) {
                try {
                    streams = new Gson().fromJson(getStreamsJson(), new TypeToken<List<StreamEntity>>() {
                    }.getType());
                } catch (Exception e) {
                    LogUtil.logError("fail_to json streams:" + Log.getStackTraceString(e));
                }
            }
            ChannelStreamCompatHelper.addIntranetStreamZeroAndAddTag(channelId, streams);
            return streams;
        } else {
            return DispatchStreamCenter.getDispatch().dispatchDataStreams(streams, channelId);
        }
    }

    /**
     * Capacities 2, 3, 6 and 7 disable the channel; within 0 to 7 these are exactly the values
     * with bit 2 set, e.g. 5 (binary 101) is enabled. Outside that range only the listed values
     * count, so 10 is enabled.
     */
    public boolean isEnable() {
        int deviceCapacity = this.deviceCapacity;
        return deviceCapacity != 2 && deviceCapacity != 3 && deviceCapacity != 6 && deviceCapacity != 7;
    }

    /**
     * Builds the list once and reuses it; while it is still empty, each call retries. tagCode is
     * split on commas and each code is matched against the global tag list, so names follow the
     * global list's order: tagCode "a,c" with global tags [c "News", a "Sports"] yields ["News",
     * "Sports"]. A code repeated in tagCode adds its name twice.
     */
    public List<String> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        if (tags.isEmpty() && !TextUtils.isEmpty(tagCode)) {
            String[] strings = tagCode.split(",");

            List<ChannelTagResponse.ChannelTag> channelTags = ChannelDataManager.getInstance().getChannelTags();
            // If the global tags are not loaded yet, the empty list is returned and the lookup is
            // tried again on the next call.
            if (channelTags == null || channelTags.isEmpty() || strings.length <= 0) {
                return tags;
            }

            for (ChannelTagResponse.ChannelTag tag : channelTags) {

                String tagCodeSpe = tag.getTagCode();
                String nameSpe = tag.getName();

                // Tags without a code can never match, so they are skipped.
                if (TextUtils.isEmpty(tagCodeSpe)) {
                    continue;
                }

                for (String source : strings) {
                    if (TextUtils.equals(source, tagCodeSpe)) {
                        tags.add(nameSpe);
                    }
                }
            }
        }

        return tags;
    }

    private boolean isHistory = false;

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getDeviceCapacity() {
        return deviceCapacity;
    }

    public void setDeviceCapacity(int deviceCapacity) {
        this.deviceCapacity = deviceCapacity;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIsShopChannel() {
        return isShopChannel;
    }

    public void setIsShopChannel(int isShopChannel) {
        this.isShopChannel = isShopChannel;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVodChannelGroupId() {
        return vodChannelGroupId;
    }

    public void setVodChannelGroupId(String vodChannelGroupId) {
        this.vodChannelGroupId = vodChannelGroupId;
    }

    /**
     * True only when vodChannelGroupId starts with "vod_"; null or empty gives false.
     */
    public boolean isVodChannel() {
        if (!TextUtils.isEmpty(vodChannelGroupId)) {
            return vodChannelGroupId.startsWith("vod_");
        } else {
            return false;
        }
    }

    public void setDelayDay(int delayDay) {
        this.delayDay = delayDay;
    }

    public void setViewed(int viewed) {
        this.viewed = viewed;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    /**
     * Per-session list flag; not a column and not serialized.
     */
    private transient boolean isHeader;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Separate from isChecked; the two flags are set and read independently.
     */
    public boolean isCheck = false;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getChannelArea() {
        return channelArea;
    }

    public void setChannelArea(String channelArea) {
        this.channelArea = channelArea;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getStreamsJson() {
        return streamsJson;
    }

    public void setStreamsJson(String streamsJson) {
        this.streamsJson = streamsJson;
    }

    private transient boolean isStart;

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public List<StreamEntity> getStreams() {
        return streams;
    }

    /**
     * The list is replaced by the order DispatchStreamCenter returns for this channel name, and a
     * null result becomes an empty list, so getStreams is non-null after this call.
     */
    public void setStreams(List<StreamEntity> streams) {
        this.streams = streams;
        List<StreamEntity> sortStreams = DispatchStreamCenter.sortOptizeFirst(getName(), streams);
        this.streams = sortStreams == null ? new ArrayList<>() : sortStreams;
    }

    private boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    private boolean isFavoriteOperation = false;

    public boolean isFavoriteOperation() {
        return isFavoriteOperation;
    }

    public void setFavoriteOperation(boolean favoriteOperation) {
        isFavoriteOperation = favoriteOperation;
    }

    public boolean isAbleInput = true;

    public void setAbleInput(boolean ableInput) {
        isAbleInput = ableInput;
    }

    /**
     * Parses on every call while resources is null or empty, so an empty parse result is retried
     * each time; a parse failure is logged and whatever was stored is returned, which may be null.
     */
    public List<ResourcesEntity> getResources() {
        if (resources == null || resources.isEmpty()) {
            try {
                resources = new Gson().fromJson(getStreamsJson(), new TypeToken<List<ResourcesEntity>>() {
                }.getType());
            } catch (Exception e) {
                LogUtil.logError("fail_to json streams:" + Log.getStackTraceString(e));
            }
        }
        return resources;
    }

    public void setResources(List<ResourcesEntity> resources) {
        this.resources = resources;
    }

    public String getUrlExtra() {
        return urlExtra;
    }

    public void setUrlExtra(String urlExtra) {
        this.urlExtra = urlExtra;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private String nextContent = "";

    public void setNextContent(String nextContent) {
        this.nextContent = nextContent;
    }

    private String playTime = "";

    public void setPlayTime(String playTime) {

        this.playTime = playTime;
    }

    /*回看的播放列表*/
    private List<ContentEntity> playbills;

    public List<ContentEntity> getPlaybills() {
        return playbills;
    }

    /**
     * Needs a non-empty guide and an entry covering the current time that has a non-empty title.
     */
    public boolean isEpgValid() {
        boolean empty = getPlaybills() == null || getPlaybills().isEmpty();
        if (empty) {
            return false;
        }
        return getCurrentEpgItem() != null && !TextUtils.isEmpty(getCurrentEpgItem().getTitle());
    }

    /**
     * Linear scan over half-open ranges [start, end) in milliseconds, first match wins; an entry
     * spanning 1000 to 2000 does not match at 2000, so an entry starting at 2000 does. Returns
     * null when nothing covers now.
     */
    public ContentEntity getCurrentEpgItem() {

        if (getPlaybills() == null || getPlaybills().isEmpty()) {
            return null;
        }

        long currentTime = System.currentTimeMillis();
        final int count = getPlaybills().size();
        for (int i = 0; i < count; i++) {
            ContentEntity current = getPlaybills().get(i);
            if (current != null && currentTime >= current.getStartTime() && currentTime < current.getEndTime()) {
                return current;
            }


        }
        return null;
    }

    /**
     * Returns the entry after the one covering now; if that entry is last, or the following slot
     * is null, the scan finds nothing and returns null.
     */
    public ContentEntity getCurrentNextEpgItem() {

        if (getPlaybills() == null || getPlaybills().isEmpty()) {
            return null;
        }

        long currentTime = System.currentTimeMillis();
        final int count = getPlaybills().size();
        for (int i = 0; i < count; i++) {
            ContentEntity current = getPlaybills().get(i);
            ContentEntity next = null;

            if (i < count - 1) {
                next = getPlaybills().get(i + 1);
            }

            if (current != null && next != null && currentTime >= current.getStartTime() && currentTime < current.getEndTime()) {
                return next;
            }

        }
        return null;

    }

    /**
     * Stores the raw JSON and replaces playbills with the parsed list before scanning, so the
     * no-argument lookups see the new guide afterwards. Any exception during parse or scan is
     * swallowed and yields null; epgContent has then already changed.
     */
    public ContentEntity getCurrentEpgItem(String content) {

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            this.epgContent = content;
            ProgramEntity entity = GsonUtil.getInstance().fromJson(content, ProgramEntity.class);
            setPlaybills(entity.getContent());

            long currentTime = System.currentTimeMillis();
            final int count = entity.getContent() == null ? 0 : entity.getContent().size();
            for (int i = 0; i < count; i++) {
                ContentEntity current = entity.getContent().get(i);
                if (current != null && currentTime >= current.getStartTime() && currentTime < current.getEndTime()) {
                    return current;
                }
            }

        } catch (Exception e) {
            //ignore
        }

        return null;
    }

    public void setPlaybills(List<ContentEntity> playbills) {
        this.playbills = playbills;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getCornerImg() {
        return cornerImg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdImg() {
        return adImg;
    }

    public String getAdImgWidth() {
        return adImgWidth;
    }

    public String getAdImgHeight() {
        return adImgHeight;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public int getUserSelfSourceType() {
        return userSelfSourceType;
    }

    public void setUserSelfSourceType(int userSelfSourceType) {
        this.userSelfSourceType = userSelfSourceType;
    }

    public boolean isSupportPlayback() {
        return isSupportPlayback;
    }

    public void setSupportPlayback(boolean supportPlayback) {
        isSupportPlayback = supportPlayback;
    }

    public ContentEntity getLookBackEpg() {
        return mLookBackEpg;
    }

    public void setLookBackEpg(ContentEntity lookBackEpg) {
        mLookBackEpg = lookBackEpg;
    }

    /**
     * Matches the third entry of AppConstants.channelGroupIds and requires the local flag to be
     * off.
     */
    public boolean isFromNationalLocal() {
        return !isFromLocal() && TextUtils.equals(AppConstants.channelGroupIds[2], getParentItemId());
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    /**
     * Only the value 1 counts as VIP, unlike the collect flag where any non-zero value counts.
     */
    public boolean isVipChannel() {
        return this.isVip == 1;
    }

    private transient boolean isInAudioMode = false;

    public boolean isInAudioMode() {
        return isInAudioMode;
    }

    public void setInAudioMode(boolean audioMode) {
        isInAudioMode = audioMode;
    }

    /**
     * 判断是否是PPTV频道
     */
    public boolean isPPTV() {
        if (TextUtils.isEmpty(getChannelId())) {
            return false;
        }
        return false;
    }
}
