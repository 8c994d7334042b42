/*
 * Holds six exposure counters in one eagerly created instance shared across the process. Callers
 * bump them through the increment methods or read and write them directly as public fields, until
 * resetCounts sets all six back to zero. It also works out whole days since the app was first
 * installed, using the package manager.
 */
package com.ralredor.tvlive.utils.event_report;

import com.ralredor.tvlive.GlobalApplication;

public class ExposureCounter {
    private static ExposureCounter instance = new ExposureCounter();
    public int firstCount = 0;
    public int secondCount = 0;
    public int thirdCount = 0;
    public int fourthCount = 0;
    public int fifthCount = 0;
    public int sixthCount = 0;

    private ExposureCounter() {
        // 私有构造函数
    }

    public static ExposureCounter getInstance() {
        return instance;
    }

    public void incrementFirstCount() {
        this.firstCount++;
    }

    public void incrementSecondCount() {
        this.secondCount++;
    }

    public void incrementFifthCount() {
        this.fifthCount++;
    }

    public void incrementSixthCount() {
        this.sixthCount++;
    }

    public void incrementFourthCount() {
        this.fourthCount++;
    }

    public void incrementThirdCount() {
        this.thirdCount++;
    }

    /**
     * Elapsed milliseconds since firstInstallTime are divided by 86,400,000 and truncated, so 36
     * hours gives "1"; if the package lookup throws, the string "none" is returned instead of a
     * number.
     */
    public String getDaysSinceInstall() {
        String daysSinceInstall;
        try {
            long firstInstallTime = GlobalApplication.getAppInstance().getPackageManager().getPackageInfo(GlobalApplication.getAppInstance().getPackageName(), 0).firstInstallTime;
            daysSinceInstall = "" + (System.currentTimeMillis() - firstInstallTime) / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
            daysSinceInstall = "none";
        }
        return daysSinceInstall;
    }


    public void resetCounts() {
        this.firstCount = 0;
        this.secondCount = 0;
        this.thirdCount = 0;
        this.fourthCount = 0;
        this.fifthCount = 0;
        this.sixthCount = 0;
    }
}
