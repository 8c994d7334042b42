/*
 * Response wrapper whose data holds a family user state: an optional nested account with a name
 * and number, two strings mpId and mpPath, a show flag and an int status. Both nested types are
 * plain beans with no logic, and their fields have package-private access, so code in this package
 * can read them without the getters.
 */
package com.ralredor.tvlive.entity.album;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;

public class FamilyUserStateResponse extends BaseRes implements Serializable {
    /**
     * Null until setData is called, so reading the nested values needs a null check.
     */
    FamilyUserState data;

    public static class FamilyUserState implements Serializable {
        /**
         * Nested account; null when never set, so calling getAccountName on it needs a check
         * first.
         */
        FamilyAccount familyAccount;
        String mpId;
        String mpPath;
        boolean showSwitch;
        int status;

        public FamilyAccount getFamilyAccount() {
            return familyAccount;
        }

        public String getMpId() {
            return mpId;
        }

        public String getMpPath() {
            return mpPath;
        }

        public int getStatus() {
            return status;
        }

        public boolean isShowSwitch() {
            return showSwitch;
        }

        public void setFamilyAccount(FamilyAccount familyAccount) {
            this.familyAccount = familyAccount;
        }

        public void setMpId(String mpId) {
            this.mpId = mpId;
        }

        public void setMpPath(String mpPath) {
            this.mpPath = mpPath;
        }

        public void setShowSwitch(boolean showSwitch) {
            this.showSwitch = showSwitch;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class FamilyAccount implements Serializable {
        String accountName;
        String accountNumber;

        public String getAccountName() {
            return accountName;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }
    }

    public FamilyUserState getData() {
        return data;
    }

    public void setData(FamilyUserState data) {
        this.data = data;
    }
}
