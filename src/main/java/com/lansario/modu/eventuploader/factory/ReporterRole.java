package com.lansario.modu.eventuploader.factory;

/**
 * 事件负责上报的角色
 */
public enum ReporterRole {

    TEA_ONLY,   //只负责字节跳动
    UMENG_ONLY, //只负责阿里友盟
    DSJ_ONLY,   //只负责点金
    /**
     * setTypeReport expands ALL into the three single roles; the factory itself maps ALL to
     * ReportTea.
     */
    ALL,        //所有都负责

}
