package com.ralredor.tvlive.operate.callback;

/**
 * The program's hook for material events of the operation module; the program installs one with
 * no own handling.
 */
public interface MaterialCallback {
}
