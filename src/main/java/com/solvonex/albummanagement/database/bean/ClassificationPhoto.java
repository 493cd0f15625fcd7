/*
 * Holds one album media entry: its path, byte size, integer category, text details for time,
 * location and holiday, and a display name and media type. The @Entity annotation marks it for
 * greenDAO mapping. As a Parcelable it can be passed between Android components. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must always
 * change together.
 */
package com.solvonex.albummanagement.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class ClassificationPhoto implements Parcelable {
    //    相册图片的路径
    private String Path;
    //    图片的大小
    private long Size;
    //    lable 的分类
    private int Type;
    //    时间的明细
    private String time;
    //    地理位置的明细
    private String local;
    //    节日的明细
    private String holiday;

    private String displayname;

    private String mediaType;

    @Keep
    public ClassificationPhoto(String path, long size, int type, String time, String local, String holiday, String displayname, String mediaType) {
        Path = path;
        Size = size;
        Type = type;
        this.time = time;
        this.local = local;
        this.holiday = holiday;
        this.displayname = displayname;
        this.mediaType = mediaType;
    }

    /**
     * Leaves every String null and Size and Type zero until the setters fill them.
     */
    public ClassificationPhoto() {
    }

    /**
     * Reads the eight fields back in write order: Path, Size, Type, time, local, holiday,
     * displayname, mediaType. Inserting a field here without the same change in writeToParcel
     * shifts every later read.
     */
    protected ClassificationPhoto(Parcel in) {
        Path = in.readString();
        Size = in.readLong();
        Type = in.readInt();
        time = in.readString();
        local = in.readString();
        holiday = in.readString();
        displayname = in.readString();
        mediaType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null Strings are written as null and read back as null, so empty details survive the
        // round trip.
        dest.writeString(Path);
        dest.writeLong(Size);
        dest.writeInt(Type);
        dest.writeString(time);
        dest.writeString(local);
        dest.writeString(holiday);
        dest.writeString(displayname);
        dest.writeString(mediaType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, and to size arrays when a list of
     * these is unparcelled.
     */
    public static final Creator<ClassificationPhoto> CREATOR = new Creator<ClassificationPhoto>() {
        @Override
        public ClassificationPhoto createFromParcel(Parcel in) {
            return new ClassificationPhoto(in);
        }

        @Override
        public ClassificationPhoto[] newArray(int size) {
            return new ClassificationPhoto[size];
        }
    };

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long size) {
        Size = size;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
