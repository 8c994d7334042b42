/*
 * Reports device facts: CPU core count, minimum and maximum CPU frequency, current frequency,
 * total memory, CPU usage parsed from the `top` command, the running process list and whether this
 * app is in the foreground. Core count, frequency bounds and memory are fetched once from
 * DeviceInfo and then served from public static fields, while current frequency, CPU usage and
 * foreground state are computed fresh on every call.
 */
package com.tg.brick.utils.device;

import android.app.ActivityManager;
import android.content.Context;

import com.tg.brick.utils.StringUtils;
import com.tg.brick.utils.UtilsConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class DeviceInfoUtils {

    /**
     * These fields hold -1 until their getter's first lookup. A lookup that itself returns -1 is
     * not cached, so it is repeated on every call.
     */
    public static int CPU_CORES = -1;
    public static int CPU_MIN_FREQUENT = -1;
    public static int CPU_MAX_FREQUENT = -1;
    public static long TOTAL_MEMORY = -1;


    public static int getCPUMaxFreqKHz() {
        if (CPU_MAX_FREQUENT != -1) {
            return CPU_MAX_FREQUENT;
        }

        return CPU_MAX_FREQUENT = DeviceInfo.getCPUMaxFreqKHz();

    }

    /**
     * Not cached, since the current frequency varies; each call asks DeviceInfo again.
     */
    public static int getCpuCurFreqKHz() {
        return DeviceInfo.getCpuCurFreqKHz();
    }

    public static int getCpuMinFreqKHz() {
        if (CPU_MIN_FREQUENT != -1) {
            return CPU_MIN_FREQUENT;
        }

        return CPU_MIN_FREQUENT = DeviceInfo.getCpuMinFreqKHz();
    }

    public static int getNumberOfCPUCores() {
        if (CPU_CORES != -1) {
            return CPU_CORES;
        }
        return CPU_CORES = DeviceInfo.getNumberOfCPUCores();
    }

    /*Fills in the CPU usage read from the first non-empty line of "top",
    index 0 is the user rate,
    index 1 is the system rate */
    public static void getProcessCpuRate(int[] rateResult) {
        // Results go into the caller's array, which needs at least two slots; a null or shorter
        // array is ignored.
        if (rateResult == null || rateResult.length < 2) {
            return;
        }
        try {
            Process p = Runtime.getRuntime().exec("top -n 1");
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            String readLine;
            String tempResult = null;
            // Takes only the first non-blank line of the output, which is expected to carry the
            // summary.
            while ((readLine = br.readLine()) != null) {
                if (readLine.trim().length() < 1) {
                    continue;
                } else {
                    tempResult = readLine;
                    break;
                }
            }
            if (tempResult != null) {
                // Example: "User 5%, System 3%, IOW 0%" splits into "User 5", ", System 3" and ",
                // IOW 0"; the text after "User" gives 5 and the text after "System" gives 3.
                String[] temp = tempResult.split("%");
                if (temp.length < 2) {
                    return;
                }
                String userStr = temp[0];
                String sysStr = temp[1];
                String[] usrTemp = userStr.split("User");
                String[] sysTemp = sysStr.split("System");
                // If either label is missing, the method returns and leaves the array as it was.
                if (usrTemp.length < 2 || sysTemp.length < 2) {
                    return;
                }
                int user = StringUtils.toInt(usrTemp[1].trim());
                int system = StringUtils.toInt(sysTemp[1].trim());
                rateResult[0] = user;
                rateResult[1] = system;
            }
        } catch (IOException e) {
            // A failed command or read is only printed, so the array keeps its previous values.
            e.printStackTrace();
        }
    }

    public static List<ActivityManager.RunningAppProcessInfo> getProcesses() {
        // Uses the app context from UtilsConfig, so that context must be set before this is
        // called.
        ActivityManager activityManager = (ActivityManager) UtilsConfig.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        return runningApps;
    }

    /**
     * The context is used only on the first successful lookup; later calls return the cached
     * value.
     */
    public static long getTotalMemory(Context context) {
        if (TOTAL_MEMORY != -1) {
            return TOTAL_MEMORY;
        }
        return TOTAL_MEMORY = DeviceInfo.getTotalMemory(context);
    }

    public static boolean isAppOnForeground() {
        List<ActivityManager.RunningAppProcessInfo> processes = DeviceInfoUtils.getProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = UtilsConfig.getAppContext().getPackageName();
        // True if any process marked IMPORTANCE_FOREGROUND lists this app's package name in its
        // package list.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String s : process.pkgList) {
                    if (s.equals(packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
