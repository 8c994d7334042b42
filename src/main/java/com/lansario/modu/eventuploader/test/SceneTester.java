/*
 * Demonstrates the uploader flow. It registers a parameter interceptor and an event interceptor
 * with the DsjEvtUploaderAdmin singleton, builds an event with three parameters and two roles, and
 * hands the event to the admin.
 */
package com.lansario.modu.eventuploader.test;

import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.interceptor.DsjEventInterceptor;
import com.lansario.modu.eventuploader.interceptor.DsjParamsInterceptor;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;
import com.lansario.modu.eventuploader.model.ModelParams;

public class SceneTester {
    private String EVENT_NAME = "a_session";


    public void reportTea() {
        DsjEvtUploaderAdmin uploaderAdmin = DsjEvtUploaderAdmin.getManager();
        //添加公共字段拦截器
        DsjEvtUploaderAdmin.getManager().addParamsInterceptor(new DsjParamsInterceptor() {
            @Override
            public ModelParams filterParams(String s, Object oldValue) {
                // Matches cid in any letter case and returns a replacement with the value cctv10;
                // every other key gets null.
                if (s.equalsIgnoreCase("cid")) {
                    return new ModelParams(s, "cctv10");
                }
                return null;
            }
        });

        //添加事件拦截器
        DsjEvtUploaderAdmin.getManager().addEventInterceptor(new DsjEventInterceptor() {
            @Override
            public EventFlowBuilder filterEvent(EventFlowBuilder eventFlowBuilder) {
                // Returns null for every event passed in.
                return null;
            }
        });

        EventFlowBuilder eventFlowBuilder = new EventFlowBuilder(EVENT_NAME);
        eventFlowBuilder.build("cid", "cctv1")
                .build("st", 60)
                .build("wt", 120);
        // ALL is not given, so roleList becomes exactly TEA_ONLY followed by UMENG_ONLY.
        eventFlowBuilder.setTypeReport(ReporterRole.TEA_ONLY, ReporterRole.UMENG_ONLY);
        uploaderAdmin.reportEventBuilder(eventFlowBuilder);
    }
}
