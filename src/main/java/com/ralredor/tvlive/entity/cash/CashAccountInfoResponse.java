/*
 * Response wrapper carrying a cash account snapshot: int amounts and counts plus withdrawal flags.
 * The outer class declares no Serializable of its own, while the nested CashAccountInfo does.
 * Every member is a plain getter or setter with no derived values, so any units or status codes
 * come from whatever fills the fields.
 */
package com.ralredor.tvlive.entity.cash;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;

public class CashAccountInfoResponse extends BaseRes {

    /**
     * Null until setData is called, so readers must check it before using the nested values.
     */
    private CashAccountInfo data;

    public CashAccountInfo getData() {
        return data;
    }

    public void setData(CashAccountInfo data) {
        this.data = data;
    }

    public static class CashAccountInfo implements Serializable {

        /**
         * Stored as a plain int; this class applies no unit or scaling, so display formatting is
         * left to the caller.
         */
        private int amount;
        /**
         * isWithdrawal and isWithdrawalToday pair with setWithdrawal and setWithdrawalToday, so
         * bean property names drop the is prefix while the field names keep it.
         */
        private boolean isWithdrawal;
        /**
         * An int code with no constants or checks in this class to give its values meaning.
         */
        private int loginAndWithdrawStatus;
        private int totalWithdrawn;
        private int totalWithdrawnCount;
        private int unLoginMobileDays;
        private int withdrawalQuota;
        private boolean isWithdrawalToday;

        public int getAmount() {
            return this.amount;
        }

        public int getLoginAndWithdrawStatus() {
            return this.loginAndWithdrawStatus;
        }

        public int getTotalWithdrawn() {
            return this.totalWithdrawn;
        }

        public int getTotalWithdrawnCount() {
            return this.totalWithdrawnCount;
        }

        public int getUnLoginMobileDays() {
            return this.unLoginMobileDays;
        }

        public int getWithdrawalQuota() {
            return this.withdrawalQuota;
        }

        public boolean isWithdrawal() {
            return this.isWithdrawal;
        }

        public boolean isWithdrawalToday() {
            return this.isWithdrawalToday;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setLoginAndWithdrawStatus(int loginAndWithdrawStatus) {
            this.loginAndWithdrawStatus = loginAndWithdrawStatus;
        }

        public void setTotalWithdrawn(int totalWithdrawn) {
            this.totalWithdrawn = totalWithdrawn;
        }

        public void setTotalWithdrawnCount(int totalWithdrawnCount) {
            this.totalWithdrawnCount = totalWithdrawnCount;
        }

        public void setUnLoginMobileDays(int unLoginMobileDays) {
            this.unLoginMobileDays = unLoginMobileDays;
        }

        public void setWithdrawal(boolean isWithdrawal) {
            this.isWithdrawal = isWithdrawal;
        }

        public void setWithdrawalQuota(int withdrawalQuota) {
            this.withdrawalQuota = withdrawalQuota;
        }

        public void setWithdrawalToday(boolean isWithdrawalToday) {
            this.isWithdrawalToday = isWithdrawalToday;
        }
    }
}
