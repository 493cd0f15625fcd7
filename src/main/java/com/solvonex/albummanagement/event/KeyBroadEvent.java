/*
 * Carries a type code and optional start and end title strings; the constructor that is used
 * decides which of these fields are filled.
 */
package com.solvonex.albummanagement.event;

public class KeyBroadEvent {

    /**
     * The no-argument constructor leaves this at -1 and both titles null, and the one-argument
     * constructor also leaves both titles null.
     */
    private int mType = -1;
    private String mStartTitle;
    private String mEndTitle;

    public KeyBroadEvent() {}

    public KeyBroadEvent(int type){
        mType = type;
    }

    public KeyBroadEvent(int type, String startTitle, String endTitle) {
        mType = type;
        mStartTitle = startTitle;
        mEndTitle = endTitle;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getStartTitle() {
        return mStartTitle;
    }

    public void setStartTitle(String startTitle) {
        mStartTitle = startTitle;
    }

    public String getEndTitle() {
        return mEndTitle;
    }

    public void setEndTitle(String endTitle) {
        mEndTitle = endTitle;
    }
}
