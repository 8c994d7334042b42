/*
 * Groups a list of OlympicProgramEntity items with two permission flags and a jump URL string. The
 * constructor creates the list empty, so getDataList returns a non-null list unless setDataList is
 * given null.
 */
package com.ralredor.tvlive.entity.olympic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OlympicProgram implements Serializable {

    private boolean isAllowBook;

    private boolean isAllowShow;

    private String thirdJumpUrl;

    private List<OlympicProgramEntity> dataList;

    /**
     * Starting with an empty list lets callers iterate or add to getDataList right after
     * construction without a null check.
     */
    public OlympicProgram() {
        dataList = new ArrayList<>();
    }

    public List<OlympicProgramEntity> getDataList() {
        return dataList;
    }

    public String getThirdJumpUrl() {
        return thirdJumpUrl;
    }

    public boolean isAllowBook() {
        return isAllowBook;
    }

    public boolean isAllowShow() {
        return isAllowShow;
    }

    /**
     * The setter name drops the is prefix of the field, so bean-style tools see the property as
     * allowBook rather than isAllowBook.
     */
    public void setAllowBook(boolean allowBook) {
        isAllowBook = allowBook;
    }

    public void setAllowShow(boolean allowShow) {
        isAllowShow = allowShow;
    }

    public void setDataList(List<OlympicProgramEntity> dataList) {
        this.dataList = dataList;
    }

    public void setThirdJumpUrl(String thirdJumpUrl) {
        this.thirdJumpUrl = thirdJumpUrl;
    }


}
