package com.ralredor.tvlive.entity.program;

import java.util.List;

/**
 * A program type with its categories.
 */
public class AllProgramCateNodeBean {

    private String id;
    private String name;
    private List<AllProgramCateBean> category;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<AllProgramCateBean> getCategory() {
        return category;
    }
}
