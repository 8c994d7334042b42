/*
 * Serializable bean of integer status codes, coin counts and long time values, each reached only
 * through its own getter and setter. Nothing derives one field from another, so keeping pairs like
 * joinBeginTime and joinEndTime or getCoin and canGetCoinMax consistent is left to whoever fills
 * the object. Most fields start at 0, but two status fields start at other values, which a new
 * instance reports until a setter replaces them.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;

public class SleepResultEntity implements Serializable {

    private int isFirst = 0;
    /**
     * taskStatus starts at 5 and doneStatus at 4 rather than 0, so an instance that never has
     * these set returns those values.
     */
    private int taskStatus = 5;
    private int doneStatus = 4;
    private int getCoin = 0;
    private int unGetCoin = 0;
    /**
     * joinTime and the other long time fields use 0 as the unset value; this class does not fix
     * their unit.
     */
    private long joinTime = 0;
    private int canGetCoinMax = 0;
    private long joinBeginTime = 0;
    private long joinEndTime = 0;


    /**
     * recBeginTime and recEndTime form a second begin/end pair, kept apart from the join pair
     * above.
     */
    private long recBeginTime = 0;
    private long recEndTime = 0;

    private long endTime = 0;

    private long reLastTime = 0;

    private int reduceCoin = 0;

    public int getCanGetCoinMax() {
        return canGetCoinMax;
    }

    public int getDoneStatus() {
        return doneStatus;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getGetCoin() {
        return getCoin;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public long getJoinBeginTime() {
        return joinBeginTime;
    }

    public long getJoinEndTime() {
        return joinEndTime;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public long getReLastTime() {
        return reLastTime;
    }

    public long getRecBeginTime() {
        return recBeginTime;
    }

    public long getRecEndTime() {
        return recEndTime;
    }

    public int getReduceCoin() {
        return reduceCoin;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getUnGetCoin() {
        return unGetCoin;
    }

    public void setCanGetCoinMax(int canGetCoinMax) {
        this.canGetCoinMax = canGetCoinMax;
    }

    public void setDoneStatus(int doneStatus) {
        this.doneStatus = doneStatus;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGetCoin(int getCoin) {
        this.getCoin = getCoin;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public void setJoinBeginTime(long joinBeginTime) {
        this.joinBeginTime = joinBeginTime;
    }

    public void setJoinEndTime(long joinEndTime) {
        this.joinEndTime = joinEndTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setReLastTime(long reLastTime) {
        this.reLastTime = reLastTime;
    }

    public void setRecBeginTime(long recBeginTime) {
        this.recBeginTime = recBeginTime;
    }

    public void setRecEndTime(long recEndTime) {
        this.recEndTime = recEndTime;
    }

    public void setReduceCoin(int reduceCoin) {
        this.reduceCoin = reduceCoin;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setUnGetCoin(int unGetCoin) {
        this.unGetCoin = unGetCoin;
    }
}
