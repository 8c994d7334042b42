/*
 * Holds one index fixed by the constructor; there is no setter to change it afterwards.
 */
package com.ralredor.tvlive.entity.event;

public class WriteOffChoiceEvent {
    private int index=-1;
    public WriteOffChoiceEvent(int index){
        this.index=index;
    }

    public int getIndex() {
        return index;
    }
}
