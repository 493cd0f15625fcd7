/*
 * Carries a type code plus either an object or an extra int, chosen by constructor; whichever
 * field is not passed keeps its default, null or 0.
 */
package com.solvonex.albummanagement.event;

public class PermissionEvent {

    public static final int HAVE_PERMISSION = 1;
    public static final int UPDATE_RECYCLE_BIN = 2;
    public static final int SELECTE_ALL = 16;

    private int type;
    private Object obj;
    private int extraInt;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getExtraInt() {
        return extraInt;
    }

    public void setExtraInt(int extraInt) {
        this.extraInt = extraInt;
    }

    /**
     * An int second argument picks this constructor over (int, Object), because an exact primitive
     * match wins before boxing; obj stays null.
     */
    public PermissionEvent(int type, int extraInt) {
        this.type = type;
        this.extraInt = extraInt;
    }

    public PermissionEvent(int type) {
        this.type = type;
    }

    /**
     * extraInt stays 0 with this constructor.
     */
    public PermissionEvent(int type, Object obj){
        this.type = type;
        this.obj = obj;
    }
}
