package com.lansario.modu.eventuploader.factory;

import static org.junit.Assert.assertEquals;

import com.lansario.modu.eventuploader.model.EventFlowBuilder;

import org.junit.Test;

import java.util.Arrays;

public class ReporterFactoryTest {

    @Test
    public void rolesPickTheirReporterAllExpandsAndTheDefaultIsTea() {
        assertEquals(ReportTea.class, ReporterFactory.forkReporter(ReporterRole.TEA_ONLY).getClass());
        assertEquals(ReporterUmeng.class, ReporterFactory.forkReporter(ReporterRole.UMENG_ONLY).getClass());
        assertEquals(ReporterDsj.class, ReporterFactory.forkReporter(ReporterRole.DSJ_ONLY).getClass());
        assertEquals(ReportTea.class, ReporterFactory.forkReporter(null).getClass());
        EventFlowBuilder all = new EventFlowBuilder("x").setTypeReport(ReporterRole.ALL, ReporterRole.TEA_ONLY);
        assertEquals(Arrays.asList(ReporterRole.DSJ_ONLY, ReporterRole.UMENG_ONLY, ReporterRole.TEA_ONLY), all.getRoleList());
    }
}
