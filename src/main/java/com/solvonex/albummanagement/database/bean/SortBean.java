package com.solvonex.albummanagement.database.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * Entity behind the SortBean table, which the schema upgrade carries over.
 */
@Entity
public class SortBean {

    @Id(autoincrement = true)
    private Long id;

    public SortBean() {
    }

    @Generated(hash = 1126775968)
    public SortBean(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
