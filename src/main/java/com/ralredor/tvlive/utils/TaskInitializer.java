/*
 * Asks TVBusManager to prepare task initialization with the application context, skipping it when
 * CopyWritingManager reports the simple UI.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.GlobalApplication;
import com.zalmemex.engine.TVBusManager;

public class TaskInitializer {
    public static void initTasks(){
        if(CopyWritingManager.getInstance().isSimpleUi()){
            return;
        }
        TVBusManager.getInstance().prepareTaskInit(GlobalApplication.appContext);
    }
}
