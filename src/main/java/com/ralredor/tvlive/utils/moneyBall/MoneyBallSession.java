/*
 * Holds playback metrics for one viewing session in a single shared instance, which
 * MoneyBallReporter reads and then resets. Timing methods come in pairs: a mark or start call
 * records the current millisecond time, and a later compute or end call turns it into a duration.
 * No method synchronizes access to the fields.
 */
package com.ralredor.tvlive.utils.moneyBall;

public class MoneyBallSession {

    public String channel = "";

    public int bufferCount = 0;

    public long bufferDuration = 0;

    public String channelId = "";

    /**
     * Set only by markLoadStart; reset leaves it unchanged, as it does playStart and channelId.
     */
    private long loadStart;

    public long loadDuration = 0;

    private long playStart;

    public long playDuration = 0;

    public int bufferSwitches = 0;

    public String bufferMessage = "";

    public int errorCount = 0;

    public String errorMessage = "";

    public long seekDuration = 0;

    public String sessionId = "";

    public String streamType = "";

    public long waitDuration = 0;

    public long totalTime = 0;

    /**
     * Created eagerly through the private constructor, so every caller shares these fields.
     */
    private static MoneyBallSession INSTANCE = new MoneyBallSession();

    private long pauseStart = 0;

    private long pauseTotal = 0;

    private MoneyBallSession() {

    }

    public static MoneyBallSession getInstance() {

        return INSTANCE;
    }

    /**
     * Does nothing unless startPause ran first. Pauses add up: 1500 ms and then 500 ms give a
     * pauseTotal and bufferDuration of 2000.
     */
    public void endPause() {
        if (pauseStart > 0) {
            long now = System.currentTimeMillis();
            long endDuration = now - pauseStart;
            pauseTotal += endDuration;
            bufferDuration = pauseTotal;
            pauseStart = 0;
        }
    }

    /**
     * Calling this twice before endPause discards the first start time.
     */
    public void startPause() {
        pauseStart = System.currentTimeMillis();
    }

    public void markLoadStart() {
        loadStart = System.currentTimeMillis();
    }

    public void computeLoadDuration() {
        // Milliseconds since markLoadStart; it relies on that call having set loadStart.
        loadDuration = System.currentTimeMillis() - loadStart;
    }

    public void markPlayStart() {
        playStart = System.currentTimeMillis();
    }

    public void computePlayDuration() {
        // Checks loadStart and playStart, so without markLoadStart or markPlayStart the play duration is 0.
        if (loadStart > 0 && playStart > 0) {
            playDuration = System.currentTimeMillis() - playStart;
        } else {
            playDuration = 0;
        }

    }

    /**
     * Clears counters and durations but not channelId, loadStart or playStart. channel becomes
     * "other", which getChannelTag maps to "0".
     */
    public void reset() {
        pauseStart = 0;

        pauseTotal = 0;

        bufferCount = 0;
        bufferDuration = 0;

        loadDuration = 0;

        playDuration = 0;

        bufferSwitches = 0;

        bufferMessage = "";

        errorCount = 0;

        errorMessage = "";

        seekDuration = 0;

        sessionId = "";

        streamType = "";

        waitDuration = 0;

        totalTime = 0;

        channel = "other";
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setBufferSwitches(int bufferSwitches) {
        this.bufferSwitches = bufferSwitches;
    }
}
