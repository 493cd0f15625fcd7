package com.solvonex.albummanagement.cloud;

import java.io.Serializable;

/**
 * Plain holder for one local document.
 */
public class FileBean implements Serializable {
    //文件路径
    private String filePath;
    //文件名字
    private String fileName;
    //是否被选择
    private boolean isSelect;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
