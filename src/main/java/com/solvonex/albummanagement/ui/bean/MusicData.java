/*
 * Serializable record of one audio track: a counter, id, title, data string, display name and
 * duration. It has public fields plus matching getters and setters, and a toString that prints
 * every field.
 */
package com.solvonex.albummanagement.ui.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes a default from the class shape, and that value
 * changes whenever fields change.
 */
public class MusicData implements Serializable {

    /**
     * The fields are public, so callers may skip the accessors; both routes read and write the
     * same values.
     */
    public int mCounter;
    public long mTrackId;
    public String mTrackTitle;
    public String mTrackData;
    public String mTrackDisplayName;
    public long mTrackDuration;

    public int getCounter() {
        return mCounter;
    }

    public void setCounter(int mCounter) {
        this.mCounter = mCounter;
    }

    public long getTrackId() {
        return mTrackId;
    }

    public void setTrackId(long mTrackId) {
        this.mTrackId = mTrackId;
    }

    public String getTrackTitle() {
        return mTrackTitle;
    }

    public void setTrackTitle(String mTrackTitle) {
        this.mTrackTitle = mTrackTitle;
    }

    public String getTrackData() {
        return mTrackData;
    }

    public void setTrackData(String mTrackData) {
        this.mTrackData = mTrackData;
    }

    public String getTrackDisplayName() {
        return mTrackDisplayName;
    }

    public void setTrackDisplayName(String mTrackDisplayName) {
        this.mTrackDisplayName = mTrackDisplayName;
    }

    public long getTrackDuration() {
        return mTrackDuration;
    }

    public void setTrackDuration(long mTrackDuration) {
        this.mTrackDuration = mTrackDuration;
    }

    @Override
    public String toString() {
        // String fields are printed inside single quotes, so a null title appears as
        // mTrackTitle='null'.
        return "MusicData{" +
                "mCounter=" + mCounter +
                ", mTrackId=" + mTrackId +
                ", mTrackTitle='" + mTrackTitle + '\'' +
                ", mTrackData='" + mTrackData + '\'' +
                ", mTrackDisplayName='" + mTrackDisplayName + '\'' +
                ", mTrackDuration=" + mTrackDuration +
                '}';
    }

}
