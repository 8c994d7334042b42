package com.ralredor.tvlive.entity.program;

/**
 * A program of the program list: its feed position, program id, name and image.
 */
public class AllProgramInfo {

    private String feedId;
    private String programId;
    private String name;
    private String img;

    public String getFeedId() {
        return feedId;
    }

    public String getProgramId() {
        return programId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
