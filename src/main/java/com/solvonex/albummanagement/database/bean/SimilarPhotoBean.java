package com.solvonex.albummanagement.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * The cached perceptual fingerprint of one image, keyed by its path in the queries.
 */
@Entity
public class SimilarPhotoBean {

    @Id(autoincrement = true)
    private Long id;

    private String path;
    private long finger;
    private Long time;

    public SimilarPhotoBean() {
    }

    @Generated(hash = 420704650)
    public SimilarPhotoBean(Long id, String path, long finger, Long time) {
        this.id = id;
        this.path = path;
        this.finger = finger;
        this.time = time;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFinger() {
        return this.finger;
    }

    public void setFinger(long finger) {
        this.finger = finger;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
