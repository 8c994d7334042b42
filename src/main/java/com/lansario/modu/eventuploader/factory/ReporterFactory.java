/*
 * Maps a reporter role to a new reporter instance on every call; ALL, null and any other unmatched
 * role fall back to ReportTea.
 */
package com.lansario.modu.eventuploader.factory;

public class ReporterFactory {

    public static IReporter forkReporter(ReporterRole reportType) {
        if(reportType == ReporterRole.TEA_ONLY) {
            return new ReportTea();
        } else if(reportType == ReporterRole.UMENG_ONLY) {
            return new ReporterUmeng();
        } else if(reportType == ReporterRole.DSJ_ONLY) {
            return new ReporterDsj();
        } else {
            //默认
            return new ReportTea();
        }
    }
}
