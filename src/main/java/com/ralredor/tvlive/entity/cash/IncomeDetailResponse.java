package com.ralredor.tvlive.entity.cash;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.util.List;

/**
 * The coin or cash income records of the user.
 */
public class IncomeDetailResponse extends BaseRes {

    private List<IncomeDetail> data;

    public List<IncomeDetail> getData() {
        return data;
    }

    /**
     * One record: when it happened (seconds), where it came from, the amount and whether it was
     * earned (type 1) or spent.
     */
    public static class IncomeDetail {
        private long ctime;
        private String from;
        private int amount;
        private int type;

        public long getCtime() {
            return ctime;
        }

        public String getFrom() {
            return from;
        }

        public int getAmount() {
            return amount;
        }

        public int getType() {
            return type;
        }
    }
}
