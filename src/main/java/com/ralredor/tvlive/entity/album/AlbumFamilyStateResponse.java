/*
 * Response wrapper that extends BaseRes and adds one nested data object describing a family state:
 * ids, names, a member list, a status and expiry figures. The nested class is a plain bean with
 * getters and setters and no derived values, so every field reads back exactly as it was set, and
 * data or members stay null when nothing set them.
 */
package com.ralredor.tvlive.entity.album;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;
import java.util.List;

public class AlbumFamilyStateResponse extends BaseRes implements Serializable {

    /**
     * Null until setData is called, so reading the nested fields needs a null check first.
     */
    private AlbumFamilyState data;

    public static class AlbumFamilyState implements Serializable {
        private long changeTime;
        private int expireDays;
        private int expireLevel;
        private String homeId;
        private String homeName;
        /**
         * The accessors are isUpdate and setUpdate, so bean-style tools see a property named
         * update while field-based mapping uses the field name isUpdate.
         */
        private boolean isUpdate;
        /**
         * May be null; the getter hands back this same list reference, so changes made through it
         * show up here.
         */
        private List<String> members;
        private int status;
        /**
         * Kept as a String, unlike the int counts beside it; nothing in this class parses it.
         */
        private String totalCount;

        public long getChangeTime() {
            return changeTime;
        }

        public int getExpireDays() {
            return expireDays;
        }

        public int getExpireLevel() {
            return expireLevel;
        }

        public String getHomeId() {
            return homeId;
        }

        public String getHomeName() {
            return homeName;
        }

        public List<String> getMembers() {
            return members;
        }

        public int getStatus() {
            return status;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        public void setChangeTime(long changeTime) {
            this.changeTime = changeTime;
        }

        public void setExpireDays(int expireDays) {
            this.expireDays = expireDays;
        }

        public void setExpireLevel(int expireLevel) {
            this.expireLevel = expireLevel;
        }

        public void setHomeId(String homeId) {
            this.homeId = homeId;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public void setMembers(List<String> members) {
            this.members = members;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setUpdate(boolean update) {
            isUpdate = update;
        }
    }

    public AlbumFamilyState getData() {
        return data;
    }

    public void setData(AlbumFamilyState data) {
        this.data = data;
    }
}
