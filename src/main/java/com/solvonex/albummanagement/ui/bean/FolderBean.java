package com.solvonex.albummanagement.ui.bean;

import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.util.List;

/**
 * One local folder in the cloud backup lists: its path, name, item count and items.
 */
public class FolderBean {

    private String folderPath;

    private String folderName;

    private int folderNumber;

    private List<AlbumBean> vides;

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderNumber(int folderNumber) {
        this.folderNumber = folderNumber;
    }

    public List<AlbumBean> getVides() {
        return vides;
    }

    public void setVides(List<AlbumBean> vides) {
        this.vides = vides;
    }
}
