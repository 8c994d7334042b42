package com.tg.brick.utils.device;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the device's CPU and memory figures from the system: the cpufreq files of the kernel,
 * the count of CPU folders and ActivityManager's memory info. A figure that can't be read is -1.
 */
public class DeviceInfo {
    private static final String CPU_DIR = "/sys/devices/system/cpu/";

    /** The highest maximum frequency over all cores, in kHz. */
    public static int getCPUMaxFreqKHz() {
        int max = -1;
        for (int i = 0; i < getNumberOfCPUCores(); i++) {
            max = Math.max(max, readInt(CPU_DIR + "cpu" + i + "/cpufreq/cpuinfo_max_freq"));
        }
        return max;
    }

    /** The lowest minimum frequency over all cores, in kHz. */
    public static int getCpuMinFreqKHz() {
        int min = -1;
        for (int i = 0; i < getNumberOfCPUCores(); i++) {
            int freq = readInt(CPU_DIR + "cpu" + i + "/cpufreq/cpuinfo_min_freq");
            if (freq > 0 && (min == -1 || freq < min)) {
                min = freq;
            }
        }
        return min;
    }

    /** The current frequency of the first core, in kHz. */
    public static int getCpuCurFreqKHz() {
        return readInt(CPU_DIR + "cpu0/cpufreq/scaling_cur_freq");
    }

    /** The number of cpuN folders, or the processors the VM sees when there are none. */
    public static int getNumberOfCPUCores() {
        File[] cpus = new File(CPU_DIR).listFiles(file -> file.getName().matches("cpu[0-9]+"));
        if (cpus != null && cpus.length > 0) {
            return cpus.length;
        }
        return Runtime.getRuntime().availableProcessors();
    }

    /** The total memory of the device, in bytes. */
    public static long getTotalMemory(Context context) {
        ActivityManager am = context != null ? (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) : null;
        if (am == null) {
            return -1;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    private static int readInt(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line != null ? Integer.parseInt(line.trim()) : -1;
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }
}
