/*
 * Concrete IHunter whose two hook methods are both left empty.
 */
package com.lansario.modu.eventuploader.hunter;

public class HunterPather extends IHunter {

    @Override
    void hunderViewById() {

    }

    @Override
    void hunderViewClick() {

    }
}
