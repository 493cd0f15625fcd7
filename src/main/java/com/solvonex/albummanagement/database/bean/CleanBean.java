/*
 * Describes one category in a cleanup list. The type decides how the list shows the entry, size is
 * a stored total, and it carries two separate photo lists: ClassificationPhoto entries to clean
 * and PhotoUpImageItem entries for similar photos. Nothing here computes size from either list.
 */
package com.solvonex.albummanagement.database.bean;

import java.io.Serializable;
import java.util.List;

public class CleanBean implements Serializable {
    private int type;  // 用于判断清理列表显示的类别
    private long size;  // 大小
    private List<ClassificationPhoto> photos;  // 需要被清理的照片

    public List<PhotoUpImageItem> getSimilarPhotos() {
        return similarPhotos;
    }

    public void setSimilarPhotos(List<PhotoUpImageItem> similarPhotos) {
        this.similarPhotos = similarPhotos;
    }

    /**
     * Declared after its accessors; it stays null until setSimilarPhotos is called.
     */
    private List<PhotoUpImageItem> similarPhotos;

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public List<ClassificationPhoto> getPhotos() {
        return photos;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPhotos(List<ClassificationPhoto> photos) {
        this.photos = photos;
    }
}
