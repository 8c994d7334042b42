/*
 * Four int counters changed in pairs: addCount and reduceCount move type1Num and type3Num
 * together, while addTime and reduceTime move type2Num and type4Num together. The setters write
 * one counter at a time and can make a pair differ.
 */
package com.ralredor.tvlive.entity;

public class ConductNum {

    private int type1Num;
    private int type2Num;
    private int type3Num;
    private int type4Num;

    public void addCount() {
        type1Num ++;
        type3Num ++;
    }

    public void addTime() {
        type2Num ++;
        type4Num ++;
    }

    public int getType1Num() {
        return type1Num;
    }

    public int getType2Num() {
        return type2Num;
    }

    public int getType3Num() {
        return type3Num;
    }

    public int getType4Num() {
        return type4Num;
    }

    /**
     * No lower bound is enforced, so reducing from 0 gives -1 in both counters.
     */
    public void reduceCount() {
        type1Num --;
        type3Num --;
    }

    public void reduceTime() {
        type2Num --;
        type4Num --;
    }

    public void setType1Num(int type1Num) {
        this.type1Num = type1Num;
    }

    public void setType2Num(int type2Num) {
        this.type2Num = type2Num;
    }

    public void setType3Num(int type3Num) {
        this.type3Num = type3Num;
    }

    public void setType4Num(int type4Num) {
        this.type4Num = type4Num;
    }

    /**
     * Prints all four counters; for example, after one addCount on a new object it gives
     * ConductNum{type1Num=1, type2Num=0, type3Num=1, type4Num=0}.
     */
    @Override
    public String toString() {
        return "ConductNum{" +
                "type1Num=" + type1Num +
                ", type2Num=" + type2Num +
                ", type3Num=" + type3Num +
                ", type4Num=" + type4Num +
                '}';
    }
}
