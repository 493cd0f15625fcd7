package com.solvonex.albummanagement.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A stored video or image entry, identified by its name.
 */
@Entity
public class VideoAndImageBean {

    @Id(autoincrement = true)
    private Long id;

    private String name;

    public VideoAndImageBean() {
    }

    @Generated(hash = 1970500866)
    public VideoAndImageBean(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
