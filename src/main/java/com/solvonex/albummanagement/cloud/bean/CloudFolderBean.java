package com.solvonex.albummanagement.cloud.bean;

import com.google.api.services.drive.model.File;

/**
 * One folder tile of the cloud drive screen. Type 1 is a Drive folder, type 2 the "Default"
 * placeholder, which has no Drive file.
 */
public class CloudFolderBean {
    private String id;
    private String name;
    private int type;
    private File file;
    private boolean isSelect;

    public CloudFolderBean() {
    }

    public CloudFolderBean(String id, String name, int type, File file) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.file = file;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
