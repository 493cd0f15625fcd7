/*
 * Carries a page number and one album bean, both set together by the two-argument constructor or
 * separately by the setters.
 */
package com.solvonex.albummanagement.event;

import com.solvonex.albummanagement.database.bean.AlbumBean;

public class UpdateUIEvent {

    public static final int PHOTO_PAGE = 1;

    private int page;

    private AlbumBean bean;

    /**
     * Leaves page at 0, which matches no constant defined here, and bean null until the setters
     * run.
     */
    public UpdateUIEvent(){}

    public UpdateUIEvent(int page,AlbumBean bean) {
        this.page = page;
        this.bean = bean;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public AlbumBean getBean() {
        return bean;
    }

    public void setBean(AlbumBean bean) {
        this.bean = bean;
    }
}
