/*
 * Pairs a cached program-channel message with a flag for whether a cache exists. The flag and the
 * program are set separately, so hasCache can be true while program is null unless callers keep
 * the two in step.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlvie.model.ProgramResponseOuterClass;

public class CacheProgramBean {
    private boolean hasCache; //是否存在缓存的节目单
    private ProgramResponseOuterClass.ProgramChannelDto program; //缓存的节目单

    public CacheProgramBean(boolean hasCache, ProgramResponseOuterClass.ProgramChannelDto program) {
        this.hasCache = hasCache;
        this.program = program;
    }

    public ProgramResponseOuterClass.ProgramChannelDto getProgram() {
        return program;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public void setProgram(ProgramResponseOuterClass.ProgramChannelDto program) {
        this.program = program;
    }
}
