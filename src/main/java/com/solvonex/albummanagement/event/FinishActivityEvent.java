/*
 * Carries one flag that says whether to finish; the field is public, so code can also read or
 * write it without the accessors.
 */
package com.solvonex.albummanagement.event;

public class FinishActivityEvent {

    public boolean mNeedFinish;

    public FinishActivityEvent(boolean needFinish){
        mNeedFinish = needFinish;
    }

    public boolean isNeedFinish() {
        return mNeedFinish;
    }

    public void setNeedFinish(boolean needFinish) {
        mNeedFinish = needFinish;
    }
}
