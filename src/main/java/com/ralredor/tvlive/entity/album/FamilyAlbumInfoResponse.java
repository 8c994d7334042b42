/*
 * Response wrapper holding a family album summary plus its member list. Storage figures are
 * decimal strings of bytes, and the helper methods parse them with BigInteger or BigDecimal to
 * produce GB or MB numbers, display strings and a has-space check. Each parser catches any
 * Throwable, logs it through LogUtil.i and falls back to 0, "0GB" or false, so a bad or null
 * string never escapes as an exception. FamilyMember turns its seconds-based join time into a date
 * string through DateUtil's dash date format.
 */
package com.ralredor.tvlive.entity.album;

import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FamilyAlbumInfoResponse extends BaseRes implements Serializable {

    private FamilyAlbumInfo data;

    public static class FamilyAlbumInfo implements Serializable {
        private String homeName;
        /**
         * JSON key homeNewName or HomeNewName is read into this field; homeNewName is the key
         * written.
         */
        @SerializedName(value = "homeNewName", alternate = "HomeNewName")
        private String homeNewName;
        /**
         * Reads inUseStorage or inuseStorage; a byte count as text, parsed by getInUseStorageGB
         * and isHasEnoughStorage.
         */
        @SerializedName(value = "inUseStorage", alternate = "inuseStorage")
        private String inUseStorage;
        private boolean isAdmin;
        private List<FamilyMember> members;
        private int totalCount;
        private int selfCount;
        /**
         * Total bytes as a decimal string; the BigInteger parsers need a whole number, while the
         * BigDecimal ones also accept a fraction.
         */
        private String totalStorage;

        /**
         * Integer division by 2^30 truncates: 5,905,580,032 bytes gives 5, not 5.5. Unparsable
         * input logs and gives 0, and a negative result is clamped to 0.
         */
        private int getTotalStorageGB() {
            int ret = 0;
            try {
                BigInteger bigStorage = new BigInteger(getTotalStorage());
                // 1024*1024*1024 is 1,073,741,824, which still fits in an int, so the product does
                // not overflow before it becomes a string.
                ret = bigStorage.divide(new BigInteger("" + (1024 * 1024 * 1024))).intValue();
            } catch (Throwable e) {
                LogUtil.i(e);
            }
            return Math.max(0, ret);
        }

        /**
         * Below 1 GiB the value is whole MB rounded down, so 524,288,000 bytes gives 500MB; at or
         * above it, GB to two places rounded half up, so 1,610,612,736 bytes gives 1.50GB.
         */
        public String getGBOrMBStr() {
            try {
                BigDecimal decimal = new BigDecimal(getTotalStorage());
                BigDecimal GB_LIMIT = new BigDecimal("1073741824");
                if (decimal.compareTo(GB_LIMIT) < 0) {
                    BigDecimal MB_LIMIT = new BigDecimal("1048576");
                    // Dividing with only a rounding mode keeps the dividend's scale, which is 0
                    // for a whole-number string, so the quotient is already whole before intValue.
                    return "" + decimal.divide(MB_LIMIT, BigDecimal.ROUND_DOWN).intValue() + "MB";
                }
                double ret = decimal.divide(GB_LIMIT, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // Locale.CHINA fixes the decimal separator as a dot whatever the device locale is.
                return String.format(Locale.CHINA, "%.2fGB", ret);
            } catch (Throwable e) {
                LogUtil.i(e);
            }
            return "0GB";
        }

        /**
         * Same as getGBOrMBStr except the GB branch drops the fraction: 1,610,612,736 bytes rounds
         * to 1.50 and intValue then truncates it to 1GB.
         */
        public String getGBOrMBStr2() {
            try {
                BigDecimal decimal = new BigDecimal(getTotalStorage());
                BigDecimal GB_LIMIT = new BigDecimal("1073741824");
                if (decimal.compareTo(GB_LIMIT) < 0) {
                    BigDecimal MB_LIMIT = new BigDecimal("1048576");
                    return "" + decimal.divide(MB_LIMIT, BigDecimal.ROUND_DOWN).intValue() + "MB";
                }
                int ret = decimal.divide(GB_LIMIT, 2, BigDecimal.ROUND_HALF_UP).intValue();
                return String.format(Locale.CHINA, "%dGB", ret);
            } catch (Throwable e) {
                LogUtil.i(e);
            }
            return "0GB";
        }

        public String getHomeName() {
            return homeName;
        }

        public String getHomeNewName() {
            return homeNewName;
        }

        public String getInUseStorage() {
            return inUseStorage;
        }

        /**
         * Rounds to two places half up, so 536,870,912 bytes gives 0.5; unparsable input logs and
         * gives 0, and negatives clamp to 0.
         */
        public double getInUseStorageGB() {
            double ret = 0;
            try {
                BigDecimal bigStorage = new BigDecimal(getInUseStorage());
                ret = bigStorage.divide(new BigDecimal("" + (1024 * 1024 * 1024)), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (Throwable e) {
                LogUtil.i(e);
            }
            return Math.max(0, ret);
        }

        public List<FamilyMember> getMembers() {
            return members;
        }

        public int getSelfCount() {
            return selfCount;
        }

        public String getSubTitle() {
            // Total is truncated GB and used is GB to two places: total 5,905,580,032 and used
            // 536,870,912 bytes produce "5GB(已使用0.50GB)".
            return String.format(Locale.CHINA, "%dGB(已使用%.2fGB)", getTotalStorageGB(), getInUseStorageGB());
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getTotalStorage() {
            return totalStorage;
        }

        //单位换算MB
        public int getTotalStorageInt() {
            // Reads the field directly and divides by 1,048,576 with truncation, so 1,572,864
            // bytes gives 1; errors and negatives give 0.
            int ret = 0;
            try {
                BigInteger bigStorage = new BigInteger(totalStorage);
                ret = bigStorage.divide(BigInteger.valueOf(1024 * 1024)).intValue();
            } catch (Throwable e) {
                LogUtil.i(e);
            }
            return Math.max(ret, 0);
        }

        public boolean isAdmin() {
            return isAdmin;
        }

        public boolean isHasEnoughStorage() {
            // True only when used is strictly below total; equal values, a null field or a
            // non-integer string all end in false.
            try {
                BigInteger bigStorage = new BigInteger(totalStorage);
                BigInteger bigInUseStorage = new BigInteger(inUseStorage);
                return bigInUseStorage.compareTo(bigStorage) < 0;
            } catch (Throwable ex) {
                LogUtil.i(ex);
            }
            return false;
        }

        public boolean isValid() {
            // A null or empty member list marks the album as not valid.
            return members != null && members.size() > 0;
        }

        public void setAdmin(boolean admin) {
            isAdmin = admin;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public void setHomeNewName(String homeNewName) {
            this.homeNewName = homeNewName;
        }

        public void setInUseStorage(String inUseStorage) {
            this.inUseStorage = inUseStorage;
        }

        public void setMembers(List<FamilyMember> members) {
            this.members = members;
        }

        public void setSelfCount(int selfCount) {
            this.selfCount = selfCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalStorage(String totalStorage) {
            this.totalStorage = totalStorage;
        }
    }

    public static class FamilyMember implements Serializable {
        private String avatar;
        private boolean isVip;
        private long joinAt;//加入时间戳
        /**
         * Reads nickName or nickname from JSON.
         */
        @SerializedName(value = "nickName", alternate = "nickname")
        private String nickName;//成员昵称
        private int role;


        public String getAvatar() {
            return this.avatar;
        }

        public String getDayStr() {

            // joinAt is treated as seconds and multiplied by 1000 as a long, so 1,600,000,000
            // becomes 1,600,000,000,000 ms; any error leaves the empty string.
            String dayStr = "";
            try {
                long time = this.getJoinAt() * 1000;
                dayStr = DateUtil.getDashDateFormat().format(new Date(time));
            } catch (Throwable ex) {
                LogUtil.i(ex);
            }

            return dayStr;
        }

        public long getJoinAt() {
            return this.joinAt;
        }

        public String getNickName() {
            return this.nickName;
        }

        public int getRole() {
            return this.role;
        }

        public boolean isVip() {
            return this.isVip;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setJoinAt(long joinAt) {
            this.joinAt = joinAt;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setVip(boolean isVip) {
            this.isVip = isVip;
        }
    }

    public FamilyAlbumInfo getData() {
        return data;
    }

    public void setData(FamilyAlbumInfo data) {
        this.data = data;
    }
}
