/*
 * Event object carrying a time and a turn value; the one-argument constructor sets only the time.
 */
package com.ralredor.tvlive.entity.ads;

public class ShortVideoNextEvent {

    /**
     * -1 marks that no time was given, which is what the no-argument constructor leaves.
     */
    private int time = -1;

    private int turn = 0;

    public int getTime() {
        return time;
    }

    public int getTurn() {
        return turn;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTurn(int turn) {
        this.turn = turn;
    }

    public ShortVideoNextEvent(){

    }

    public ShortVideoNextEvent(int time){
        this.time = time;
    }

}
