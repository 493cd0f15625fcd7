/*
 * Carries a type code from the constants below and an optional int; with the single-argument
 * constructor extraInt stays 0.
 */
package com.solvonex.albummanagement.event;

public class RecentDeleteEvent {

    /**
     * These codes run from 1 to 5, so a type of 0 matches none of them.
     */
    public static final int LONG_CLICK = 1;
    public static final int SHOW_TOP_BOTTOM_TITLE = 2;
    public static final int UPDATE_SELECTD_COUNT = 3;
    public static final int UPDATE_DELETE_PREVIEW = 4;
    public static final int UPDATE_UPLOADING = 5;

    private int type;

    private int extraInt;

    public int getExtraInt() {
        return extraInt;
    }

    public void setExtraInt(int extraInt) {
        this.extraInt = extraInt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RecentDeleteEvent(int type){
        this.type = type;
    }

    public RecentDeleteEvent(int type, int extraInt) {
        this.type = type;
        this.extraInt = extraInt;
    }
}
