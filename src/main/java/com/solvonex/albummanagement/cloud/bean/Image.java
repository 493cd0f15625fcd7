/*
 * Plain serializable holder for one picture's path, name, creation and modification times and a
 * selection flag. Every field is read and written only through its getter and setter, and the two
 * times are kept as strings with no format checked.
 */
package com.solvonex.albummanagement.cloud.bean;

import java.io.Serializable;

public class Image implements Serializable{
    //图片路径
    private String imagePath;
    //创建时间
    private String creatTime;
    //修改时间
    private String modfiyTime;
    //图片名字
    private String imageName;
    //是否被选择
    private boolean isSelect;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getModfiyTime() {
        return modfiyTime;
    }

    public void setModfiyTime(String modfiyTime) {
        this.modfiyTime = modfiyTime;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * The selection flag starts false and changes only through setSelect; nothing here ties it to
     * the other fields.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
