/*
 * Carries an int type code plus at most one payload, chosen by constructor: an object, a path or a
 * selection count. Fields that the chosen constructor does not set keep Java defaults: null for
 * the object and path, and 0 for selectCount and atPositon.
 */
package com.solvonex.albummanagement.event;

public class ChangeMainTitleEvent {
    /**
     * SHOW_TITLE and HIDE_TITLE share the values 0 and 1 with LONG_CLICK and CANCEL_SELECT below,
     * so the type value alone does not tell these pairs apart.
     */
    public static final int SHOW_TITLE = 0;
    public static final int HIDE_TITLE = 1;

    public static final int LONG_CLICK = 0;
    public static final int CANCEL_SELECT = 1;
    public static final int DELETE_ITEM = 2;
    public static final int SELECT_ALL = 3;
    public static final int UN_SELECT_ALL = 4;

    public static final int SHOW_TOP_BOTTOM_TITLE = 5;

    public static final int UPDATE_SELECTD_COUNT = 9;

    public static final int ADD_TO_HIDDEN = 10;
    public static final int UNLOCK = 11;
    public static final int ADD_PHOTO_UPDATE = 13;

    public static final int ADD_TO_CLOUD = 14;
    public static final int TRANSLATE_DATA = 15;
    public static final int UPLOAD_SUCCESS_FAILED = 17;

    public static final int ADD_TO_ALBUM = 18;
    public static final int SHARE_MORE_FILE = 19;
    public static final int UPDATE_HIDEN_FILE = 20;
    public static final int UPDATE_CLOUD_FOLDER = 21;

    public static final int UPDATE_TITLE = 112;

    private int type;
    /**
     * Set to 0 explicitly, the same as the int default; only the (int, int) constructor or
     * setSelectCount changes it.
     */
    private int selectCount = 0;
    /**
     * No constructor sets this, so it stays 0 until setAtPositon is called.
     */
    private int atPositon;
    private Object mObj;

    private String path;

    public ChangeMainTitleEvent(int type, Object obj){
        this.type = type;
        mObj = obj;
    }

    /**
     * A null second argument picks this overload over (int, Object), because String is the more
     * specific type; path is then null and mObj stays null.
     */
    public ChangeMainTitleEvent(int type, String path){
        this.type = type;
        this.path = path;
    }

    public ChangeMainTitleEvent(int type) {
        this.type = type;
    }

    /**
     * An int second argument picks this overload over (int, Object) without boxing, so
     * (UPDATE_SELECTD_COUNT, 3) sets selectCount to 3 and leaves mObj null.
     */
    public ChangeMainTitleEvent(int type, int selectCount) {
        this.type = type;
        this.selectCount = selectCount;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public int getAtPositon() {
        return atPositon;
    }

    public void setAtPositon(int atPositon) {
        this.atPositon = atPositon;
    }

    public Object getmObj() {
        return mObj;
    }

    public void setmObj(Object mObj) {
        this.mObj = mObj;
    }
}
