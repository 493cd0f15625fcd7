package com.solvonex.albummanagement.database.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * One photo or video of the album; stored by greenDAO as a favorite and passed between screens as
 * Parcelable. The selection flags are screen state and are not stored. Natural order is newest
 * addDate (milliseconds as text) first.
 */
@Entity
public class AlbumBean implements Parcelable, Comparable<AlbumBean> {

    @Id(autoincrement = true)
    private Long id;

    private String path;
    private String handlePath;
    private String displayName;
    private String addDate;
    private String lastDate;
    private String duration;
    private String size;
    private String type;
    private String title;
    private String thumb;
    private int flag;
    private Boolean isCloud;
    private float latitude;
    private float longitude;

    @Transient
    private int isChoose;
    @Transient
    private boolean ad;
    @Transient
    private boolean chooseOneDay;

    public AlbumBean() {
    }

    protected AlbumBean(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        path = in.readString();
        handlePath = in.readString();
        displayName = in.readString();
        addDate = in.readString();
        lastDate = in.readString();
        duration = in.readString();
        size = in.readString();
        type = in.readString();
        title = in.readString();
        thumb = in.readString();
        flag = in.readInt();
        byte cloud = in.readByte();
        isCloud = cloud == 0 ? null : cloud == 2;
        latitude = in.readFloat();
        longitude = in.readFloat();
        isChoose = in.readInt();
        ad = in.readByte() != 0;
        chooseOneDay = in.readByte() != 0;
    }

    @Generated(hash = 6696642)
    public AlbumBean(Long id, String path, String handlePath, String displayName, String addDate,
            String lastDate, String duration, String size, String type, String title, String thumb,
            int flag, Boolean isCloud, float latitude, float longitude) {
        this.id = id;
        this.path = path;
        this.handlePath = handlePath;
        this.displayName = displayName;
        this.addDate = addDate;
        this.lastDate = lastDate;
        this.duration = duration;
        this.size = size;
        this.type = type;
        this.title = title;
        this.thumb = thumb;
        this.flag = flag;
        this.isCloud = isCloud;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(path);
        dest.writeString(handlePath);
        dest.writeString(displayName);
        dest.writeString(addDate);
        dest.writeString(lastDate);
        dest.writeString(duration);
        dest.writeString(size);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(thumb);
        dest.writeInt(flag);
        dest.writeByte((byte) (isCloud == null ? 0 : isCloud ? 2 : 1));
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeInt(isChoose);
        dest.writeByte((byte) (ad ? 1 : 0));
        dest.writeByte((byte) (chooseOneDay ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel in) {
            return new AlbumBean(in);
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHandlePath() {
        return this.handlePath;
    }

    public void setHandlePath(String handlePath) {
        this.handlePath = handlePath;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAddDate() {
        return this.addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getLastDate() {
        return this.lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return this.thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getFlag() {
        return this.flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Boolean getIsCloud() {
        return this.isCloud;
    }

    public void setIsCloud(Boolean isCloud) {
        this.isCloud = isCloud;
    }

    public float getLatitude() {
        return this.latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return this.longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public int getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public boolean isChooseOneDay() {
        return chooseOneDay;
    }

    public void setChooseOneDay(boolean chooseOneDay) {
        this.chooseOneDay = chooseOneDay;
    }

    @Override
    public int compareTo(AlbumBean another) {
        long mine = dateMillis(addDate);
        long other = dateMillis(another.addDate);
        return mine > other ? -1 : (mine == other ? 0 : 1);
    }

    private static long dateMillis(String date) {
        return TextUtils.isEmpty(date) ? 0 : Long.parseLong(date);
    }
}
