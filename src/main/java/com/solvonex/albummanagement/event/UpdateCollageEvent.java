/*
 * Carries a collage code plus a payload, chosen by constructor: a Photo, or a visibility flag with
 * an object. Fields that the chosen constructor does not pass keep defaults: null photo, null
 * object, false flag.
 */
package com.solvonex.albummanagement.event;

import com.solvonex.albummanagement.collage.easyphotos.models.album.entity.Photo;

public class UpdateCollageEvent {

    public static final int PUZZLE_UPDATE_LIST = 1;
    public static final int PUZZLE_DELETE = 2;
    public static final int PUZZLE_SELECT_DELETE = 3;

    private int code;

    private Photo mPhoto;

    /**
     * Only the three-argument constructor or setShow sets this; otherwise it is false.
     */
    private boolean isShow;

    private Object obj;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public Photo getPhoto() {
        return mPhoto;
    }

    public void setPhoto(Photo photo) {
        mPhoto = photo;
    }

    public int getCode() {
        return code;
    }

    public UpdateCollageEvent(int code){
        this.code = code;
    }

    /**
     * isShow stays false and obj stays null with this constructor.
     */
    public UpdateCollageEvent(int code, Photo photo) {
        this.code = code;
        this.mPhoto = photo;
    }

    public UpdateCollageEvent(int code, boolean isShow, Object obj) {
        this.code = code;
        this.isShow = isShow;
        this.obj = obj;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
