package com.solvonex.albummanagement.cloud.bean;

import java.io.Serializable;

/**
 * Plain holder for one video; the times are kept as strings, not parsed.
 */
public class Video implements Serializable {
    //视频路径
    private String videoPath;
    //创建时间
    private String creatTime;
    //修改时间
    private String modfiyTime;
    //视频名字
    private String videoName;
    //是否被选择
    private boolean isSelect;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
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

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
