/*
 * Holds one channel category row, stored by ORMLite in table tb_type_info. Some fields are
 * persisted columns, some are kept only in memory, and the channels list is attached by callers.
 * Instances sort by sortWeight. Equality and hashing use only id and chineseName, so two
 * categories can compare as 0 yet still be unequal.
 */
package com.ralredor.tvlive.entity.db;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "tb_type_info")
public class ChannelType implements Serializable, Comparable {

    /**
     * ORMLite needs a no-argument constructor to build instances when it reads rows.
     */
    public ChannelType() {

    }

    /**
     * Sets only id and the name. Every other field keeps its default, so sortWeight stays -1.
     */
    public ChannelType(String id, String chineseName) {
        this.id = id;
        this.chineseName = chineseName;
    }

    /**
     * The only string column with no default, so id is null unless set. equals and hashCode both
     * handle that null.
     */
    @DatabaseField
    public String id;

    @DatabaseField
    public String chineseName = "";

    @DatabaseField
    public String englishName = "";

    @DatabaseField
    public String identifier = "";

    @DatabaseField
    public boolean isHide;

    @DatabaseField
    public int isVip = 0;

    /**
     * Defaults to -1, so a category that was never weighted sorts before every one with a weight
     * of 0 or more.
     */
    @DatabaseField
    public int sortWeight = -1;

    @DatabaseField
    public String reportCode = "";

    /**
     * Null until ORMLite inserts the row and fills in the generated key.
     */
    @DatabaseField(generatedId = true)
    public Long tb_id;

    /**
     * Transient and not a database column, so it is neither stored nor kept through Java
     * serialization.
     */
    private transient String statusColor;

    @DatabaseField
    private String oldId;

    public String getOldId() {
        return oldId;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    /**
     * Not a database column, but not transient either, so Java serialization keeps it while the
     * database does not.
     */
    private boolean isShowDragLogo;

    private transient int tempSortWeight;


    /**
     * Not persisted. It stays null until setChannels is called.
     */
    public List<ChannelEntity> channels = null;

    private transient String webUrl;

    private transient String vodCatId;
    private boolean isChecked;

    public String getVodCatId() {
        return vodCatId;
    }

    public void setVodCatId(String vodCatId) {
        this.vodCatId = vodCatId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getTempSortWeight() {
        return tempSortWeight;
    }

    public void setTempSortWeight(int tempSortWeight) {
        this.tempSortWeight = tempSortWeight;
    }

    public boolean isShowDragLogo() {
        return isShowDragLogo;
    }

    public void setShowDragLogo(boolean showDragLogo) {
        isShowDragLogo = showDragLogo;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public List<ChannelEntity> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelEntity> channels) {
        this.channels = channels;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Long getTb_id() {
        return tb_id;
    }

    public void setTb_id(Long tb_id) {
        this.tb_id = tb_id;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getReportCode() {
        return reportCode;
    }

    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @NonNull
    @Override
    public String toString() {
        return "ChannelType{" +
                "tb_id=" + tb_id +
                ", id=" + id +
                ", chineseName='" + chineseName + '\'' +
                ", englishName='" + englishName + '\'' +
                ", identifier='" + identifier + '\'' +
                '}';
    }


    /**
     * Subtracts the two weights, so a negative result puts this item first. For example, weight 3
     * against weight 5 gives -2. An argument that is not a ChannelType compares as equal.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof ChannelType) {
            ChannelType cc = (ChannelType) o;
            return sortWeight - cc.sortWeight;
        }
        return 0;
    }

    /**
     * Only id and chineseName take part. TextUtils.equals treats two nulls as equal, so two
     * categories that both lack an id still match if their names match.
     */
    @Override
    public boolean equals(@NonNull Object obj) {
        if (obj == null || !(obj instanceof ChannelType)) {
            return false;
        }

        ChannelType item = (ChannelType) obj;
        boolean isEquals = TextUtils.equals(id, item.id);
        isEquals = isEquals && TextUtils.equals(chineseName, item.chineseName);
        return isEquals;
    }

    @Override
    public int hashCode() {
        // ANDs the two hashes, and a null field counts as 0, so a null id or name makes the hash
        // 0. Objects that are equal have the same id and name, so their hashes always match.
        return (id == null ? 0 : id.hashCode()) & (chineseName == null ? 0 : chineseName.hashCode());
    }



}
