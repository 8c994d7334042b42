/*
 * Sends an event through MobclickAgent.onEvent with the caller's Context and a String-valued
 * parameter map. It then logs the builder's toString, which includes the name, parameters and
 * roles.
 */
package com.lansario.modu.eventuploader.factory;

import android.content.Context;

import com.lansario.modu.eventuploader.file.EventLoger;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;
import com.umeng.analytics.MobclickAgent;

public class ReporterUmeng implements IReporter {

    public ReporterUmeng(){
    }

    @Override
    public void reportEventBuilder(EventFlowBuilder eventFlowBuilder, Context context) {
        MobclickAgent.onEvent(context, eventFlowBuilder.getEventName(), eventFlowBuilder.toFormatMap_Umeng()); // 上报
        EventLoger.print("ReporterUmeng:" + eventFlowBuilder.toString());
    }

}
