package com.tg.virtualbox.baseactivity.export;

/**
 * The log the base-activity library writes to; the app hands one in through VBBaseActivityConfig.
 */
public interface IVBBaseActivityLogger {
    void d(String tag, String text);

    void e(String tag, String text, Throwable throwable);

    void i(String tag, String text);

    void w(String tag, String text);
}
