package com.solvonex.albummanagement.database.ordinarybean;

import com.solvonex.albummanagement.util.THEMES;

/**
 * One entry of the image-editing pickers (filter, sticker, animation): its names, picture and
 * whether it is checked.
 */
public class ImageProcessBean {

    private int type;
    private String name;
    private String nameEn;
    private String path;
    private int imageId;
    private THEMES THEMES;
    private boolean checked;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public THEMES getTHEMES() {
        return THEMES;
    }

    public void setTHEMES(THEMES THEMES) {
        this.THEMES = THEMES;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
