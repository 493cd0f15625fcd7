package com.solvonex.albummanagement.cloud;

import com.google.api.services.drive.model.File;

/**
 * One row of the cloud file list: a Drive file with its formatted date, or a date header when the
 * file is null.
 */
public class CloudeFile {
    private File file;
    //格式化后的日期
    private String date;
    //单个文件是否被选择
    private boolean isSelect;
    //日期标题是否全选
    private boolean isMoreSelect;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isMoreSelect() {
        return isMoreSelect;
    }

    public void setMoreSelect(boolean moreSelect) {
        isMoreSelect = moreSelect;
    }
}
