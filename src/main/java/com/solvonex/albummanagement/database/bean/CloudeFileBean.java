package com.solvonex.albummanagement.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A local file that was uploaded to the cloud drive: its path, the drive's file id, its MD5 and
 * when it was added.
 */
@Entity
public class CloudeFileBean {

    @Id(autoincrement = true)
    private Long id;

    private String cloudeId;
    private String path;
    private String addTime;
    private String fileMd5;

    public CloudeFileBean() {
    }

    @Generated(hash = 1900561422)
    public CloudeFileBean(Long id, String cloudeId, String path, String addTime, String fileMd5) {
        this.id = id;
        this.cloudeId = cloudeId;
        this.path = path;
        this.addTime = addTime;
        this.fileMd5 = fileMd5;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCloudeId() {
        return this.cloudeId;
    }

    public void setCloudeId(String cloudeId) {
        this.cloudeId = cloudeId;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAddTime() {
        return this.addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getFileMd5() {
        return this.fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
