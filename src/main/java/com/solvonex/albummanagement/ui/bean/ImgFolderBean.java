package com.solvonex.albummanagement.ui.bean;

import java.io.Serializable;

/**
 * A folder holding images: its path, its name, the path of its first image and the time of its
 * newest image in milliseconds.
 */
public class ImgFolderBean implements Serializable {

    private String dir;

    private String name;

    private String fistImgPath;

    private long time;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFistImgPath() {
        return fistImgPath;
    }

    public void setFistImgPath(String fistImgPath) {
        this.fistImgPath = fistImgPath;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
