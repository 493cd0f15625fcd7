/*
 * Holds a type code, a separate delete type and an arbitrary object; only type is set by the
 * constructor, and the other two come from setters.
 */
package com.solvonex.albummanagement.event;

public class DeleteEvent {

    public static final int DELETE_SIMILAR_PHOYO = 120;
    public static final int DELETE_SIMILAR_CANCEL = 122;

    private int type;

    /**
     * Independent of type; it stays 0 unless setDeleteType is called.
     */
    private int deleteType;

    private Object what;

    public void setWhat(Object what){
        this.what = what;
    }
    public Object getWhat(){
        return what;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public DeleteEvent(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
