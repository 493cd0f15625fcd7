package com.solvonex.albummanagement.event;

/**
 * Sticky event telling the photo lists that the item at path was removed. Type 0 is a photo moved
 * out of the visible album.
 */
public class RemoveStickyEvent {

    private int type;

    private String path;

    public RemoveStickyEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
