/*
 * Gson-mapped response for the withdraw product list. The payload sits in a WithdrawProductData,
 * reached through getData, which pairs a list of WithdrawProductGood entries (gd) with a single
 * WithdrawProductRandom entry (sj). Every nested type is Serializable, so a parsed response can be
 * passed whole between components. The select flag on each good is held on the client only and
 * never comes from the server.
 */
package com.ralredor.tvlive.entity.cash;

import com.ralredor.tvlive.entity.resp.BaseRes;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Status fields, if any, come from BaseRes; this class adds only the payload object.
 */
public class WithdrawProductResponse extends BaseRes implements Serializable {

    /**
     * Stays null when the response carries no data object, so callers must null-check getData
     * before reading gd or sj.
     */
    private WithdrawProductData data;

    public WithdrawProductData getData() {
        return data;
    }

    public void setData(WithdrawProductData data) {
        this.data = data;
    }

    /**
     * Groups the two parts of the payload so that one getData call reaches both.
     */
    public static class WithdrawProductData implements Serializable {

        /**
         * Holds the goods in the order Gson reads them from the JSON array; nothing here sorts
         * them by zzItemSort.
         */
        private List<WithdrawProductGood> gd;
        /**
         * A single object kept apart from the gd list, with its own image and background fields.
         */
        private WithdrawProductRandom sj;

        public List<WithdrawProductGood> getGd() {
            return gd;
        }

        public WithdrawProductRandom getSj() {
            return sj;
        }

        public void setGd(List<WithdrawProductGood> gd) {
            this.gd = gd;
        }

        public void setSj(WithdrawProductRandom sj) {
            this.sj = sj;
        }
    }

    /**
     * One entry in the gd list; each field maps to the JSON key written in its annotation.
     */
    public static class WithdrawProductGood implements Serializable {

        @SerializedName("zzItemCode")
        private String zzItemCode;

        @SerializedName("zzItemName")
        private String zzItemName;

        /**
         * A plain int, so a missing key reads as 0 and not as null.
         */
        @SerializedName("zzItemPrice")
        private int zzItemPrice;

        @SerializedName("zzItemType")
        private int zzItemType;

        @SerializedName("zzItemSort")
        private int zzItemSort;

        /**
         * Kept as an int as the server sends it; no mapping to a boolean is done here.
         */
        @SerializedName("enableRealStock")
        private int enableRealStock;

        /**
         * Read alongside enableRealStock; a missing key reads as 0.
         */
        @SerializedName("zzItemRealStock")
        private int zzItemRealStock;

        @SerializedName("leftTopTip")
        private String leftTopTip;

        @SerializedName("rightTopTip")
        private String rightTopTip;

        /**
         * Transient, so Gson skips it by default and Java serialization leaves it out; it starts
         * false on every parse or deserialization and lives only as client-side selection state.
         */
        private transient boolean select;

        public int getEnableRealStock() {
            return enableRealStock;
        }

        public String getLeftTopTip() {
            return leftTopTip;
        }

        public String getRightTopTip() {
            return rightTopTip;
        }

        public String getZzItemCode() {
            return zzItemCode;
        }

        public String getZzItemName() {
            return zzItemName;
        }

        public int getZzItemPrice() {
            return zzItemPrice;
        }

        public int getZzItemRealStock() {
            return zzItemRealStock;
        }

        public int getZzItemSort() {
            return zzItemSort;
        }

        public int getZzItemType() {
            return zzItemType;
        }

        public boolean isSelect() {
            return select;
        }

        public void setEnableRealStock(int enableRealStock) {
            this.enableRealStock = enableRealStock;
        }

        public void setLeftTopTip(String leftTopTip) {
            this.leftTopTip = leftTopTip;
        }

        public void setRightTopTip(String rightTopTip) {
            this.rightTopTip = rightTopTip;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setZzItemCode(String zzItemCode) {
            this.zzItemCode = zzItemCode;
        }

        public void setZzItemName(String zzItemName) {
            this.zzItemName = zzItemName;
        }

        public void setZzItemPrice(int zzItemPrice) {
            this.zzItemPrice = zzItemPrice;
        }

        public void setZzItemRealStock(int zzItemRealStock) {
            this.zzItemRealStock = zzItemRealStock;
        }

        public void setZzItemSort(int zzItemSort) {
            this.zzItemSort = zzItemSort;
        }

        public void setZzItemType(int zzItemType) {
            this.zzItemType = zzItemType;
        }
    }

    /**
     * Shares the code, price and type keys with WithdrawProductGood but has no name, sort or stock
     * fields, and adds popPicture and backgroundUrl.
     */
    public static class WithdrawProductRandom implements Serializable {

        /**
         * Uses the same JSON key as the good's code, so both types can be matched on it.
         */
        @SerializedName("zzItemCode")
        private String zzItemCode;

        @SerializedName("zzItemPrice")
        private int zzItemPrice;

        @SerializedName("zzItemType")
        private int zzItemType;

        @SerializedName("popPicture")
        private String popPicture;

        @SerializedName("backgroundUrl")
        private String backgroundUrl;

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public String getPopPicture() {
            return popPicture;
        }

        public String getZzItemCode() {
            return zzItemCode;
        }

        public int getZzItemPrice() {
            return zzItemPrice;
        }

        public int getZzItemType() {
            return zzItemType;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public void setPopPicture(String popPicture) {
            this.popPicture = popPicture;
        }

        public void setZzItemCode(String zzItemCode) {
            this.zzItemCode = zzItemCode;
        }

        public void setZzItemPrice(int zzItemPrice) {
            this.zzItemPrice = zzItemPrice;
        }

        public void setZzItemType(int zzItemType) {
            this.zzItemType = zzItemType;
        }
    }
}
