/*
 * Sends an event to Moneyball as its name plus an Object-valued map of its parameters, may then
 * call Moneyball.dump, and logs what was sent.
 */
package com.lansario.modu.eventuploader.factory;

import android.content.Context;

import com.ralredor.analytics.Moneyball;
import com.lansario.modu.eventuploader.file.EventLoger;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * 点金接口
 */
public class ReporterDsj implements IReporter {

    public ReporterDsj(){
    }

    @Override
    public void reportEventBuilder(EventFlowBuilder eventFlowBuilder, Context context) {
        Moneyball.onEvent(eventFlowBuilder.getEventName(), eventFlowBuilder.toFormatMap_Dsj());
        // isDump defaults to true, so dump runs after every event unless the builder cleared it.
        if(eventFlowBuilder.isDump()) {
            Moneyball.dump();
        }
        EventLoger.print("ReporterDsj: event:"+eventFlowBuilder.getEventName() + "==prams:" + eventFlowBuilder.toFormatMap_Dsj());

    }
}
