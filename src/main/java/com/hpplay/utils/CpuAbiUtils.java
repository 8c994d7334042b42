/*
 * Reports one ABI name for the device, or null. From API 21 it checks the 64-bit list first and
 * falls back to the 32-bit list, matching against fixed candidates; older releases return
 * Build.CPU_ABI.
 */
package com.hpplay.utils;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

public class CpuAbiUtils {
    public static String getCpuAbi() {
        String abi = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] abis = Build.SUPPORTED_64_BIT_ABIS;
            // Devices without 64-bit ABIs report an empty array here, which triggers the 32-bit
            // fallback.
            if (abis == null || abis.length <= 0) {
                abis = Build.SUPPORTED_32_BIT_ABIS;
                if (abis != null && abis.length > 0) {
                    // Here the candidates are tried in a fixed order, whatever their position in
                    // the device list.
                    List<String> cpuAbis = Arrays.asList(abis);
                    if (cpuAbis.contains("")) {
                        abi = "";
                    } else if (cpuAbis.contains("")) {
                        abi = "";
                    } else if (cpuAbis.contains("")) {
                        abi = "";
                    }
                } else {
                    abi = null;
                }
            } else {
                // Here the device's own list order decides, and the first entry matching either
                // candidate wins.
                for (String cpuAbi : abis) {
                    if (cpuAbi.equals("")) {
                        abi = "";
                        break;
                    } else if (cpuAbi.equals("")) {
                        abi = "";
                        break;
                    }
                }
            }
        } else {
            // Before API 21 the multi-ABI lists do not exist, so the single legacy field is used.
            abi = Build.CPU_ABI;
        }
        // null when no candidate matches.
        return abi;
    }
}
