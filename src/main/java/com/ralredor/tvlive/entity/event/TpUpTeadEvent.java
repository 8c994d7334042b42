/*
 * Carries two flags, clearCache and click, which default to true and false when the no-argument
 * constructor is used.
 */
package com.ralredor.tvlive.entity.event;

public class TpUpTeadEvent {
    public TpUpTeadEvent(){}

    //默认每次打开请求是强制清空缓存
    boolean clearCache=true;
    //默认非点击
    boolean click=false;

    public boolean isClearCache() {
        return clearCache;
    }

    public boolean isClick() {
        return click;
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    /**
     * Sets both flags at once; passing true then false gives the same state as the no-argument
     * constructor.
     */
    public TpUpTeadEvent(boolean clearCache, boolean click){
        this.clearCache=clearCache;
        this.click=click;
    }

}
