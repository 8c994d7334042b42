// Stand-in for the UI-component module me.kratos.androidhouse.uicomponent (a renamed copy of
// UltraViewPager with additions), which nothing serves: keeps the application context.
package me.kratos.androidhouse.uicomponent;

import android.content.Context;

public final class UiComponents {
    private static Context context;

    private UiComponents() {
    }

    public static void init(Context context) {
        UiComponents.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
