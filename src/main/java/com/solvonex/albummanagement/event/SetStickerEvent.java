package com.solvonex.albummanagement.event;

import com.solvonex.albummanagement.util.THEMES;

/**
 * Posted by StickerFragment when an editor item is picked: its type, path, name and, for
 * animations, the theme.
 */
public class SetStickerEvent {

    private int type;

    private String path;

    private String name;

    private THEMES themes;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTHEMES(THEMES themes) {
        this.themes = themes;
    }
}
