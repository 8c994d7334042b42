/*
 * Abstract base declaring two package-private hooks every subclass must implement.
 */
package com.lansario.modu.eventuploader.hunter;

public abstract class IHunter {
    abstract void hunderViewById();

    abstract void hunderViewClick();
}
